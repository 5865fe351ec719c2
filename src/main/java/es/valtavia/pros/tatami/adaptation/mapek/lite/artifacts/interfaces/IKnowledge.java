/*
 * Shared knowledge of the loop: named knowledge properties, a current and a futurible system
 * configuration with a configuration history, and adaptation reports. Its two setters take an
 * IAdaptationReportsManager and an IModelsRepository, whose methods match the report methods and
 * configuration methods here. The Analyzing Module can subscribe to changes in adaptation
 * processes, filtered by a list of statuses.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;

import java.util.List;

public interface IKnowledge extends ILoopResource {

	public IKnowledge setAdaptationReportsManager(IAdaptationReportsManager theManager);

	public IKnowledge setModelRepository(IModelsRepository theRepo);

	// Knowledge properties
	public IKnowledgeProperty getKnowledgeProperty(String property);

	/**
	 * Creates a property from its name alone, with no starting value.
	 */
	public IKnowledgeProperty createKnowledgeProperty(String property);

	/**
	 * Creates a property with a starting value of any type.
	 */
	public IKnowledgeProperty createKnowledgeProperty(String property, Object value);

	/**
	 * Takes the property object itself, not a name and value pair.
	 */
	public IKnowledge updateKnowledgeProperty(IKnowledgeProperty property);

	// System configurations
	public ISystemConfiguration getCurrentSystemConfiguration();

	public IKnowledge setCurrentSystemConfiguration(ISystemConfiguration theSystemConfiguration);

	public ISystemConfiguration getFuturibleSystemConfiguration();

	public IKnowledge setFuturibleSystemConfiguration(ISystemConfiguration theSystemConfiguration);

	/**
	 * Takes no argument, so it acts on whatever futurible configuration was set before.
	 * abortFuturibleSystemConfiguration below does the same.
	 */
	public IKnowledge confirmFuturibleSystemConfiguration();

	public IKnowledge abortFuturibleSystemConfiguration();

	public List<ISystemConfiguration> getSystemConfigurationHistory();

	// Adaptation reports
	public List<IAdaptationReport> getAdapationReports();

	/**
	 * Each report method returns IKnowledge for chaining, except the create and get methods, which
	 * return the report itself.
	 */
	public IAdaptationReport createAdaptationReport();

	public IAdaptationReport getAdapationReport(String correlationId);

	public IKnowledge saveAdaptationReport(IAdaptationReport theReport);

	/**
	 * The Analyzing Module is told of each adaptation process that reaches one of these status
	 */
	public IKnowledge subscribeToChangesInAdaptationProcesses(IAnalyzingModule theAnalyzingModule,
			List<EAdaptationProcessStatus> status);

}
