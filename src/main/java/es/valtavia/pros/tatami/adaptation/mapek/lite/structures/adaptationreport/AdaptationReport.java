/*
 * Records one pass of an adaptation loop as a mutable report. Construction stamps a fresh
 * correlation id, a report id derived from it, a timestamp and an initial REQUESTED status. Each
 * report* method stores one stage's result and returns the same instance, so the calls can be
 * chained. Status changes are appended to a history list whose last entry is taken as the current
 * status. Equality and hashing depend only on the correlation id, compared without regard to case.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.AdaptationProcessStatus;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.ISymptom;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.osgi.utils.interfaces.IIdentifiable;
import es.valtavia.pros.tatami.osgi.utils.interfaces.ITimeStamped;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * IAdaptationReport implementation
 */
public class AdaptationReport implements IAdaptationReport
{
	/**
	 * Always overwritten by the constructor, so the -1 default is never seen from outside.
	 */
	protected int reportStep = -1;
	protected String reportId = null;
	protected String correlationId = null;
	protected String initiatedByAdaptationRuleId = null;
	protected String timestamp = null;

	/**
	 * Stays null until the first reportSymptom call, so getSymptoms returns null rather than an
	 * empty list for a report with no symptoms.
	 */
	protected List<ISymptom> symptoms = null;
	protected ISystemConfiguration theCurrentSystemConfiguration = null;
	protected ISystemConfiguration theNextSystemConfiguration = null;
	protected IRuleSystemConfiguration theAdaptationRuleProposalSystemConfiguration = null;
	protected IAdaptationPlan theAdaptationPlan = null;
	protected IAdaptationPlan theAdaptationPlanExceptions = null;
	/**
	 * Created by the field initialiser, which runs before the constructor body, so the
	 * constructor's first reportStatus call already has a list to append to.
	 */
	protected List<AdaptationProcessStatus> theStatusHistory = new ArrayList<AdaptationProcessStatus>();

	/**
	 * Protected, so instances come from create or from subclasses.
	 */
	protected AdaptationReport(int step)
	{
		// Initialization of internal properties
		this.reportStep = step;
		this.correlationId = IIdentifiable.getFreshId();
		// The report id is the correlation id with a prefix, for example a correlation id of abc
		// gives report-abc.
		this.reportId = String.format("report-%s", this.correlationId);
		this.timestamp = ITimeStamped.getCurrentTimeStamp();
		// Seeds the history, so getTheCurrentStatus returns REQUESTED until another status is
		// reported.
		this.reportStatus(EAdaptationProcessStatus.REQUESTED, null);
	}

	public static AdaptationReport create(int step)
	{
		return new AdaptationReport(step);
	}
	
	/**
	 * @see IAdaptationReport.getReportStep
	 */
	public int getReportStep()
	{
		return this.reportStep;
	}

	/**
	 * @see IAdaptationReport.getReportId
	 */
	public String getReportId()
	{
		return this.reportId;
	}

	/**
	 * @see IIdentifiable.getCorrelationId
	 */
	@Override
	public String getCorrelationId()
	{
		return this.correlationId;
	}	
	
	/**
	 * @see IAdaptationReport.getTimeStamp()
	 */
	public String getTimeStamp() 
	{
		return this.timestamp;
	}


	/**
	 * @see IAdaptationReport.initiatedByAdaptationRule()
	 */
	public IAdaptationReport initiatedByAdaptationRule(String ruleId) 
	{
		// Replaces any rule id set earlier, and null is stored as given.
		this.initiatedByAdaptationRuleId = ruleId;
		return this;
	}
	
	/**
	 * @see IAdaptationReport.getInitiatedByAdaptationRuleId()
	 */
	public String getInitiatedByAdaptationRuleId() 
	{
		return this.initiatedByAdaptationRuleId;
	} 
	
	/**
	 * @see IAdaptationReport.reportSymptom()
	 */
	public IAdaptationReport reportSymptom(ISymptom theSymptom) 
	{
		// The list is created lazily, on the first symptom.
		if(this.symptoms == null)
		{
			this.symptoms = new ArrayList<ISymptom>();
		}
		
		// Insertion order is kept, and duplicates and null entries are stored as they come.
		this.symptoms.add(theSymptom);
		return this;
	}

	/**
	 * @see IAdaptationReport.getSymptoms()
	 */
	public List<ISymptom> getSymptoms() 
	{
		return this.symptoms;
	}
	
	/**
	 * @see IAdaptationReport.reportTheCurrentSystemConfiguration()
	 */
	public IAdaptationReport reportTheCurrentSystemConfiguration(ISystemConfiguration theCurrentSystemConfiguration) 
	{
		this.theCurrentSystemConfiguration = theCurrentSystemConfiguration;
		return this;
	}

	/**
	 * @see IAdaptationReport.getTheCurrentSystemConfiguration()
	 */
	public ISystemConfiguration getTheCurrentSystemConfiguration()
	{
		return this.theCurrentSystemConfiguration;
	}


	/**
	 * @see IAdaptationReport.reportTheNextSystemConfiguration()
	 */
	public IAdaptationReport reportTheNextSystemConfiguration(ISystemConfiguration theNextSystemConfiguration) 
	{
		this.theNextSystemConfiguration = theNextSystemConfiguration;
		return this;
	}

	/**
	 * @see IAdaptationReport.getTheNextSystemConfiguration()
	 */
	public ISystemConfiguration getTheNextSystemConfiguration()
	{
		return this.theNextSystemConfiguration;
	}
	
	/**
	 * @see IAdaptationReport.reportTheAdaptationRulesProposal()
	 */
	public IAdaptationReport reportTheAdaptationRulesProposal(IRuleSystemConfiguration theRulesProposal) 
	{
		this.theAdaptationRuleProposalSystemConfiguration = theRulesProposal;
		return this;
	}

	/**
	 * @see IAdaptationReport.getTheRulesProposalSystemConfiguration()
	 */
	public IRuleSystemConfiguration getTheRulesProposalSystemConfiguration() 
	{
		return this.theAdaptationRuleProposalSystemConfiguration;
	}

	
	/**
	 * @see IAdaptationReport.reportTheAdaptationPlan()
	 */
	public IAdaptationReport reportTheAdaptationPlan(IAdaptationPlan thePlan) 
	{
		this.theAdaptationPlan = thePlan;
		return this;
	}
	
	/**
	 * @see IAdaptationReport.getTheAdaptationPlan()
	 */
	public IAdaptationPlan getTheAdaptationPlan() 
	{
		return this.theAdaptationPlan;
	}

	/**
	 * @see IAdaptationReport.reportTheAdaptationPlanExceptions()
	 */
	public IAdaptationReport reportTheAdaptationPlanExceptions(IAdaptationPlan thePlanExceptions) 
	{
		this.theAdaptationPlanExceptions = thePlanExceptions;
		return this;
	}
	
	/**
	 * @see IAdaptationReport.getTheAdaptationPlanExceptions()
	 */
	public IAdaptationPlan getTheAdaptationPlanExceptions() 
	{
		return this.theAdaptationPlanExceptions;
	}

	/**
	 * @see IAdaptationReport.reportStatus()
	 */
	public IAdaptationReport reportStatus(EAdaptationProcessStatus status, String comments) 
	{
		// Goes through the getter rather than the field, so a subclass that overrides
		// getReportStatusHistory also changes where new entries are stored.
		this.getReportStatusHistory().add(AdaptationProcessStatus.create(status, comments));
		return this;
	}
	
	/**
	 * @see IAdaptationReport.getReportStatusHistory()
	 */
	public List<AdaptationProcessStatus> getReportStatusHistory()
	{
		// Returns the live list rather than a copy, so anything a caller adds becomes part of the
		// history.
		return this.theStatusHistory;
	}

	/**
	 * @see IAdaptationReport.getTheCurrentStatus()
	 */
	public AdaptationProcessStatus getTheCurrentStatus()
	{
		if(this.getReportStatusHistory() == null)
		{
			return null;
		}
		else
		{
			// The most recent entry is the current status. For example, after REQUESTED and then a
			// second reported status, the second one is returned.
			return this.getReportStatusHistory().get(this.getReportStatusHistory().size() - 1);
		}
	}

	@Override
	public boolean equals(Object obj) 
	{
		if(obj == null)
			return false;
		
		// A non-report argument fails the cast, and a null correlation id on the other report
		// throws on equalsIgnoreCase. Both are caught and yield false.
		try
		{
			IAdaptationReport theReport = (IAdaptationReport)obj;
			return theReport.getCorrelationId().equalsIgnoreCase(this.getCorrelationId());
		}
		catch(Exception exception)
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// Lowercasing with Locale.ROOT keeps the hash consistent with the case-insensitive equals,
		// so ABC and abc hash alike.
		return this.getCorrelationId() == null ? 0 : this.getCorrelationId().toLowerCase(Locale.ROOT).hashCode();
	}

}
