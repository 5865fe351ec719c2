/*
 * Wraps a MonitoringModule as an adaptive-ready component. Through bindService it receives a
 * knowledge module and an analyzing module, the latter being the service an AnalyzingModuleARC
 * supplies. It offers itself under one supply key. deploy and undeploy start or stop the module
 * before delegating to the base class.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl.MonitoringModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IMonitoringModule;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class MonitoringModuleARC extends AdaptiveReadyComponent {
	protected static SmartLogger logger = SmartLogger.getLogger(MonitoringModuleARC.class);
	
	//MODULE_ID
	public static final String MODULE_ID = "MonitoringModule";
	
	//INPUT & OUTPUT	
	public static final String REQUIRE_KNOWLEDGEMODULESERVICE = "MonitoringModule.require.KnowledgeModuleService";
	/**
	 * The key spelling ANALIZING is what bindService compares against, so callers must use this
	 * constant's value, apart from letter case.
	 */
	public static final String REQUIRE_ANALIZINGMODULESERVICE = "MonitoringModule.require.AnalyzingModuleService";
	public static final String SUPPLY_MONITORINGMODULESERVICE = "MonitoringModule.supply.MonitoringModuleService";

	//SERVICES
	protected IMonitoringModule theMonitoringModule = null;
	
	//CONTRUCTOR
	public MonitoringModuleARC(BundleContext context){
		super(context,MODULE_ID);
		// The module is created immediately, so it exists before any binding or deploy call.
		theMonitoringModule = new MonitoringModule(context,MODULE_ID);
	}
   
	@Override
	public IAdaptiveReadyComponent deploy(){
		//start module
		theMonitoringModule.start();
		// The module is started first, so it is already running by the time the base class
		// completes deployment.
		return super.deploy();
	}
	
	@Override
	public IAdaptiveReadyComponent undeploy(){
		//stop module
		theMonitoringModule.stop();
		return super.undeploy();
	}
  
	@Override
	public IAdaptiveReadyComponent bindService(String req, Object value) {
		// Values are cast to the interface expected by each setter. A mismatched type throws
		// ClassCastException before the base class is reached.
		if(req.equalsIgnoreCase(REQUIRE_KNOWLEDGEMODULESERVICE))  theMonitoringModule.setTheKnowledgeModule((IKnowledgeModule)value);
		else if(req.equalsIgnoreCase(REQUIRE_ANALIZINGMODULESERVICE)) theMonitoringModule.setTheAnalyzingModule((IAnalyzingModule)value);
        // The base class receives every binding, including keys handled above, and its return
        // value is passed back.
        return super.bindService(req, value);
	}
	
	@Override
	public Object getServiceSupply(String serviceSupply){
		if(serviceSupply.equalsIgnoreCase(SUPPLY_MONITORINGMODULESERVICE)) return theMonitoringModule;
		// Keys other than SUPPLY_MONITORINGMODULESERVICE return null without asking the base
		// class.
		return null;
	}
 
}
