/*
 * Middle stage of an adaptation. Given a correlation id and rules, it asks the attached planner
 * for a plan built from the current system configuration, records the plan in the report and hands
 * it to the executing module on the same thread. A missing planner, or either of the two caught
 * planning exceptions, ends the process through abortAdaptation, which marks the report EXITED. A
 * static search method finds a registered planner module through a bundle context.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IPlanner;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IExecutorModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IKnowledgeModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IPlannerModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions.NoSystemConfigurationException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions.PlanningNoAdaptationPlanException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiUtils;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class PlannerModule extends LoopModule implements IPlannerModule {

	//#########################################################################
	// ATTRIBUTES
	//#########################################################################
	protected static SmartLogger logger = SmartLogger.getLogger(PlannerModule.class);

	/**
	 * Next stage. When it is null, a plan is produced and reported but never executed.
	 */
	protected IExecutorModule theExecutingModule = null;
	protected IPlanner thePlanner = null;
	
	
	//#########################################################################
	// CONSTRUCTOR
	//#########################################################################
	public PlannerModule(final BundleContext context, final String id) {
		super(context, id);
		addImplementedInterface(IPlannerModule.class.getName());
	}
	
	
	//#########################################################################
	// CONVENIENCE METHODS
	//#########################################################################
	public static IPlannerModule search(final BundleContext context) {
		// If the lookup yields null, the cast keeps it null and the caller receives null.
		return (IPlannerModule) OSGiUtils.getService(context, IPlannerModule.class);
	}
	
	
	//#########################################################################
	// SETTERS AND GETTERS
	//#########################################################################

	public IPlannerModule setThePlanner(final IPlanner thePlanner) {
		this.thePlanner = thePlanner;
		return this;
	}
	
	public IPlanner getThePlanner() {
		return thePlanner;
	}
	
	
	public IPlannerModule setTheExecutingModule(final IExecutorModule theModule) {
		theExecutingModule = theModule;
		return this;
	}
	
	public IExecutorModule getExecutingModule() {
		return theExecutingModule;
	}
	
	
	//#########################################################################
	// INTERFACE IMPLEMENTATION: IPlannerModule
	//#########################################################################
	@Override
	public IPlannerModule plan(final String correlationId, final IRuleSystemConfiguration theSystemConfiguration) {
		
		// Reads the inherited field directly, the same value getTheKnowledgeModule returns; both
		// it and its knowledge must be set.
		IKnowledgeModule theKnowledgeModule = this.theKnowledgeModule;
		IKnowledge theKnowledge = theKnowledgeModule.getTheKnowledge();
		// When no report exists for the id, the aborts below are skipped too, so the pending
		// candidate configuration is left as it is.
		IAdaptationReport theReport = theKnowledge.getAdapationReport(correlationId);
		
		if (getThePlanner() == null) {
			if (theReport != null) {
				abortAdaptation(correlationId, "No Planner attached to the Planning module ...");
				theKnowledge.saveAdaptationReport(theReport);
			}
			// Returns null here, while every other path returns this.
			return null;
		}

		
		IAdaptationPlan theAdaptationPlan = null;
		ISystemConfiguration theCurrentSystemConfiguration = theKnowledge.getCurrentSystemConfiguration();
		try {
			// The planner receives the rules together with the current configuration, not the
			// candidate stored during analysis.
			theAdaptationPlan = getThePlanner().plan(correlationId, theSystemConfiguration, theCurrentSystemConfiguration);
			
			if (theReport != null) {
				theReport.reportTheAdaptationPlan(theAdaptationPlan);
				theKnowledge.saveAdaptationReport(theReport);
			}
		} catch (NoSystemConfigurationException e) {
			if (theReport != null) {
				abortAdaptation(correlationId,"No current System Configuration");
				theKnowledge.saveAdaptationReport(theReport);
			}
		} catch (PlanningNoAdaptationPlanException e) {
			if (theReport != null) {
				abortAdaptation(correlationId,"No Adaptation Plan required");
				theKnowledge.saveAdaptationReport(theReport);
			}
		}
		
		// A null plan returned without an exception also stops here, and in that case nothing in
		// this method ends the process.
		if (theAdaptationPlan == null) {
			return this;
		}
		
		IExecutorModule theExecutingModule = getExecutingModule();
		if (theExecutingModule != null) {
			// Runs synchronously, so this call returns only after the executing module's execute
			// returns.
			theExecutingModule.execute(correlationId, theAdaptationPlan);
		}
		
		return this;
	}

}
