/*
 * Shared knowledge store for analyzing modules. Knowledge properties live in a map kept as this
 * resource's own property under PROPERTIES_KEY. Current, futurible and historical system
 * configurations are delegated to an injected models repository, and adaptation reports to an
 * injected reports manager. Creating or saving a report synchronously notifies each subscribed
 * analyzing module whose status list contains the report's current status. The futurible
 * configuration is the pending target: confirming promotes it to current and clears it, while
 * aborting only clears it.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IAdaptationReportsManager;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledgeProperty;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IModelsRepository;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.KnowledgeProperty;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;

/**
 * <p>
 * Base implementation of a Knowledge adaptation-ready resource entity, which
 * will be the shared common knowledge for all Analyzing Modules 
 * </p>
 * 
 */
public class Knowledge extends LoopResource implements IKnowledge {

	/**
	 * Key of the resource property that holds the id-to-KnowledgeProperty map.
	 */
	public static final String PROPERTIES_KEY = "properties";

	/**
	 * Report methods below dereference this without a null check, so it must be set before any
	 * report is created, read or saved.
	 */
	protected IAdaptationReportsManager theReportsManager = null;

	/**
	 * While this is null, every configuration method logs a warning and returns null.
	 */
	protected IModelsRepository theModelsRepository = null;

	// Subscription to Adaptation Process Changes
	private List<SubscriptionToAdaptationProcessChanges> adaptationProcessChangesSubscriptions = null;

	/**
	 * An empty map is installed at construction so that lookups and creations work before any
	 * property exists.
	 */
	public Knowledge(BundleContext context, String id) {
		super(context, id);

		logger = SmartLogger.getLogger(this.getClass().getName());

		addImplementedInterface(IKnowledge.class.getName());

		setKnowledgeProperties(new HashMap<String, IKnowledgeProperty>());
	}

	/**
	 * This method defines the IAdaptationReportsManager that will be used by
	 * this Knowledge to store AdaptationReports
	 */
	@Override
	public IKnowledge setAdaptationReportsManager(
			IAdaptationReportsManager theManager) {
		theReportsManager = theManager;
		return this;
	}

	/**
	 * This method defines the IModelsRepository that will be used by this
	 * Knowledge
	 */
	@Override
	public IKnowledge setModelRepository(IModelsRepository theRepo) {
		theModelsRepository = theRepo;
		return this;
	}

	protected IModelsRepository getModelsRepository() {
		return theModelsRepository;
	}

	protected void setKnowledgeProperties(Map<String, IKnowledgeProperty> props) {
		setProperty(PROPERTIES_KEY, props);
	}

	@SuppressWarnings("unchecked")
	protected Map<String, IKnowledgeProperty> getKnowledgeProperties() {
		// Unchecked cast: the stored value is trusted to be the map installed by
		// setKnowledgeProperties.
		return (Map<String, IKnowledgeProperty>) getProperty(PROPERTIES_KEY, Map.class);
	}

	@Override
	public IKnowledgeProperty getKnowledgeProperty(String property) {
		Map<String, IKnowledgeProperty> props = getKnowledgeProperties();
		
		// Returns null for an id that was never created or updated.
		return props.get(property);
	}
	
	@Override
	public IKnowledgeProperty createKnowledgeProperty(String property) {
		Map<String, IKnowledgeProperty> props = getKnowledgeProperties();
		
		// A new property replaces any existing map entry with the same id; it is put in the map
		// before start() is called.
		IKnowledgeProperty theNewProperty = new KnowledgeProperty(getBundleContext(), property);
		
		props.put(property, theNewProperty);
		
		theNewProperty.start();
		
		return theNewProperty;
	}
	
	@Override
	public IKnowledgeProperty createKnowledgeProperty(String property, Object value) {
		Map<String, IKnowledgeProperty> props = getKnowledgeProperties();
		
		IKnowledgeProperty theNewProperty = new KnowledgeProperty(getBundleContext(), property);
		
		props.put(property, theNewProperty);
		
		// Same flow as the single-argument variant, except that the value is assigned before
		// start().
		theNewProperty.setValue(value);
		
		theNewProperty.start();
		
		return theNewProperty;
	}
	
	@Override
	public IKnowledge updateKnowledgeProperty(IKnowledgeProperty property) {
		// A null argument is ignored; otherwise the entry is keyed by the property's own id,
		// replacing any earlier one.
		if ( property != null ) {
			Map<String, IKnowledgeProperty> props = getKnowledgeProperties();
			
			props.put(property.getId(), property);
		}
		
		return this;
	}
	
	@Override
	public ISystemConfiguration getCurrentSystemConfiguration() {
		if (getModelsRepository() == null) {
			logger.warn("No Models Repository defined. Cannot get the current System Configuration");
			return null;
		}

		return getModelsRepository().getCurrentSystemConfiguration();
	}

	@Override
	public IKnowledge setCurrentSystemConfiguration(
			ISystemConfiguration theSystemConfiguration) {
		if (getModelsRepository() == null) {
			logger.warn("No Models Repository defined. Cannot set the current System Configuration");
			// Without a repository this returns null rather than this, so a chained call on the
			// result would fail.
			return null;
		}

		getModelsRepository().setCurrentSystemConfiguration(
				theSystemConfiguration);

		return this;
	}

	@Override
	public IKnowledge setFuturibleSystemConfiguration(
			ISystemConfiguration theSystemConfiguration) {
		if (getModelsRepository() == null) {
			logger.warn("No Models Repository defined. Cannot set the futurible System Configuration");
			return null;
		}

		getModelsRepository().setFuturibleSystemConfiguration(
				theSystemConfiguration);

		return this;
	}

	@Override
	public ISystemConfiguration getFuturibleSystemConfiguration() {
		if (getModelsRepository() == null) {
			logger.warn("No Models Repository defined. Cannot set the futurible System Configuration");
			return null;
		}
		
		return getModelsRepository().getFuturibleSystemConfiguration();
	}

	@Override
	public List<ISystemConfiguration> getSystemConfigurationHistory() {
		if (getModelsRepository() == null) {
			logger.warn("No Models Repository defined. Cannot get the System Configuration History");
			return null;
		}
				
		return getModelsRepository().getSystemConfigurationsHistory();
	}

	@Override
	public IKnowledge confirmFuturibleSystemConfiguration() {
		// Without a pending configuration this is a no-op; otherwise the pending one becomes
		// current and the pending slot is cleared, in that order.
		ISystemConfiguration theFuturibleSystemConfiguration = getFuturibleSystemConfiguration();
		if (theFuturibleSystemConfiguration == null)
			return this;
		setCurrentSystemConfiguration(theFuturibleSystemConfiguration);
		setFuturibleSystemConfiguration(null);
		return this;
	}

	@Override
	public IKnowledge abortFuturibleSystemConfiguration() {
		// Clears the pending configuration and leaves the current one unchanged.
		setFuturibleSystemConfiguration(null);
		return this;
	}

	@Override
	public List<IAdaptationReport> getAdapationReports() {
		return theReportsManager.getReports();
	}

	@Override
	public IAdaptationReport createAdaptationReport() {
		IAdaptationReport r = theReportsManager.createNewReport();
		// Subscribers are notified with the new report's initial status before it is returned to
		// the caller.
		notifySubscribers(r);
		return r;
	}

	@Override
	public IAdaptationReport getAdapationReport(String correlationId) {
		return theReportsManager.getReport(correlationId);
	}

	@Override
	public IKnowledge saveAdaptationReport(IAdaptationReport theReport) {
		theReportsManager.saveReport(theReport);
		// The report is stored before subscribers are notified, so a subscriber that reads it back
		// gets the saved state.
		notifySubscribers(theReport);
		return this;
	}

	@Override
	public IKnowledge subscribeToChangesInAdaptationProcesses(
			IAnalyzingModule theAnalyzingModule, List<EAdaptationProcessStatus> status) {
		// The list is created lazily; a module that subscribes twice is notified twice for each
		// matching change.
		if (getTheSubscriptionsToAdaptationProcessChanges() == null) {
			adaptationProcessChangesSubscriptions = new ArrayList<SubscriptionToAdaptationProcessChanges>();
		}

		getTheSubscriptionsToAdaptationProcessChanges().add(
				new SubscriptionToAdaptationProcessChanges(theAnalyzingModule, status));

		return this;
	}

	private List<SubscriptionToAdaptationProcessChanges> getTheSubscriptionsToAdaptationProcessChanges() {
		return adaptationProcessChangesSubscriptions;
	}

	private void notifySubscribers(IAdaptationReport theReport) {
		if (getTheSubscriptionsToAdaptationProcessChanges() == null) {
			return;
		}

		// Notification runs in subscription order on the caller's thread, inside
		// createAdaptationReport or saveAdaptationReport.
		for (SubscriptionToAdaptationProcessChanges subscription : getTheSubscriptionsToAdaptationProcessChanges()) {
			if (checkNotifyAnalyzingModule(subscription, theReport
					.getTheCurrentStatus().getStatus())) {
				subscription.getTheAnalyzingModule().onAdaptationProcessChange(
						theReport);
			}
		}
	}

	private boolean checkNotifyAnalyzingModule(
			SubscriptionToAdaptationProcessChanges subscription,
			EAdaptationProcessStatus status) {
		// A module subscribed with a list of two statuses is notified only when the report's
		// current status equals one of those two.
		return subscription.getSubscribedStatus().contains(status);
	}

	/**
	 * This is a simple private subclass to hold subscription information of
	 * Analyzing Modules to changes in the state of adaptation proceses
	 * 
	 * 
	 */
	private class SubscriptionToAdaptationProcessChanges {
		/**
		 * Subscriber that receives onAdaptationProcessChange callbacks.
		 */
		private IAnalyzingModule theModule = null;

		/**
		 * Statuses that trigger a notification to this subscriber.
		 */
		private List<EAdaptationProcessStatus> status = null;

		public SubscriptionToAdaptationProcessChanges(
				IAnalyzingModule theModule,
				List<EAdaptationProcessStatus> status) {
			this.theModule = theModule;
			this.status = status;
		}

		public IAnalyzingModule getTheAnalyzingModule() {
			return theModule;
		}

		public List<EAdaptationProcessStatus> getSubscribedStatus() {
			return status;
		}
	}

}
