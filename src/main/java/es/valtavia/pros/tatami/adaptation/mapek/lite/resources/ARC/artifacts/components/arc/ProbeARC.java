package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IMonitor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IProbe;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

/**
 * Wraps a probe that may hold several monitors at once. Each binding adds one, unbinding removes
 * one, and unbinding the whole requirement removes them all.
 */
public class ProbeARC extends AdaptiveReadyComponent {

    /**********
     * Constants
     **********/

    //Required services
    public static final String REQUIRE_MONITORSERVICE = "Probe.require.MonitorService";

    //Supplied services
    public static final String SUPPLY_PROBESERVICE = "Probe.supply.ProbeService";



    /**********
     * Constructors
     **********/

    public ProbeARC(BundleContext context, IProbe theProbe){
        // A null probe throws here, since its id names the component.
        super(context, theProbe.getId());
        logger = SmartLogger.getLogger(this.getClass().getName());
        this.theProbe = theProbe;
    }


    /**********
     * Variables
     **********/

    protected IProbe theProbe = null;



    /**********
     * IAdaptiveReadyComponent interface implementation
     **********/

    //Adaptive-ready component interface implementation
    //Deploy component
    @Override
    public IAdaptiveReadyComponent deploy(){
        //Start the component
        theProbe.start();

        //Finally, call the super.deploy method to signal the component deployment is finished
        return super.deploy();
    }

    //Undeploy the component
    @Override
    public IAdaptiveReadyComponent undeploy(){
        //First, stop the component
        theProbe.stop();

        //Finally, call the super.undeploy method to signal the component undeployment is finished
        return super.undeploy();
    }

    //Bind services
    @Override
    public IAdaptiveReadyComponent bindService(String req, Object value){
        // Each bound monitor is added to the probe, not swapped in. Names match ignoring case, and
        // a null name throws. super.bindService runs for every name.
        if (req.equalsIgnoreCase(ProbeARC.REQUIRE_MONITORSERVICE)){
            theProbe.addTheMonitor((IMonitor) value);
        }

        return super.bindService(req, value);
    }

    //Unbind a service
    @Override
    public IAdaptiveReadyComponent unbindService(String req, Object value){
        // Only the given monitor is removed. A value of the wrong type throws ClassCastException
        // before the base class is called.
        if (req.equalsIgnoreCase(ProbeARC.REQUIRE_MONITORSERVICE)){
            theProbe.removeTheMonitor((IMonitor) value);
        }

        return super.unbindService(req, value);
    }

    //Unbind all services of a requirement
    @Override
    public IAdaptiveReadyComponent unbindServices(String req){
        // Removes every monitor from the probe, then passes the requirement on to the base class.
        if (req.equalsIgnoreCase(ProbeARC.REQUIRE_MONITORSERVICE)){
            theProbe.removeTheMonitors();
        }

        return super.unbindServices(req);
    }

    //Get supplied services
    @Override
    public Object getServiceSupply(String serviceSupply){
        // Unknown names return null.
        if (serviceSupply.equalsIgnoreCase(ProbeARC.SUPPLY_PROBESERVICE)){
            return theProbe;
        }

        return null;
    }
}
