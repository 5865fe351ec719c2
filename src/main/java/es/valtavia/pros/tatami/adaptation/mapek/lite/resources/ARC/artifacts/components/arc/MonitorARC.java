package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IMonitor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IMonitoringModule;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

/**
 * Wraps a monitor. The monitoring module service is bound into it, and the monitor itself is the
 * supplied service.
 */
public class MonitorARC extends AdaptiveReadyComponent {

    /**********
     * Constants
     **********/

    //Required services
    public static final String REQUIRE_MONITORINGMODULESERVICE = "Monitor.require.MonitoringModuleService";

    //Supplied services
    public static final String SUPPLY_MONITORSERVICE = "Monitor.supply.MonitorService";



    /**********
     * Constructors
     **********/

    public MonitorARC(BundleContext context, IMonitor theMonitor){
        // Taking the id from the monitor makes a null monitor throw here.
        super(context, theMonitor.getId());
        logger = SmartLogger.getLogger(this.getClass().getName());
        this.theMonitor = theMonitor;
    }


    /**********
     * Variables
     **********/

    protected IMonitor theMonitor = null;



    /**********
     * IAdaptiveReadyComponent interface implementation
     **********/

    //Adaptive-ready component interface implementation
    //Deploy component
    @Override
    public IAdaptiveReadyComponent deploy(){
        //Start the component
        theMonitor.start();

        //Finally, call the super.deploy method to signal the component deployment is finished
        return super.deploy();
    }

    //Undeploy the component
    @Override
    public IAdaptiveReadyComponent undeploy(){
        //First, stop the component
        theMonitor.stop();

        //Finally, call the super.undeploy method to signal the component undeployment is finished
        return super.undeploy();
    }

    //Bind services
    @Override
    public IAdaptiveReadyComponent bindService(String req, Object value){
        // Matching ignores case, and a null name throws. The base class sees every binding,
        // including this one.
        if (req.equalsIgnoreCase(MonitorARC.REQUIRE_MONITORINGMODULESERVICE)){
            // A value that is not an IMonitoringModule throws ClassCastException. Null reaches the
            // setter.
            theMonitor.setTheMonitoringModule((IMonitoringModule)value);
        }

        return super.bindService(req, value);
    }

    //Get supplied services
    @Override
    public Object getServiceSupply(String serviceSupply){
        // Returns null for any other name.
        if (serviceSupply.equalsIgnoreCase(MonitorARC.SUPPLY_MONITORSERVICE)){
            return theMonitor;
        }

        return null;
    }
}
