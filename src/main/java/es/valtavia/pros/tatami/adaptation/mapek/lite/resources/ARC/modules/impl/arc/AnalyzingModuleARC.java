/*
 * Wraps an AnalyzingModule as an adaptive-ready component, so the framework can start it, stop it
 * and wire its dependencies through string keys. The constructor builds the module under
 * MODULE_ID. deploy and undeploy start or stop the module, then return whatever the base class
 * returns. bindService sends knowledge, planner and model-operator services into the module's
 * setters. getServiceSupply hands the module itself out under the single supply key.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl.AnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IPlannerModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.operations.interfaces.ISystemConfigurationModelOperator;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class AnalyzingModuleARC extends AdaptiveReadyComponent {
	protected static SmartLogger logger = SmartLogger.getLogger(AnalyzingModuleARC.class);
	
	//MODULE_ID
	public static final String MODULE_ID = "AnalyzingModule";
	
	//INPUT & OUTPUT	
	public static final String REQUIRE_KNOWLEDGEMODULESERVICE = "AnalyzingModule.require.KnowledgeModuleService";
	/**
	 * The keys are matched with equalsIgnoreCase in bindService, so a requested key that differs
	 * only in letter case still binds.
	 */
	public static final String REQUIRE_PLANNINGMODULESERVICE = "AnalyzingModule.require.PlanningModuleService";
	public static final String REQUIRE_SYSTEMCONFIGURATION_MODELOPERATOR = "AnalyzingModule.require.SystemConfigurationModelOperator";
	
	public static final String SUPPLY_ANALYZINGMODULESERVICE = "AnalyzingModule.supply.AnalyzingModuleService";
	

	//SERVICES
	protected IAnalyzingModule theAnalyzingModule = null;
	
	//CONTRUCTOR
	public AnalyzingModuleARC(BundleContext context){
		super(context,MODULE_ID);
		// The module is built eagerly, so theAnalyzingModule is non-null for every later call on
		// this component.
		theAnalyzingModule = new AnalyzingModule(context,MODULE_ID);
	}
   
	@Override
	public IAdaptiveReadyComponent deploy(){
		//start module
		theAnalyzingModule.start();
		// The module is started first, so it is already running when the base class performs its
		// own deployment.
		return super.deploy();
	}
	
	@Override
	public IAdaptiveReadyComponent undeploy(){
		//stop module
		theAnalyzingModule.stop();
		return super.undeploy();
	}
  
	@Override
	public IAdaptiveReadyComponent bindService(String req, Object value) {
		// A null req throws NullPointerException here, and a value of the wrong type throws
		// ClassCastException at the cast. A key that matches none of the three touches no setter.
		if(req.equalsIgnoreCase(REQUIRE_KNOWLEDGEMODULESERVICE)) theAnalyzingModule.setTheKnowledgeModule((IKnowledgeModule)value);		
		else if(req.equalsIgnoreCase(REQUIRE_PLANNINGMODULESERVICE))  theAnalyzingModule.setThePlanningModule((IPlannerModule)value);		
		else if(req.equalsIgnoreCase(REQUIRE_SYSTEMCONFIGURATION_MODELOPERATOR))  theAnalyzingModule.setTheSystemConfigurationModelOperator((ISystemConfigurationModelOperator)value);
        // Every request, matched or not, also reaches the base class, and its result is what the
        // caller gets back.
        return super.bindService(req, value);
	}
	
	@Override
	public Object getServiceSupply(String serviceSupply){
		if(serviceSupply.equalsIgnoreCase(SUPPLY_ANALYZINGMODULESERVICE)) return theAnalyzingModule;
		// Any key other than the supply key yields null, and the base class is not consulted.
		return null;
	}
 
}
