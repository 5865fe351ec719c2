/*
 * Record of one adaptation process, filled in stage by stage through report methods that return
 * the report for chaining, each paired with a getter. It covers the starting rule, symptoms, the
 * current and next configurations, the rules' proposal, the adaptation plan, a second plan for
 * exceptions, and statuses with comments.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;

import java.util.List;

/**
 * What happened in an adaptation process, from its request to its end
 */
public interface IAdaptationReport
{
	public int getReportStep();

	public String getReportId();

	/**
	 * MemoryAdaptationReportsManager.getReport looks reports up by this value, ignoring case.
	 */
	public String getCorrelationId();

	public String getTimeStamp();

	public IAdaptationReport initiatedByAdaptationRule(String ruleId);

	public String getInitiatedByAdaptationRuleId();

	public IAdaptationReport reportSymptom(ISymptom theSymptom);

	public List<ISymptom> getSymptoms();

	public IAdaptationReport reportTheCurrentSystemConfiguration(ISystemConfiguration theCurrentSystemConfiguration);

	public ISystemConfiguration getTheCurrentSystemConfiguration();

	public IAdaptationReport reportTheNextSystemConfiguration(ISystemConfiguration theNextSystemConfiguration);

	public ISystemConfiguration getTheNextSystemConfiguration();

	public IAdaptationReport reportTheAdaptationRulesProposal(IRuleSystemConfiguration theRulesProposal);

	public IRuleSystemConfiguration getTheRulesProposalSystemConfiguration();

	public IAdaptationReport reportTheAdaptationPlan(IAdaptationPlan thePlan);

	public IAdaptationPlan getTheAdaptationPlan();

	/**
	 * Takes a whole IAdaptationPlan, the same type that IExecutor.execute returns for the actions
	 * it could not execute.
	 */
	public IAdaptationReport reportTheAdaptationPlanExceptions(IAdaptationPlan thePlanExceptions);

	public IAdaptationPlan getTheAdaptationPlanExceptions();

	/**
	 * The status and comments given here are the two fields of AdaptationProcessStatus, which is
	 * the element type of getReportStatusHistory and the type returned by getTheCurrentStatus.
	 */
	public IAdaptationReport reportStatus(EAdaptationProcessStatus status, String comments);

	public List<AdaptationProcessStatus> getReportStatusHistory();

	public AdaptationProcessStatus getTheCurrentStatus();
}
