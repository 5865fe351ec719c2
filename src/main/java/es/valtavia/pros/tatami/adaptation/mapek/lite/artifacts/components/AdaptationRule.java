/*
 * Abstract base for adaptation rules, which watch knowledge property services in the OSGi registry
 * and turn a relevant change into an adaptation request. setListenToKnowledgePropertyChanges adds
 * one filter term per property id and re-registers this object as a service listener with an OR of
 * all the terms. serviceChanged then fetches the changed property and checks whether the rule is
 * affected. If so, it opens a report through the analyzing module, calls onExecute for the next
 * configuration and passes it on with requestPlanning, or aborts the report when the rule throws.
 * The analyzing module must be set before events arrive, or affected changes are dropped. Static
 * helpers look rules up in the registry, optionally by id.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IAdaptationRule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledgeProperty;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.RuleException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.RuleNotAffectedException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.Symptom;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiUtils;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;

/**
 * <p>
 * Base abstract implementation of the IAdaptationRule interface
 * </p>
 * 
 */
public abstract class AdaptationRule extends LoopResource implements
		IAdaptationRule, ServiceListener {

	public final static String ANALYZING_MODULE = "analyzing-module";

	// Reference to the AnalyzingModule
	protected IAnalyzingModule theAnalyzingModule = null;

	/**
	 * Concatenation of one "(&(objectClass=...)(id=...))" term per watched property, empty until
	 * the first subscription; for example, watching "cpu" and then "mem" yields two adjacent
	 * terms, wrapped later as "(|term1term2)".
	 */
	protected String propertiesFilter = "";

	/**
	 * The logger is replaced with one named after the concrete subclass, and IAdaptationRule is
	 * added to the interface names this resource declares.
	 */
	public AdaptationRule(BundleContext context, String id) {
		super(context, id);

		logger = SmartLogger.getLogger(this.getClass().getName());

		addImplementedInterface(IAdaptationRule.class.getName());
	}

	public static IAdaptationRule getService(BundleContext context) {
		return (IAdaptationRule) OSGiUtils.getService(context,
				IAdaptationRule.class);
	}

	public static IAdaptationRule getService(BundleContext context,
			String resourceId) {
		// Matches the "id" service property exactly; for example, resourceId "r1" gives the filter
		// "(id=r1)".
		String filter = String.format("(%s=%s)", "id", resourceId);
		return (IAdaptationRule) OSGiUtils.getService(context,
				IAdaptationRule.class, filter);
	}

	public static List<IAdaptationRule> getServices(BundleContext context) {
		return OSGiUtils.getServices(context, IAdaptationRule.class);
	}

	public static List<IAdaptationRule> getServices(BundleContext context,
			String resourceId) {
		String filter = String.format("(%s=%s)", "id", resourceId);
		return OSGiUtils.getServices(context, IAdaptationRule.class, filter);
	}

	public IAnalyzingModule getTheAnalyzingModule() {
		return theAnalyzingModule;
	}

	/**
	 * Returns this so the setter can be chained.
	 */
	public IAdaptationRule setTheAnalyzingModule(IAnalyzingModule theModule) {
		theAnalyzingModule = theModule;

		return this;
	}

	@Override
	public void setListenToKnowledgePropertyChanges(String propertyId) {
		try {
			// For propertyId "cpu" this builds "(&(objectClass=<IKnowledgeProperty class
			// name>)(id=cpu))".
			String newPropFilter = String.format("(&(%s=%s)(%s=%s))",
					Constants.OBJECTCLASS, IKnowledgeProperty.class.getName(),
					"id", propertyId);

			// No duplicate check is made; watching the same id twice repeats the term, which
			// leaves the OR match unchanged.
			propertiesFilter = propertiesFilter + newPropFilter;

			// Re-registering the listener replaces its previous filter
			getBundleContext().addServiceListener(this,
					"(|" + propertiesFilter + ")");
		} catch (InvalidSyntaxException e) {
			// The exception is only printed and the method returns normally.
			e.printStackTrace();
		}
	}

	@Override
	public void serviceChanged(ServiceEvent event) {
		// Called for every event type the filter matches, including registration and
		// unregistration; the cast relies on the filter admitting only IKnowledgeProperty
		// services.
		IKnowledgeProperty property = (IKnowledgeProperty) getBundleContext()
				.getService(event.getServiceReference());

		// First, we check whether this change affects the Rule
		if (!checkAffectedByChange(property)) {
			logger.trace(String.format("<Rule %s> Not affected by property %s change", getId(), property.getId()));
			return;
		}

		// Here, we retrieve the next SystemConfiguration in which the system
		// should be
		IRuleSystemConfiguration theNextConfiguration = null;

		// With no Analyzing Module, there is nobody to report to nor to ask
		if (getTheAnalyzingModule() == null) {
			return;
		}

		// First, we create the report
		IAdaptationReport theReport = getTheAnalyzingModule()
				.startingAdaptationProcessRequest();

		// Then, we add the information about who asks for the adaptation with
		// some of the properties
		theReport.initiatedByAdaptationRule(getId());
		// The symptom records the property's id together with the value it has at the time of the
		// event.
		theReport.reportSymptom(new Symptom(property.getId(), property.getValue()));

		try {
			logger.trace(String.format("<Rule %s> Asking for the next System Configuration", getId()));
			logger.debug(String.format("<Rule %s> Executing ...", getId()));
			// onExecute is the subclass hook that computes the target configuration; its rule
			// exceptions are turned into aborts below.
			theNextConfiguration = onExecute(property);
		} catch (RuleNotAffectedException e) {
			// Both exception paths abort the report by its correlation id, so a report opened
			// above is never left without an outcome; only the reason text differs.
			getTheAnalyzingModule().abortAdaptation(
					theReport.getCorrelationId(), "Rule not affected - nothing to do!");
			return;
		} catch (RuleException ex) {
			getTheAnalyzingModule().abortAdaptation(
					theReport.getCorrelationId(), ex.getCausa());
			return;
		}

		// Then, we request to the Analyzing Module via the IAnalyzingModule
		// interface
		IAnalyzingModule theAnalyzingModule = getTheAnalyzingModule();

		// The module is re-read and checked again; if it is null here, planning is never requested
		// for this report.
		if (theAnalyzingModule != null) {
			logger.trace(String.format("<Rule %s> Request Planning (%s)", getId(), theReport.getCorrelationId()));
			theAnalyzingModule.requestPlanning(theReport.getCorrelationId(),
					theNextConfiguration);
		}

	}
}
