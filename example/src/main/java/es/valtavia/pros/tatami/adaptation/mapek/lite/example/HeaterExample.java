/*
 * Builds a MAPE-K loop of adaptive-ready components inside an embedded Felix framework and drives
 * it with temperatures from the command line. The constructor creates the knowledge, executing,
 * planning, analyzing and monitoring parts in that order, binding each to the services it needs
 * before it is deployed. It then starts the Heater and Fan devices and attaches the rule, monitor
 * and probe. main feeds each argument to the probe, waits for the resulting adaptation reports,
 * prints them with the current configuration, lists the files written, and stops the framework.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.example;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.effectors.Effectors4OSGi.ARCSystemEffectors4OSGi;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.operations.impl.basic.ComponentsSystemConfigurationModelOperator;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.operations.impl.basic.ComponentsSystemConfigurationPlanner;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.Executor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.Knowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modelrepository.file.FileModelsRepository;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc.AdaptationRuleARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc.ExecutorARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc.KnowledgeARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc.MonitorARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc.PlannerARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc.ProbeARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc.SystemEffectorsARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc.AnalyzingModuleARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc.ExecutorModuleARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc.KnowledgeModuleARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc.MonitoringModuleARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.modules.impl.arc.PlannerModuleARC;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.MemoryAdaptationReportsManager;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.utils.file.FileMgmt;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * A MAPE-K loop that keeps a Heater cool: a probe reports temperatures, and
 * above 30 degrees a Fan is deployed and bound to the Heater. It runs in Apache
 * Felix, embedded.
 * 
 * Usage: HeaterExample measure...
 */
public class HeaterExample {

	/**
	 * The models repository folder, passed to the constructor by main and walked at the end to
	 * list what was written.
	 */
	public static final String WORKING_FOLDER = "target/mapek-example";

	/**
	 * Set once by the constructor; main reads theKnowledge for reports and the configuration, uses
	 * theProbe to inject measures, and undeploys theRuleARC on exit.
	 */
	protected IKnowledge theKnowledge = null;
	protected TemperatureProbe theProbe = null;
	protected DeviceARC theHeater = null;
	protected DeviceARC theFan = null;
	protected AdaptationRuleARC theRuleARC = null;

	/**
	 * Starts Apache Felix, with its storage under target/
	 */
	public static Framework startFelix(String storage) throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, storage);
		// The onFirstInit policy cleans the bundle cache the first time this framework is
		// initialized, so bundles left in the storage folder by an earlier run are not
		// reinstalled.
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Framework felix = new FrameworkFactory().newFramework(config);
		felix.start();
		return felix;
	}

	private static void bind(IAdaptiveReadyComponent theARC, String req, IAdaptiveReadyComponent theSupplier, String supply) {
		// The requirement receives the value the supplier hands out for the supply name, not the
		// supplier itself; with DeviceARC that value is the device whatever the name.
		theARC.bindService(req, theSupplier.getServiceSupply(supply));
	}

	/**
	 * Builds the loop and the managed system in the bundle context
	 */
	public HeaterExample(BundleContext context, String workingFolder) {
		// Knowledge, over a file models repository and an in-memory reports manager
		theKnowledge = new Knowledge(context, "Knowledge");
		FileModelsRepository theRepository = FileModelsRepository.create(context, "heater").setWorkingFolder(workingFolder);
		theRepository.start();
		KnowledgeARC theKnowledgeARC = new KnowledgeARC(context, theKnowledge);
		theKnowledgeARC.bindService(KnowledgeARC.REQUIRE_MODELREPOSITORY, theRepository);
		theKnowledgeARC.bindService(KnowledgeARC.REQUIRE_ADAPTATIONREPORTSMANAGER, new MemoryAdaptationReportsManager());
		theKnowledgeARC.deploy();
		// The initial configuration holds only the Heater, under the same reference model that
		// TemperatureRule proposals name, so the Fan starts outside the system.
		theKnowledgeARC.setParameter(KnowledgeARC.PARAMETER_INITIALSYSTEMCONFIGURATION,
				ComponentsSystemConfiguration.build("initial", TemperatureRule.REFERENCE_MODEL).addComponent(TemperatureRule.HEATER));

		KnowledgeModuleARC theKnowledgeModuleARC = new KnowledgeModuleARC(context);
		// Every later module binds to this knowledge module, so it is built and deployed first.
		bind(theKnowledgeModuleARC, KnowledgeModuleARC.REQUIRE_KNOWLEDGESERVICE, theKnowledgeARC, KnowledgeARC.SUPPLY_KNOWLEDGESERVICE);
		theKnowledgeModuleARC.deploy();

		// Executing
		SystemEffectorsARC theEffectorsARC = new SystemEffectorsARC(context, new ARCSystemEffectors4OSGi(context));
		theEffectorsARC.deploy();
		ExecutorARC theExecutorARC = new ExecutorARC(context, new Executor(context));
		// Each ARC is bound to everything it requires before its deploy() call, and suppliers are
		// created earlier than their clients: the effectors before the executor, the executor
		// before its module, and so on up to monitoring.
		bind(theExecutorARC, ExecutorARC.REQUIRE_EFFECTORSSERVICE, theEffectorsARC, SystemEffectorsARC.SUPPLY_EFFECTORSSERVICE);
		theExecutorARC.deploy();
		ExecutorModuleARC theExecutorModuleARC = new ExecutorModuleARC(context);
		bind(theExecutorModuleARC, ExecutorModuleARC.REQUIRE_KNOWLEDGEMODULESERVICE, theKnowledgeModuleARC, KnowledgeModuleARC.SUPPLY_KNOWLEDGEMODULESERVICE);
		bind(theExecutorModuleARC, ExecutorModuleARC.REQUIRE_EXECUTORSERVICE, theExecutorARC, ExecutorARC.SUPPLY_EXECUTORSERVICE);
		theExecutorModuleARC.deploy();

		// Planning
		PlannerARC thePlannerARC = new PlannerARC(context, new ComponentsSystemConfigurationPlanner(context));
		thePlannerARC.deploy();
		PlannerModuleARC thePlannerModuleARC = new PlannerModuleARC(context);
		bind(thePlannerModuleARC, PlannerModuleARC.REQUIRE_KNOWLEDGEMODULESERVICE, theKnowledgeModuleARC, KnowledgeModuleARC.SUPPLY_KNOWLEDGEMODULESERVICE);
		bind(thePlannerModuleARC, PlannerModuleARC.REQUIRE_EXECUTORMODULESERVICE, theExecutorModuleARC, ExecutorModuleARC.SUPPLY_EXECUTORMODULESERVICE);
		bind(thePlannerModuleARC, PlannerModuleARC.REQUIRE_PLANNERSERVICE, thePlannerARC, PlannerARC.SUPPLY_PLANNERSERVICE);
		thePlannerModuleARC.deploy();

		// Analyzing
		AnalyzingModuleARC theAnalyzingModuleARC = new AnalyzingModuleARC(context);
		bind(theAnalyzingModuleARC, AnalyzingModuleARC.REQUIRE_KNOWLEDGEMODULESERVICE, theKnowledgeModuleARC, KnowledgeModuleARC.SUPPLY_KNOWLEDGEMODULESERVICE);
		bind(theAnalyzingModuleARC, AnalyzingModuleARC.REQUIRE_PLANNINGMODULESERVICE, thePlannerModuleARC, PlannerModuleARC.SUPPLY_PLANNERMODULESERVICE);
		theAnalyzingModuleARC.bindService(AnalyzingModuleARC.REQUIRE_SYSTEMCONFIGURATION_MODELOPERATOR, new ComponentsSystemConfigurationModelOperator(context));
		theAnalyzingModuleARC.deploy();

		// Monitoring
		MonitoringModuleARC theMonitoringModuleARC = new MonitoringModuleARC(context);
		bind(theMonitoringModuleARC, MonitoringModuleARC.REQUIRE_KNOWLEDGEMODULESERVICE, theKnowledgeModuleARC, KnowledgeModuleARC.SUPPLY_KNOWLEDGEMODULESERVICE);
		// With this binding the module chain is complete: monitoring requires analyzing, analyzing
		// requires planning, planning requires executing, and all four require knowledge.
		bind(theMonitoringModuleARC, MonitoringModuleARC.REQUIRE_ANALIZINGMODULESERVICE, theAnalyzingModuleARC, AnalyzingModuleARC.SUPPLY_ANALYZINGMODULESERVICE);
		theMonitoringModuleARC.deploy();

		// The managed system, started so that the effectors find it
		theHeater = new DeviceARC(context, TemperatureRule.HEATER.getComponentId());
		theHeater.start();
		theFan = new DeviceARC(context, TemperatureRule.FAN.getComponentId());
		theFan.start();

		// The rule, the monitor and the probe
		theKnowledge.createKnowledgeProperty(TemperatureRule.PROPERTY);
		TemperatureRule theRule = new TemperatureRule(context);
		// The property was created just above, before the rule is told to listen to it;
		// TemperatureMonitor writes each measure into this same property.
		theRule.setListenToKnowledgePropertyChanges(TemperatureRule.PROPERTY);
		theRuleARC = new AdaptationRuleARC(context, theRule);
		bind(theRuleARC, AdaptationRuleARC.REQUIRE_ANALYZINGMODULESERVICE, theAnalyzingModuleARC, AnalyzingModuleARC.SUPPLY_ANALYZINGMODULESERVICE);
		theRuleARC.deploy();
		MonitorARC theMonitorARC = new MonitorARC(context, new TemperatureMonitor(context));
		bind(theMonitorARC, MonitorARC.REQUIRE_MONITORINGMODULESERVICE, theMonitoringModuleARC, MonitoringModuleARC.SUPPLY_MONITORINGMODULESERVICE);
		theMonitorARC.deploy();
		// theProbe is kept so that main can inject measures; the probe ARC is bound to the
		// monitor's supply last, once the whole chain behind it is deployed.
		theProbe = new TemperatureProbe(context);
		ProbeARC theProbeARC = new ProbeARC(context, theProbe);
		bind(theProbeARC, ProbeARC.REQUIRE_MONITORSERVICE, theMonitorARC, MonitorARC.SUPPLY_MONITORSERVICE);
		theProbeARC.deploy();
	}

	/**
	 * Waits (at most timeoutMillis) until every report is EXITED or SUCCEEDED
	 * 
	 * @return the reports from the index 'from' on
	 */
	public List<IAdaptationReport> awaitReports(int from, long timeoutMillis) throws InterruptedException {
		// This is a wall-clock deadline: with timeoutMillis at 10000 the loop gives up about ten
		// seconds after the call, even if a report is still running.
		long deadline = System.currentTimeMillis() + timeoutMillis;
		List<IAdaptationReport> theReports = theKnowledge.getAdapationReports();
		// The condition checks every report in the knowledge, including those before 'from', and
		// polls every 20 ms until none is in a status other than EXITED or SUCCEEDED. An empty
		// list ends it at once, since anyMatch over no elements is false.
		while (System.currentTimeMillis() < deadline && theReports.stream().anyMatch(r -> 
				r.getTheCurrentStatus().getStatus() != EAdaptationProcessStatus.EXITED
				&& r.getTheCurrentStatus().getStatus() != EAdaptationProcessStatus.SUCCEEDED)) {
			Thread.sleep(20);
			theReports = theKnowledge.getAdapationReports();
		}
		// Reports are returned even after a timeout, so callers may see some still in progress.
		// With from 2 and five reports, indexes 2 to 4 are returned; a 'from' beyond the size
		// throws IndexOutOfBoundsException.
		return theReports.subList(from, theReports.size());
	}

	public static void main(String[] args) throws Exception {
		FileMgmt.rmdir(WORKING_FOLDER, true);
		Framework felix = startFelix("target/felix-cache");
		HeaterExample theExample = new HeaterExample(felix.getBundleContext(), WORKING_FOLDER);

		try {
			for (String measure : args) {
				System.out.println(String.format("%n== Temperature %s", measure));
				// The count is taken before the measure, so reports added from now on start at
				// index 'from'.
				int from = theExample.theKnowledge.getAdapationReports().size();
				// A non-numeric argument throws NumberFormatException here; the finally block
				// still undeploys the rule and stops Felix.
				theExample.theProbe.measure(Double.valueOf(measure));
				for (IAdaptationReport theReport : theExample.awaitReports(from, 10000)) {
					String comments = theReport.getTheCurrentStatus().getComments();
					// For a report at step 2 that succeeded with the comment x, this prints ==
					// Report 2: SUCCEEDED "x"; a null comment adds nothing.
					System.out.println(String.format("== Report %d: %s%s", theReport.getReportStep(),
							theReport.getTheCurrentStatus().getStatus(), comments == null ? "" : " \"" + comments + "\""));
					if (theReport.getTheAdaptationPlan() != null)
						System.out.println(String.format("   plan: %s", theReport.getTheAdaptationPlan().getPlan()));
				}
				System.out.println(String.format("   current configuration: %s", theExample.theKnowledge.getCurrentSystemConfiguration()));
			}

			System.out.println(String.format("%n== Files written under %s", WORKING_FOLDER));
			try (Stream<Path> files = Files.walk(Path.of(WORKING_FOLDER))) {
				// Lists only regular files, sorted in Path's natural order so the listing is
				// stable; try-with-resources closes the stream that Files.walk opens.
				files.filter(Files::isRegularFile).sorted().forEach(f -> System.out.println("   " + f));
			}
		} finally {
			// The rule is undeployed while the framework still runs; then stop() is requested and
			// waitForStop blocks at most ten seconds for shutdown to finish.
			theExample.theRuleARC.undeploy();
			felix.stop();
			felix.waitForStop(10000);
		}
	}

}
