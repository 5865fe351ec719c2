/*
 * Wraps a PlannerModule as an adaptive-ready component. It needs a knowledge module, an executor
 * module and a planner, and offers the module itself to others. Wiring goes through bindService,
 * which routes each keyed value to the matching setter and then to the base class. deploy and
 * undeploy start or stop the module before delegating.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IPlanner;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl.PlannerModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IExecutorModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IPlannerModule;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class PlannerModuleARC extends AdaptiveReadyComponent {
	protected static SmartLogger logger = SmartLogger.getLogger(PlannerModuleARC.class);
	
	//MODULE_ID
	public static final String MODULE_ID = "PlannerModule";
	
	//INPUT & OUTPUT	
	public static final String REQUIRE_PLANNERSERVICE = "PlannerModule.require.PlannerService";
	public static final String REQUIRE_KNOWLEDGEMODULESERVICE = "PlannerModule.require.KnowledgeModuleService";
	public static final String REQUIRE_EXECUTORMODULESERVICE = "PlannerModule.require.ExecutorModuleService";
	/**
	 * This is the only key getServiceSupply answers, compared case-insensitively.
	 */
	public static final String SUPPLY_PLANNERMODULESERVICE = "PlannerModule.supply.PlannerModuleService";
	

	//SERVICES
	protected IPlannerModule thePlannerModule = null;
	
	//CONTRUCTOR
	public PlannerModuleARC(BundleContext context){
		super(context,MODULE_ID);
		// The planner module is built with the same context and id as this component, so it is
		// available as soon as construction ends.
		thePlannerModule = new PlannerModule(context,MODULE_ID);
	}
   
	@Override
	public IAdaptiveReadyComponent deploy(){
		//start module
		thePlannerModule.start();
		// The module starts before the base deploy runs, and it is stopped before the base
		// undeploy below.
		return super.deploy();
	}
	
	@Override
	public IAdaptiveReadyComponent undeploy(){
		//stop module
		thePlannerModule.stop();
		return super.undeploy();
	}
  
	@Override
	public IAdaptiveReadyComponent bindService(String req, Object value) {
		// The comparisons ignore case and are checked in order, so the first matching key wins. A
		// null req throws NullPointerException, and a value of the wrong interface throws
		// ClassCastException.
		if(req.equalsIgnoreCase(REQUIRE_KNOWLEDGEMODULESERVICE)) thePlannerModule.setTheKnowledgeModule((IKnowledgeModule)value);
		else if(req.equalsIgnoreCase(REQUIRE_EXECUTORMODULESERVICE)) thePlannerModule.setTheExecutingModule((IExecutorModule)value);
		else if(req.equalsIgnoreCase(REQUIRE_PLANNERSERVICE)) thePlannerModule.setThePlanner((IPlanner)value);
        // Delegation is unconditional, so the base class records or handles every binding and
        // supplies the returned component.
        return super.bindService(req, value);
	}
	
	@Override
	public Object getServiceSupply(String serviceSupply){
		if(serviceSupply.equalsIgnoreCase(SUPPLY_PLANNERMODULESERVICE)) return thePlannerModule;
		// Any other key yields null.
		return null;
	}
 
}
