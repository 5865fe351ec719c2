package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IAdaptationRule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

/**
 * Wraps an adaptation rule as an adaptive-ready component. The analyzing module service is bound
 * into the rule, and the rule itself is the supplied service. If start() or stop() throws,
 * super.deploy() or super.undeploy() is never reached.
 */
public class AdaptationRuleARC extends AdaptiveReadyComponent {

    /**********
     * Constants
     **********/

    //Required services
    public static final String REQUIRE_ANALYZINGMODULESERVICE = "AdaptationRule.require.AnalyzingModuleService";

    //Supplied services
    public static final String SUPPLY_ADAPTATIONRULESERVICE = "AdaptationRule.supply.AdaptationRuleService";



    /**********
     * Constructors
     **********/

    public AdaptationRuleARC(BundleContext context, IAdaptationRule theRule){
        // The component id comes from the rule, so a null rule throws a NullPointerException here.
        super(context, theRule.getId());
        logger = SmartLogger.getLogger(this.getClass().getName());
        this.theRule = theRule;
    }


    /**********
     * Variables
     **********/

    protected IAdaptationRule theRule = null;



    /**********
     * IAdaptiveReadyComponent interface implementation
     **********/

    //Adaptive-ready component interface implementation
    //Deploy component
    @Override
    public IAdaptiveReadyComponent deploy(){
        //Start the component
        theRule.start();

        //Finally, call the super.deploy method to signal the component deployment is finished
        return super.deploy();
    }

    //Undeploy the component
    @Override
    public IAdaptiveReadyComponent undeploy(){
        //First, stop the component
        theRule.stop();

        //Finally, call the super.undeploy method to signal the component undeployment is finished
        return super.undeploy();
    }

    //Bind services
    @Override
    public IAdaptiveReadyComponent bindService(String req, Object value){
        // Requirement names match ignoring case, and a null name throws. super.bindService runs
        // afterwards for every name, matched or not.
        if (req.equalsIgnoreCase(AdaptationRuleARC.REQUIRE_ANALYZINGMODULESERVICE)){
            // A value of another type throws ClassCastException. Null passes the cast and reaches
            // the setter.
            theRule.setTheAnalyzingModule((IAnalyzingModule) value);
        }

        return super.bindService(req, value);
    }


    //Get supplied services
    @Override
    public Object getServiceSupply(String serviceSupply){
        // Unknown names give null rather than falling back to the base class.
        if (serviceSupply.equalsIgnoreCase(AdaptationRuleARC.SUPPLY_ADAPTATIONRULESERVICE)){
            return theRule;
        }

        return null;
    }
}
