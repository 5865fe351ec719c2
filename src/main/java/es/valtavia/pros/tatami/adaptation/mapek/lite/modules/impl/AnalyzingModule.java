/*
 * Runs adaptation requests one at a time: each request joins a queue, and only the head of the
 * queue runs, on its own new thread. That job marks the report in progress and projects the
 * current system configuration with the rules into a candidate configuration. It records both in
 * the report and calls the planner, which in this code passes on to the executor on the same
 * thread. The module subscribes to EXITED and SUCCEEDED changes; when the running process reaches
 * one of them, the head is dropped and the next request starts.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.ModelOperationException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.ILoopModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IPlannerModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.operations.interfaces.ISystemConfigurationModelOperator;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.osgi.framework.BundleContext;

public class AnalyzingModule extends LoopModule implements IAnalyzingModule {

	//#########################################################################
	// ATTRIBUTES
	//#########################################################################
	private IPlannerModule thePlanningModule = null;
	/**
	 * Builds the candidate configuration; it must be set before the first job runs.
	 */
	private ISystemConfigurationModelOperator theSystemConfigurationProjector = null;
	
	
	/**
	 * Pending requests in arrival order. Index 0 is the running request whenever
	 * currentlyExecutingCorrelationIdRequest is non-null, and it leaves the list only when its
	 * process ends.
	 */
	private List<AdaptationRequest> requests = new ArrayList<>();
	/**
	 * Correlation id of the running request, or null when idle. While it is non-null, no second
	 * job can start.
	 */
	private String currentlyExecutingCorrelationIdRequest = null;
	
	
	//#########################################################################
	// CONSTRUCTORS
	//#########################################################################
	public AnalyzingModule(final BundleContext context, final String id) {
		super(context, id);
		logger = SmartLogger.getLogger(this.getClass().getName());
		addImplementedInterface(IAnalyzingModule.class.getName());
	}
	
	
	//#########################################################################
	// INTERFACE IMPLEMENTATION: IAnalyzingModule
	//#########################################################################
	@Override
	public IAdaptationReport startingAdaptationProcessRequest() {
		IKnowledgeModule theKnowledgeModule = getTheKnowledgeModule();
		IKnowledge theKnowledge = theKnowledgeModule.getTheKnowledge();
		return theKnowledge.createAdaptationReport();
	}
	
	
	/**
	 * Shares this monitor with the change callback, so queueing and the running flag never
	 * interleave. The request is appended and starts at once only if nothing else runs; a
	 * duplicate correlation id is simply queued again.
	 */
	@Override
	public synchronized IAnalyzingModule requestPlanning(final String correlationId, final IRuleSystemConfiguration theAdaptationRulesSystemConfiguration) {
		getAdaptationRequests().add(new AdaptationRequest(correlationId, theAdaptationRulesSystemConfiguration));
		tryToExecuteNextAdaptationRequest();
		return this;
	}
	
	
	private List<AdaptationRequest> getAdaptationRequests() {
		return requests;
	}
	
	/**
	 * Starts the head only when the queue is non-empty and nothing runs. Example: with A running
	 * and B queued, a call returns early; once A ends and is removed, the next call starts B.
	 */
	private synchronized IAnalyzingModule tryToExecuteNextAdaptationRequest() {
		if (getAdaptationRequests() == null || getAdaptationRequests().size() == 0) {
			return this;
		}
		if (currentlyExecutingCorrelationIdRequest != null) {
			return this;
		}
		
		AdaptationRequest theNextRequest = getAdaptationRequests().get(0);
		// Set before the thread starts, so a request that arrives meanwhile is only queued.
		currentlyExecutingCorrelationIdRequest = theNextRequest.getCorrelationId();
		// The job runs outside this monitor, so new requests can queue while analysis, planning
		// and execution go on.
		Thread t = new Thread(new AnalyzingJob(theNextRequest, this));
		t.start();
		return this;
	}

	
	//#########################################################################
	// SETTERS
	//#########################################################################
	public IAnalyzingModule setThePlanningModule(final IPlannerModule theModule) {
		thePlanningModule = theModule;
		return this;
	}
	
	
	//#########################################################################
	// GETTERS
	//#########################################################################
	@Override
	public IPlannerModule getThePlanningModule() {
		return thePlanningModule;
	}


	
	public IAnalyzingModule setTheSystemConfigurationModelOperator(final ISystemConfigurationModelOperator theProjector) {
		theSystemConfigurationProjector = theProjector;
		return this;
	}
	
	
	@Override
	public ISystemConfigurationModelOperator getTheSystemConfigurationModelOperator() {
		return  theSystemConfigurationProjector;
	}
	
	
	@Override
	public ILoopModule setTheKnowledgeModule(final IKnowledgeModule theModule) {
		super.setTheKnowledgeModule(theModule);
		if (theModule != null) {
			// Subscribes only to EXITED and SUCCEEDED, the statuses onAdaptationProcessChange uses
			// to advance the queue. A null module just clears the reference.
			theModule.getTheKnowledge().subscribeToChangesInAdaptationProcesses(this, new ArrayList<>(Arrays.asList(EAdaptationProcessStatus.EXITED,EAdaptationProcessStatus.SUCCEEDED)));
		}
		return this;
	}

	

	@Override
	public synchronized IAnalyzingModule onAdaptationProcessChange(IAdaptationReport theReport) {
		// Skips an EXITED or SUCCEEDED report that belongs to another process. With nothing
		// running, equalsIgnoreCase against null is false, so those reports are skipped too. A
		// report with any other status passes this check and also advances the queue.
		if ((theReport.getTheCurrentStatus().getStatus() == EAdaptationProcessStatus.EXITED || theReport.getTheCurrentStatus().getStatus() == EAdaptationProcessStatus.SUCCEEDED)
				&& !theReport.getCorrelationId().equalsIgnoreCase(currentlyExecutingCorrelationIdRequest)) {
			return this;
		}
		// The head is the request that was running, since only index 0 is ever started; the size
		// check keeps an empty list from throwing.
		if (getAdaptationRequests().size() > 0) {
			logger.debug(String.format("   >>> ## ADAPTATION PROCESS ENDED (%s) <<<", theReport.getCorrelationId()));
			getAdaptationRequests().remove(0);
		}
		// Cleared before retrying, or the next request would never start.
		currentlyExecutingCorrelationIdRequest = null;
		tryToExecuteNextAdaptationRequest();
		return this;
	}
	
	
	
	private class AdaptationRequest {
		private String correlationId = null;
		private IRuleSystemConfiguration theAdaptationRulesSystemConfiguration = null;
		public AdaptationRequest(final String correlationId,
				final IRuleSystemConfiguration theAdaptationRulesSystemConfiguration) {
			super();
			this.correlationId = correlationId;
			this.theAdaptationRulesSystemConfiguration = theAdaptationRulesSystemConfiguration;
		}
		public String getCorrelationId() {
			return correlationId;
		}
		public IRuleSystemConfiguration getTheRuleSystemConfiguration() {
			return theAdaptationRulesSystemConfiguration;
		}		
	}	
	
	
	/**
	 * The work of one request. It reaches the module only through the interface getters, so
	 * knowledge, model operator and planner must be wired beforehand.
	 */
	private class AnalyzingJob implements Runnable {

		private IAnalyzingModule theAnalyzingModule = null;
		private AdaptationRequest theNextAdaptationRequestToExecute = null;
		
		public AnalyzingJob(final AdaptationRequest theNextAdaptationRequestToExecute, final IAnalyzingModule theAnalyzingModule) {
			this.theAnalyzingModule = theAnalyzingModule;
			this.theNextAdaptationRequestToExecute = theNextAdaptationRequestToExecute;
		}

		@Override
		public void run() {
			
			String correlationId = theNextAdaptationRequestToExecute.getCorrelationId();
			IRuleSystemConfiguration theAdaptationRulesSystemConfiguration = theNextAdaptationRequestToExecute.theAdaptationRulesSystemConfiguration;
			
			logger.debug(String.format("   >>> ## STARTING NEW ADAPTATION PROCESS (%s) <<<", correlationId));
			IKnowledgeModule theKnowledgeModule = theAnalyzingModule.getTheKnowledgeModule();
			IKnowledge theKnowledge = theKnowledgeModule.getTheKnowledge();
			
			
			IAdaptationReport theReport = theKnowledge.getAdapationReport(correlationId);
			// IN_PROGRESS is saved before projecting, so the report shows the start even if the
			// process aborts next.
			theReport.reportStatus(EAdaptationProcessStatus.IN_PROGRESS, null);
			theKnowledge.saveAdaptationReport(theReport);
			
			ISystemConfiguration theCurrentSystemConfiguration = theKnowledge.getCurrentSystemConfiguration();
			ISystemConfiguration theNextSystemConfiguration = null;
			try {
				theNextSystemConfiguration = theAnalyzingModule.getTheSystemConfigurationModelOperator().project(theCurrentSystemConfiguration, theAdaptationRulesSystemConfiguration);
			} catch (ModelOperationException e) {
				// Aborting marks the report EXITED, one of the statuses this module subscribed to.
				// Returning here skips storing a candidate and planning.
				theAnalyzingModule.abortAdaptation(correlationId, "Analyzing - Model Operation Exception");
				return;
			}
			// The candidate stays pending in the knowledge until the executor confirms it or an
			// abort discards it.
			theKnowledge.setFuturibleSystemConfiguration(theNextSystemConfiguration);
			if (theReport != null) {
				theReport.reportTheCurrentSystemConfiguration(theCurrentSystemConfiguration);
				theReport.reportTheNextSystemConfiguration(theNextSystemConfiguration);
				theReport.reportTheAdaptationRulesProposal(theAdaptationRulesSystemConfiguration);
				theKnowledge.saveAdaptationReport(theReport);
			}
			IPlannerModule planningModule = theAnalyzingModule.getThePlanningModule();
			if (planningModule != null) {
				// Runs synchronously on this worker thread. With no planner set nothing more
				// happens, and the request stays at the head until its report reaches EXITED or
				// SUCCEEDED.
				planningModule.plan(correlationId, theAdaptationRulesSystemConfiguration);
			}
		}
	}
}
