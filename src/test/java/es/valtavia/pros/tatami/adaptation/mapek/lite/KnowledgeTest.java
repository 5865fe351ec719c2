/*
 * Checks the Knowledge component and its storage inside an embedded Felix. knowledge() builds a
 * Knowledge backed by in-memory stores for models and reports. The tests cover knowledge
 * properties published as OSGi services, the current and futurible configurations with their
 * history, the file layout of a file repository, adaptation reports with their status history, and
 * which status changes reach a subscribed analyzing module.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.Knowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledgeProperty;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.KnowledgeProperty;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modelrepository.file.FileModelsRepository;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modelrepository.memory.MemoryModelsRepository;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl.AnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.AdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.MemoryAdaptationReportsManager;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.impl.basic.SystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiUtils;
import es.valtavia.pros.tatami.utils.file.FileMgmt;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.ServiceEvent;

/**
 * Knowledge: its properties, configurations, models repositories and adaptation reports
 */
class KnowledgeTest extends FelixTest {

	/**
	 * Three plain configurations with the same reference model, told apart only by id.
	 */
	static final ISystemConfiguration C0 = SystemConfiguration.build("c0", "m");
	static final ISystemConfiguration C1 = SystemConfiguration.build("c1", "m");
	static final ISystemConfiguration C2 = SystemConfiguration.build("c2", "m");

	/**
	 * Sets both stores on each new Knowledge. A Knowledge built without them returns null for its
	 * current configuration, as the futurible test shows at its end.
	 */
	Knowledge knowledge() {
		Knowledge theKnowledge = new Knowledge(context, "Knowledge");
		theKnowledge.setModelRepository(new MemoryModelsRepository(context)).setAdaptationReportsManager(new MemoryAdaptationReportsManager());
		return theKnowledge;
	}

	@Test
	void propertiesAreRegisteredAndTheirNewValuesReachListeners() throws Exception {
		Knowledge theKnowledge = knowledge();
		// The property is registered as a service whose id and value are service properties, so an
		// LDAP filter on both of them finds it.
		IKnowledgeProperty theProperty = theKnowledge.createKnowledgeProperty("temperature", 20);
		assertSame(theProperty, theKnowledge.getKnowledgeProperty("temperature"));
		assertSame(theProperty, OSGiUtils.getService(context, IKnowledgeProperty.class, "(&(id=temperature)(value=20))"));

		List<Object> heard = new ArrayList<Object>();
		// Records only MODIFIED events, and the "(id=temperature)" filter keeps other properties'
		// events out.
		context.addServiceListener(e -> {
			if (e.getType() == ServiceEvent.MODIFIED)
				heard.add(e.getServiceReference().getProperty(KnowledgeProperty.PROPERTY_VALUE));
		}, "(id=temperature)");
		// Setting the value modifies the service registration, so the listener hears the new value
		// 25 exactly once.
		theProperty.setValue(25);
		assertEquals(List.of(25), heard);

		// A property built outside the Knowledge is taken in by updateKnowledgeProperty and can
		// then be found by its id.
		IKnowledgeProperty theOther = new KnowledgeProperty(context, "pressure");
		theKnowledge.updateKnowledgeProperty(theOther);
		assertSame(theOther, theKnowledge.getKnowledgeProperty("pressure"));
		// A property created without a value has a null value.
		assertNull(theKnowledge.createKnowledgeProperty("humidity").getValue());
	}

	@Test
	void futuribleConfigurationIsConfirmedOrAborted() {
		Knowledge theKnowledge = knowledge();
		// Confirming makes the futurible configuration current and clears the futurible.
		theKnowledge.setCurrentSystemConfiguration(C0).setFuturibleSystemConfiguration(C1).confirmFuturibleSystemConfiguration();
		assertSame(C1, theKnowledge.getCurrentSystemConfiguration());
		assertNull(theKnowledge.getFuturibleSystemConfiguration());

		// Aborting clears C2, so the confirm that follows has nothing to confirm and C1 stays
		// current.
		theKnowledge.setFuturibleSystemConfiguration(C2).abortFuturibleSystemConfiguration().confirmFuturibleSystemConfiguration();
		assertSame(C1, theKnowledge.getCurrentSystemConfiguration());
		// The history holds each configuration that became current, in order: C0, then C1. The
		// aborted C2 never enters it.
		assertEquals(List.of(C0, C1), theKnowledge.getSystemConfigurationHistory());

		assertNull(new Knowledge(context, "NoRepository").getCurrentSystemConfiguration());
	}

	@Test
	void fileRepositoryWritesCurrentHistoryAndFuturible(@TempDir Path folder) {
		FileModelsRepository theRepository = FileModelsRepository.create(context).setWorkingFolder(folder + "/");
		// C0 is stored before any serializer is set, so its history file holds C0.toString().
		theRepository.setCurrentSystemConfiguration(C0);
		// From here on, each configuration is written as "serialized " followed by its id, for
		// example "serialized c1".
		theRepository.setSerializer(c -> "serialized " + c.getId());
		theRepository.setFuturibleSystemConfiguration(C1);
		assertEquals("serialized c1", FileMgmt.readFile(folder + "/futurible.json"));
		// Setting the futurible to null deletes futurible.json.
		theRepository.setFuturibleSystemConfiguration(null);
		assertFalse(new File(folder + "/futurible.json").exists());
		// Making C1 current writes current.json and adds history/1, since history entries are
		// numbered from 0.
		theRepository.setCurrentSystemConfiguration(C1);

		assertEquals(C0.toString(), FileMgmt.readFile(folder + "/history/0/systemconfiguration.json"));
		assertEquals("serialized c1", FileMgmt.readFile(folder + "/history/1/systemconfiguration.json"));
		assertEquals("serialized c1", FileMgmt.readFile(folder + "/current.json"));
		// Reading returns the same instance that was set, not one rebuilt from the files.
		assertSame(C1, theRepository.getCurrentSystemConfiguration());
		assertEquals(List.of(C0, C1), theRepository.getSystemConfigurationsHistory());
	}

	@Test
	void reportsAreCreatedFoundAndSaved() {
		Knowledge theKnowledge = knowledge();
		// Reports are numbered as they are created, the first with step 0 and the second with step
		// 1, and each starts as REQUESTED.
		IAdaptationReport theFirst = theKnowledge.createAdaptationReport();
		IAdaptationReport theSecond = theKnowledge.createAdaptationReport();
		// reportStatus returns the report itself, so it can be saved in the same call. Each call
		// appends one status to the history.
		theKnowledge.saveAdaptationReport(theSecond.reportStatus(EAdaptationProcessStatus.IN_PROGRESS, null));
		theKnowledge.saveAdaptationReport(theSecond.reportStatus(EAdaptationProcessStatus.EXITED, "done"));

		// Reports are found by their correlation id, and an unknown id gives null.
		assertSame(theSecond, theKnowledge.getAdapationReport(theSecond.getCorrelationId()));
		assertEquals(List.of(EAdaptationProcessStatus.REQUESTED, EAdaptationProcessStatus.IN_PROGRESS, EAdaptationProcessStatus.EXITED),
				theSecond.getReportStatusHistory().stream().map(s -> s.getStatus()).collect(Collectors.toList()));
		assertEquals("done", theSecond.getTheCurrentStatus().getComments());
		assertEquals(List.of(0, 1), List.of(theFirst.getReportStep(), theSecond.getReportStep()));
		assertEquals(List.of(theFirst, theSecond), theKnowledge.getAdapationReports());
		assertNull(theKnowledge.getAdapationReport("unknown"));

		// a report saved with the correlation id of another replaces it
		IAdaptationReport theReplacement = new AdaptationReport(7) {
			{
				// The initializer sets correlationId to the first report's id, which makes the
				// save below replace that report.
				correlationId = theFirst.getCorrelationId();
			}
		};
		theKnowledge.saveAdaptationReport(theReplacement);
		assertSame(theReplacement, theKnowledge.getAdapationReport(theFirst.getCorrelationId()));
		// The report was replaced, not added, so the count stays at 2.
		assertEquals(2, theKnowledge.getAdapationReports().size());
	}

	@Test
	void analyzingModuleIsToldOnlyOfTheStatusesItSubscribedTo() {
		Knowledge theKnowledge = knowledge();
		List<EAdaptationProcessStatus> told = new ArrayList<EAdaptationProcessStatus>();
		// The override only records the current status of each report it is told about.
		AnalyzingModule theModule = new AnalyzingModule(context, "AnalyzingModule") {
			@Override
			public IAnalyzingModule onAdaptationProcessChange(IAdaptationReport theReport) {
				told.add(theReport.getTheCurrentStatus().getStatus());
				return this;
			}
		};
		// The module subscribes to REQUESTED and SUCCEEDED only.
		theKnowledge.subscribeToChangesInAdaptationProcesses(theModule, List.of(EAdaptationProcessStatus.REQUESTED, EAdaptationProcessStatus.SUCCEEDED));

		// Creating the report already announces REQUESTED. The IN_PROGRESS save is filtered out,
		// and the SUCCEEDED save gets through.
		IAdaptationReport theReport = theKnowledge.createAdaptationReport();
		theKnowledge.saveAdaptationReport(theReport.reportStatus(EAdaptationProcessStatus.IN_PROGRESS, null));
		theKnowledge.saveAdaptationReport(theReport.reportStatus(EAdaptationProcessStatus.SUCCEEDED, null));

		assertEquals(List.of(EAdaptationProcessStatus.REQUESTED, EAdaptationProcessStatus.SUCCEEDED), told);
	}

}
