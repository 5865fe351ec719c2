/*
 * Final stage of an adaptation: passes the plan to the attached executor and turns the outcome
 * into the report's end status. A clean run confirms the pending system configuration and marks
 * the report SUCCEEDED, together with the plan the executor returns. A missing executor, or any of
 * the three caught executing exceptions, aborts through abortAdaptation, which marks the report
 * EXITED instead.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IExecutor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing.CannotHandleActionException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing.ExecutingException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing.NoEffectorsException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IExecutorModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class ExecutorModule extends LoopModule implements IExecutorModule {

	//#########################################################################
	// ATTRIBUTES
	//#########################################################################
	protected IKnowledgeModule theKnowledgeModule = null;
	/**
	 * Must be attached before execute is called; otherwise every execution is aborted.
	 */
	protected IExecutor theExecutor = null;

	
	//#########################################################################
	// CONSTRUCTOR
	//#########################################################################
	public ExecutorModule(final BundleContext context, final String id) {
		super(context, id);
		logger = SmartLogger.getLogger(this.getClass().getName());
		addImplementedInterface(IExecutorModule.class.getName());
	}
	
	
	//#########################################################################
	// GETTERS
	//#########################################################################
	public IExecutor getTheExecutor() {
		return theExecutor;
	}
	
	
	//#########################################################################
	// SETTERS
	//#########################################################################
	public IExecutorModule setTheExecutor(final IExecutor theExecutor) {
		this.theExecutor = theExecutor;
		return this;
	}
	
	
	//#########################################################################
	// INTERFACE IMPLEMENTATION: IExecutorModule
	//#########################################################################
	protected IExecutorModule adaptationProcessSucceeded(final String correlationId, final IAdaptationPlan theAdaptationPlanExceptions) {

		// Gets the knowledge module from the inherited LoopModule field through its getter; the
		// field of the same name declared in this class is not read here.
		IKnowledgeModule theKnowledgeModule = getTheKnowledgeModule();
		IKnowledge theKnowledge = theKnowledgeModule.getTheKnowledge();

		logger.debug("Adaptation success. Updating the current configuration ...");
		// Makes the candidate stored during analysis the current configuration, before the report
		// is updated.
		theKnowledge.confirmFuturibleSystemConfiguration();

		IAdaptationReport theReport = theKnowledge.getAdapationReport(correlationId);
		if (theReport != null) {
			theReport.reportStatus(EAdaptationProcessStatus.SUCCEEDED, null);
			// Records whatever the executor returned, which may be null.
			theReport.reportTheAdaptationPlanExceptions(theAdaptationPlanExceptions);
			theKnowledge.saveAdaptationReport(theReport);
		}
		
		return this;
	}
	

	@Override
	public IExecutorModule execute(final String correlationId, final IAdaptationPlan theAdaptationPlan) {
		// Stays false unless a caught exception has already aborted the process, so success is
		// reported only when execute returned normally.
		boolean abortExecution = false;
		IAdaptationPlan theAdaptationPlanExceptions = null;
		if (getTheExecutor() == null) {
			logger.warn("No Executor available");
			abortAdaptation(correlationId, "No Executor available");
			return this;
		}
		try {
			// Any exception other than the three caught below propagates to the caller without
			// aborting the process.
			theAdaptationPlanExceptions = getTheExecutor().execute(correlationId, theAdaptationPlan);
		} catch (NoEffectorsException e) {
			// Each caught exception gives its own cause text, which is stored in the EXITED
			// report.
			abortAdaptation(correlationId, "No Effectors found");
			abortExecution = true;
		} catch (CannotHandleActionException e) {
			abortAdaptation(correlationId, "Cannot handle action");
			abortExecution = true;
		} catch (ExecutingException e) {
			abortAdaptation(correlationId, "Executing exception");
			abortExecution = true;
		}
		
		if(!abortExecution) {
			// Runs only on the success path, so an aborted process never has its candidate
			// configuration confirmed.
			adaptationProcessSucceeded(correlationId, theAdaptationPlanExceptions);
		}
		return this;
	}

}
