/*
 * Shared base of the monitoring, analyzing, planning and executing modules. It stores the
 * knowledge module that every stage reads and writes through, and offers one way to abort a
 * process. Aborting discards the pending candidate configuration. When a report exists for the
 * correlation id, aborting also marks it EXITED with the given cause and saves it.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.ILoopModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public abstract class LoopModule extends LoopResource implements ILoopModule {

	//#########################################################################
	// ATTRIBUTES
	//#########################################################################
	protected IKnowledgeModule theKnowledgeModule = null;
	

	//#########################################################################
	// CONSTRUCTOR
	//#########################################################################
	public LoopModule(final BundleContext context, final String id) {
		super(context, id);
		logger = SmartLogger.getLogger(this.getClass().getName());
		addImplementedInterface(ILoopModule.class.getName());
	}
	
	
	//#########################################################################
	// SETTERS
	//#########################################################################
	public ILoopModule setTheKnowledgeModule(final IKnowledgeModule theModule) {
		// AnalyzingModule overrides this to add its subscription, so wiring should go through the
		// setter rather than the field.
		theKnowledgeModule = theModule;
		return this;
	}
	
	
	//#########################################################################
	// GETTERS
	//#########################################################################
	public IKnowledgeModule getTheKnowledgeModule() {
		return this.theKnowledgeModule;
	}


	//#########################################################################
	// CONVENIENCE METHODS
	//#########################################################################
	public ILoopModule abortAdaptation(final String correlationId, final String cause) {
		// Requires the knowledge module and its knowledge to be set; if either is null, a
		// NullPointerException is thrown here before anything is written.
		IKnowledgeModule theKnowledgeModule = getTheKnowledgeModule();
		IKnowledge theKnowledge = theKnowledgeModule.getTheKnowledge();

		// The candidate is discarded even when no report exists for the id.
		theKnowledge.abortFuturibleSystemConfiguration();

		IAdaptationReport theReport = theKnowledge.getAdapationReport(correlationId);
		if (theReport != null) {
			logger.debug(String.format("Adaptation aborted. %s", cause));
			// EXITED is one of the statuses AnalyzingModule subscribes to in order to start its
			// next queued request.
			theReport.reportStatus(EAdaptationProcessStatus.EXITED, cause);
			theKnowledge.saveAdaptationReport(theReport);
		}
		
		return this;
	}
}
