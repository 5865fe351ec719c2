/*
 * Wraps an ExecutorModule as an adaptive-ready component under the id ExecutingModule. deploy and
 * undeploy start or stop the module before delegating to the base class. bindService fills the
 * module's knowledge-module and executor dependencies from keyed values, and getServiceSupply
 * exposes the module under one supply key.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IExecutor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl.ExecutorModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IExecutorModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class ExecutorModuleARC extends AdaptiveReadyComponent {
	protected static SmartLogger logger = SmartLogger.getLogger(ExecutorModuleARC.class);
	
	//MODULE_ID
	public static final String MODULE_ID = "ExecutingModule";
	
	//INPUT & OUTPUT	
	public static final String REQUIRE_EXECUTORSERVICE = "ExecutorModule.require.ExecutorService";
	public static final String REQUIRE_KNOWLEDGEMODULESERVICE = "ExecutorModule.require.KnowledgeModuleService";
	public static final String SUPPLY_EXECUTORMODULESERVICE = "ExecutorModule.supply.ExecutingModuleService";
	

	//SERVICES
	protected IExecutorModule theExecutorModule = null;
	
	//CONTRUCTOR
	public ExecutorModuleARC(BundleContext context){
		super(context,MODULE_ID);
		// The module is created here and shares this component's BundleContext and MODULE_ID.
		theExecutorModule = new ExecutorModule(context,MODULE_ID);
	}
   
	@Override
	public IAdaptiveReadyComponent deploy(){
		//start module
		theExecutorModule.start();
		// The module starts before the base deploy, and it is stopped before the base undeploy
		// below.
		return super.deploy();
	}
	
	@Override
	public IAdaptiveReadyComponent undeploy(){
		//stop module
		theExecutorModule.stop();
		return super.undeploy();
	}
  
	@Override
	public IAdaptiveReadyComponent bindService(String req, Object value) {
		// The comparison ignores case. The cast fails with ClassCastException if a value bound to
		// either key has another type.
		if(req.equalsIgnoreCase(REQUIRE_KNOWLEDGEMODULESERVICE)) theExecutorModule.setTheKnowledgeModule((IKnowledgeModule)value);
		else if(req.equalsIgnoreCase(REQUIRE_EXECUTORSERVICE)) theExecutorModule.setTheExecutor((IExecutor)value);
        // Delegation happens for both matched and unmatched keys, so the base class sees every
        // binding.
        return super.bindService(req, value);
	}
	
	@Override
	public Object getServiceSupply(String serviceSupply){
		if(serviceSupply.equalsIgnoreCase(SUPPLY_EXECUTORMODULESERVICE)) return theExecutorModule;
		// Only SUPPLY_EXECUTORMODULESERVICE returns the module. Every other key returns null.
		return null;
	}
 
}
