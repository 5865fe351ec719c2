package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IExecutor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.ISystemEffectors;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

/**
 * Wraps an executor as an adaptive-ready component. The effectors service is bound into it, and
 * the executor itself is the supplied service.
 */
public class ExecutorARC extends AdaptiveReadyComponent {

    /**********
     * Constants
     **********/

    //Required services
    public static final String REQUIRE_EFFECTORSSERVICE = "Executor.require.EffectorsService";

    //Supplied services
    public static final String SUPPLY_EXECUTORSERVICE = "Executor.supply.ExecutorService";

    /**********
     * Constructors
     **********/

    public ExecutorARC(BundleContext context, IExecutor theExecutor){
        // The id is taken from the executor, so a null executor throws here.
        super(context, theExecutor.getId());
        logger = SmartLogger.getLogger(this.getClass().getName());
        this.theExecutor = theExecutor;
    }


    /**********
     * Variables
     **********/

    protected IExecutor theExecutor = null;



    /**********
     * IAdaptiveReadyComponent interface implementation
     **********/

    //Adaptive-ready component interface implementation
    //Deploy component
    @Override
    public IAdaptiveReadyComponent deploy(){
        //Start the component
        theExecutor.start();

        //Finally, call the super.deploy method to signal the component deployment is finished
        return super.deploy();
    }

    //Undeploy the component
    @Override
    public IAdaptiveReadyComponent undeploy(){
        //First, stop the component
        theExecutor.stop();

        //Finally, call the super.undeploy method to signal the component undeployment is finished
        return super.undeploy();
    }

    //Bind services
    @Override
    public IAdaptiveReadyComponent bindService(String req, Object value){
        // Names compare ignoring case, and a null name throws. Either way super.bindService runs
        // next.
        if (req.equalsIgnoreCase(ExecutorARC.REQUIRE_EFFECTORSSERVICE)){
            // A value that is not an ISystemEffectors throws ClassCastException. Null is passed on
            // to the executor.
            theExecutor.setTheEffectors((ISystemEffectors) value);
        }

        return super.bindService(req, value);
    }

    //Get supplied services
    @Override
    public Object getServiceSupply(String serviceSupply){
        // Any other name yields null, not the base class result.
        if (serviceSupply.equalsIgnoreCase(ExecutorARC.SUPPLY_EXECUTORSERVICE)){
            return theExecutor;
        }

        return null;
    }
}
