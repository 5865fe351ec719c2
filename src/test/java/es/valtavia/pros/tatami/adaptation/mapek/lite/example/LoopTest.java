/*
 * Drives the heater example's loop end to end inside the OSGi framework that FelixTest supplies. A
 * probe measure updates a knowledge property, the temperature rule proposes a configuration, and
 * the test checks the resulting adaptation report, plan and component states. Each test gets a
 * fresh HeaterExample and undeploys its rule afterwards. Further tests swap in a slow fan to show
 * that a second request waits for the first, drive a rule that throws, and show that a rule
 * lacking an analyzing module starts no process.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan.ARCAdaptationPlanAction;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan.ARCAdaptationPlanAction.EOperation;
import es.valtavia.pros.tatami.adaptation.mapek.lite.FelixTest;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.AdaptationRule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledgeProperty;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.RuleException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.RuleNotAffectedException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.ServiceEvent;

/**
 * The example's loop, from the probe's measure to the effectors
 */
class LoopTest extends FelixTest {

	HeaterExample loop;

	@BeforeEach
	void buildLoop() {
		loop = new HeaterExample(context, "target/loop-test");
	}

	@AfterEach
	void stopRule() {
		loop.theRuleARC.undeploy();
	}

	/**
	 * Lists the plan's operations in plan order; every action must be an ARCAdaptationPlanAction,
	 * or the cast throws ClassCastException.
	 */
	static List<EOperation> operations(IAdaptationReport theReport) {
		return theReport.getTheAdaptationPlan().getPlan().stream()
				.map(a -> ((ARCAdaptationPlanAction) a).getOperation()).collect(Collectors.toList());
	}

	/**
	 * Checks the report's current status and its comments, which are null after a success and
	 * carry the reason on an exit.
	 */
	static void assertEnded(IAdaptationReport theReport, EAdaptationProcessStatus status, String comments) {
		assertEquals(status, theReport.getTheCurrentStatus().getStatus());
		assertEquals(comments, theReport.getTheCurrentStatus().getComments());
	}

	@Test
	void measureAboveThresholdDeploysBindsAndSetsTheFan() throws Exception {
		loop.theProbe.measure(35.0);
		IAdaptationReport theReport = loop.awaitReports(0, 5000).get(0);

		// The probe's measure ends up as the value of the property the rule listens to.
		assertEquals(35.0, loop.theKnowledge.getKnowledgeProperty(TemperatureRule.PROPERTY).getValue());
		assertEnded(theReport, EAdaptationProcessStatus.SUCCEEDED, null);
		assertEquals(List.of(EAdaptationProcessStatus.REQUESTED, EAdaptationProcessStatus.IN_PROGRESS, EAdaptationProcessStatus.SUCCEEDED),
				theReport.getReportStatusHistory().stream().map(s -> s.getStatus()).collect(Collectors.toList()));
		assertEquals(TemperatureRule.ID, theReport.getInitiatedByAdaptationRuleId());
		assertEquals(TemperatureRule.PROPERTY, theReport.getSymptoms().get(0).getAdaptationProperty());
		assertEquals(35.0, theReport.getSymptoms().get(0).getValue());
		// The plan deploys the fan, binds it to the heater and sets its speed, in that order.
		assertEquals(List.of(EOperation.DEPLOY, EOperation.BIND_SERVICE, EOperation.SET_PARAMETER), operations(theReport));
		assertTrue(theReport.getTheAdaptationPlanExceptions().getPlan().isEmpty());

		assertTrue(loop.theFan.isDeployed());
		assertSame(loop.theFan, loop.theHeater.getBoundService(TemperatureRule.REQUIRE_FAN));
		assertEquals(TemperatureRule.SPEED, loop.theFan.getParameter(TemperatureRule.PARAMETER_SPEED));
		assertSame(theReport.getTheNextSystemConfiguration(), loop.theKnowledge.getCurrentSystemConfiguration());
		// Two configurations: the initial one and the one this adaptation applied, which is now
		// current.
		assertEquals(2, loop.theKnowledge.getSystemConfigurationHistory().size());
	}

	@Test
	void proposalThatChangesNothingExits() throws Exception {
		// At 25.0 the rule proposes the configuration already in place, so the process exits
		// without a plan and without touching the fan.
		loop.theProbe.measure(25.0);
		IAdaptationReport theReport = loop.awaitReports(0, 5000).get(0);

		assertEnded(theReport, EAdaptationProcessStatus.EXITED, "No Adaptation Plan required");
		assertEquals("initial", loop.theKnowledge.getCurrentSystemConfiguration().getId());
		assertEquals(null, loop.theKnowledge.getFuturibleSystemConfiguration());
		assertFalse(loop.theFan.isDeployed());
	}

	@Test
	void secondRequestWaitsUntilTheFirstEnds() throws Exception {
		// A Fan slow to deploy, so that the second measure comes while the first adaptation runs
		loop.theFan.stop();
		// Same component id as the stopped fan, so the rule's plan targets this slower one.
		DeviceARC theSlowFan = new DeviceARC(context, TemperatureRule.FAN.getComponentId()) {
			@Override
			public IAdaptiveReadyComponent deploy() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					// An interrupted sleep fails the deploy rather than deploying early.
					throw new IllegalStateException(e);
				}
				return super.deploy();
			}
		};
		theSlowFan.start();

		loop.theProbe.measure(35.0);
		loop.theProbe.measure(20.0);
		List<IAdaptationReport> theReports = loop.awaitReports(0, 5000);

		assertEnded(theReports.get(0), EAdaptationProcessStatus.SUCCEEDED, null);
		// planned against the configuration that the first adaptation left
		assertEnded(theReports.get(1), EAdaptationProcessStatus.SUCCEEDED, null);
		// At 20.0 the plan undoes the first one, unbinding the fan from the heater before
		// undeploying it.
		assertEquals(List.of(EOperation.UNBIND_SERVICE, EOperation.UNDEPLOY), operations(theReports.get(1)));
		assertFalse(theSlowFan.isDeployed());
		assertEquals(null, loop.theHeater.getBoundService(TemperatureRule.REQUIRE_FAN));
	}

	@Test
	void ruleExceptionEndsTheProcessExitedWithItsCause() {
		// A rule affected by every change whose execution always throws: RuleNotAffectedException
		// for a value of 0, and RuleException otherwise.
		AdaptationRule theRule = new AdaptationRule(context, "PressureRule") {
			@Override
			public boolean checkAffectedByChange(IKnowledgeProperty property) {
				return true;
			}

			@Override
			public IRuleSystemConfiguration onExecute(IKnowledgeProperty property) throws RuleException {
				if (property.getValue().equals(0))
					throw new RuleNotAffectedException("no pressure");
				throw new RuleException("Pressure out of range");
			}
		};
		// Without this module the rule starts no process, as the last test shows.
		theRule.setTheAnalyzingModule((IAnalyzingModule) OSGiUtils.getService(context, IAnalyzingModule.class));
		// Created with 1 before the rule listens to it, so only the two setValue calls below yield
		// reports.
		IKnowledgeProperty thePressure = loop.theKnowledge.createKnowledgeProperty("pressure", 1);
		theRule.setListenToKnowledgePropertyChanges("pressure");

		thePressure.setValue(0);
		thePressure.setValue(9);
		// Removes the rule as a service listener of the context, so it reacts to no later change.
		context.removeServiceListener(theRule);

		List<IAdaptationReport> theReports = loop.theKnowledge.getAdapationReports();
		assertEquals(2, theReports.size());
		// A RuleNotAffectedException exits with a fixed comment, while a plain RuleException exits
		// with its own message.
		assertEnded(theReports.get(0), EAdaptationProcessStatus.EXITED, "Rule not affected - nothing to do!");
		assertEnded(theReports.get(1), EAdaptationProcessStatus.EXITED, "Pressure out of range");
		assertEquals(9, theReports.get(1).getSymptoms().get(0).getValue());
	}

	@Test
	void ruleWithoutAnalyzingModuleLetsTheChangePass() throws Exception {
		// Never given an analyzing module.
		TemperatureRule theRule = new TemperatureRule(context);
		loop.theKnowledge.createKnowledgeProperty("heat", 35.0);

		// Calls serviceChanged directly with a MODIFIED event for the "heat" property, as the
		// framework would after a change.
		theRule.serviceChanged(new ServiceEvent(ServiceEvent.MODIFIED,
				context.getServiceReferences(IKnowledgeProperty.class, "(id=heat)").iterator().next()));

		assertEquals(List.of(), loop.theKnowledge.getAdapationReports());
	}

}
