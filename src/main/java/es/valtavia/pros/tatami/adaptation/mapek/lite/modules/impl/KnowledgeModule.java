/*
 * Holds the single IKnowledge instance. The other loop modules reach it through
 * getTheKnowledgeModule().getTheKnowledge() to read configurations and to create, load and save
 * adaptation reports.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class KnowledgeModule extends LoopModule implements IKnowledgeModule {

	//#########################################################################
	// ATTRIBUTES
	//#########################################################################
	protected IKnowledge theKnowledge = null;


	//#########################################################################
	// CONSTRUCTOR
	//#########################################################################
	public KnowledgeModule(final BundleContext context, final String id) {
		super(context, id);
		logger = SmartLogger.getLogger(this.getClass().getName());
		addImplementedInterface(IKnowledgeModule.class.getName());
	}


	//#########################################################################
	// GETTERS
	//#########################################################################
	@Override
	public IKnowledge getTheKnowledge() {
		// Null until setTheKnowledge is called. The modules here call into the result without
		// checking it, so it must be wired first.
		return theKnowledge;
	}
	
	
	//#########################################################################
	// SETTERS
	//#########################################################################
	public IKnowledgeModule setTheKnowledge(final IKnowledge theKnowledge) {
		// Returns the module for chaining; no subscription or other setup happens here.
		this.theKnowledge = theKnowledge;
		return this;
	}

}
