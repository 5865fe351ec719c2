package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.ISystemEffectors;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

/**
 * Wraps the system effectors. With no required services it leaves binding to the base class, and
 * the effectors object is its only supplied service.
 */
public class SystemEffectorsARC extends AdaptiveReadyComponent {

    /**********
     * Constants
     **********/

    //Supplied services
    public static final String SUPPLY_EFFECTORSSERVICE = "Effectors.supply.EffectorService";

    /**********
     * Constructors
     **********/

    public SystemEffectorsARC(BundleContext context, ISystemEffectors theEffectors){
        // A null effectors object throws here, since its id names the component.
        super(context, theEffectors.getId());
        logger = SmartLogger.getLogger(this.getClass().getName());
        this.theEffectors = theEffectors;
    }


    /**********
     * Variables
     **********/

    protected ISystemEffectors theEffectors = null;



    /**********
     * IAdaptiveReadyComponent interface implementation
     **********/

    //Adaptive-ready component interface implementation
    //Deploy component
    @Override
    public IAdaptiveReadyComponent deploy(){
        //Start the component
        theEffectors.start();

        //Finally, call the super.deploy method to signal the component deployment is finished
        return super.deploy();
    }

    //Undeploy the component
    @Override
    public IAdaptiveReadyComponent undeploy(){
        //First, stop the component
        theEffectors.stop();

        //Finally, call the super.undeploy method to signal the component undeployment is finished
        return super.undeploy();
    }


    //Get supplied services
    @Override
    public Object getServiceSupply(String serviceSupply){
        // The name is compared ignoring case. Any other name gives null, and a null name throws.
        if (serviceSupply.equalsIgnoreCase(SystemEffectorsARC.SUPPLY_EFFECTORSSERVICE)){
            return theEffectors;
        }

        return null;
    }
}
