/*
 * Wraps a KnowledgeModule as an adaptive-ready component with id KnowledgegModule. It takes one
 * dependency, the knowledge service passed to setTheKnowledge. It offers one service, the module
 * itself. deploy and undeploy start or stop the module and then return the base class's result.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl.KnowledgeModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class KnowledgeModuleARC extends AdaptiveReadyComponent {
	 
	protected static SmartLogger logger = SmartLogger.getLogger(KnowledgeModuleARC.class);
	
	//MODULE_ID
	public static final String MODULE_ID = "KnowledgegModule";
	
	//INPUT & OUTPUT	
	public static final String REQUIRE_KNOWLEDGESERVICE = "KnowledgeModule.require.KnowledgeService";
	public static final String SUPPLY_KNOWLEDGEMODULESERVICE = "KnowledgeModule.supply.KnowledgeModuleService";
	

	//SERVICES
	protected IKnowledgeModule theKnowledgeModule = null;
	
	//CONTRUCTOR
	public KnowledgeModuleARC(BundleContext context){
		super(context,MODULE_ID);
		// Building the module in the constructor means deploy, undeploy and bindService can call
		// it without a null check.
		theKnowledgeModule = new KnowledgeModule(context,MODULE_ID);
	}
   
	@Override
	public IAdaptiveReadyComponent deploy(){
		//start module
		theKnowledgeModule.start();
		// The order is start, then base deploy. A failure thrown by start skips the base deploy.
		return super.deploy();
	}
	
	@Override
	public IAdaptiveReadyComponent undeploy(){
		//stop module
		theKnowledgeModule.stop();
		return super.undeploy();
	}
  
	@Override
	public IAdaptiveReadyComponent bindService(String req, Object value) {
		// Any key other than REQUIRE_KNOWLEDGESERVICE, compared case-insensitively, leaves the
		// module unchanged. A null req throws NullPointerException.
		if(req.equalsIgnoreCase(REQUIRE_KNOWLEDGESERVICE)) theKnowledgeModule.setTheKnowledge((IKnowledge)value);
        return super.bindService(req, value);
	}
	
	@Override
	public Object getServiceSupply(String serviceSupply){
		if(serviceSupply.equalsIgnoreCase(SUPPLY_KNOWLEDGEMODULESERVICE)) return theKnowledgeModule;
		// Unrecognised supply keys give null.
		return null;
	}
 
}
