/*
 * Drives the executor and planner modules through a Knowledge with no OSGi framework, since every
 * component gets null. wire() gives the Knowledge in-memory stores, a current configuration, a
 * futurible configuration and one report. It then links the ExecutorModule to the KnowledgeModule
 * and to an Executor over an anonymous SystemEffectors, and fills a two-action plan. The effectors
 * record each action they are asked to run, refuse one action through canExecute and report
 * failure on another. The tests use this to show how the report status, the plan exceptions and
 * the configurations end up.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan.ARCAdaptationPlanAction;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan.ARCAdaptationPlanAction.EOperation;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.RuleComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.Executor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.Knowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.SystemEffectors;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing.ExecutingNoAdaptationPlanException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing.NoEffectorsException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modelrepository.memory.MemoryModelsRepository;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl.ExecutorModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl.KnowledgeModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl.PlannerModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.impl.basic.AdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlanAction;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.MemoryAdaptationReportsManager;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.impl.basic.SystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The planning and executing modules over the knowledge, and the Executor over the effectors' results
 */
class ModulesTest {

	/**
	 * Two distinct deploy actions, so the order of actions and the outcome of each can be told
	 * apart in the lists below.
	 */
	static final IAdaptationPlanAction DEPLOY_A = new ARCAdaptationPlanAction(EOperation.DEPLOY, ComponentSpecification.build("A", "1"));
	static final IAdaptationPlanAction DEPLOY_B = new ARCAdaptationPlanAction(EOperation.DEPLOY, ComponentSpecification.build("B", "1"));

	/**
	 * JUnit builds a new instance for each test, so these fields, the recorded list and the plan
	 * all start fresh every time.
	 */
	Knowledge theKnowledge = new Knowledge(null, "Knowledge");
	KnowledgeModule theKnowledgeModule = new KnowledgeModule(null, "KnowledgeModule");
	ExecutorModule theExecutorModule = new ExecutorModule(null, "ExecutorModule");
	Executor theExecutor = new Executor(null);
	ISystemConfiguration theCurrent = SystemConfiguration.build("current", "m");
	ISystemConfiguration theFuturible = SystemConfiguration.build("futurible", "m");
	IAdaptationReport theReport;
	AdaptationPlan thePlan = new AdaptationPlan("id");

	// what the effectors were asked to execute; they can't handle 'unhandled' and fail on 'failing'
	List<IAdaptationPlanAction> executed = new ArrayList<IAdaptationPlanAction>();
	IAdaptationPlanAction unhandled = null;
	IAdaptationPlanAction failing = null;

	/**
	 * Comparison is by identity: only the exact object stored in unhandled or failing is refused
	 * or fails. While both are null, every action is accepted and succeeds.
	 */
	SystemEffectors theEffectors = new SystemEffectors(null, "Effectors") {
		@Override
		public boolean canExecute(IAdaptationPlanAction action) {
			return action != unhandled;
		}

		@Override
		public boolean executeAction(IAdaptationPlanAction action) {
			// Each action that reaches this method is recorded, even a failing one, so executed
			// shows every attempt.
			executed.add(action);
			return action != failing;
		}
	};

	@BeforeEach
	void wire() {
		theKnowledge.setModelRepository(new MemoryModelsRepository(null)).setAdaptationReportsManager(new MemoryAdaptationReportsManager());
		// The futurible set here is the configuration that a successful run must make current.
		theKnowledge.setCurrentSystemConfiguration(theCurrent).setFuturibleSystemConfiguration(theFuturible);
		// Each test passes this report's correlation id to the modules and checks its final
		// status.
		theReport = theKnowledge.createAdaptationReport();
		theKnowledgeModule.setTheKnowledge(theKnowledge);
		theExecutorModule.setTheKnowledgeModule(theKnowledgeModule);
		theExecutorModule.setTheExecutor(theExecutor.setTheEffectors(theEffectors));
		thePlan.addAction(DEPLOY_A);
		thePlan.addAction(DEPLOY_B);
	}

	/**
	 * Each ending checked here leaves no futurible. On success the futurible became current; on
	 * exit it was dropped and the given configuration stays current.
	 */
	void assertEnded(EAdaptationProcessStatus status, String comments, ISystemConfiguration current) {
		assertEquals(status, theReport.getTheCurrentStatus().getStatus());
		assertEquals(comments, theReport.getTheCurrentStatus().getComments());
		assertSame(current, theKnowledge.getCurrentSystemConfiguration());
		assertNull(theKnowledge.getFuturibleSystemConfiguration());
	}

	@Test
	void executedPlanConfirmsTheFuturibleConfiguration() {
		// Both actions run in order, the report ends SUCCEEDED with no comment, the futurible
		// becomes current, and the plan exceptions stay empty.
		theExecutorModule.execute(theReport.getCorrelationId(), thePlan);

		assertEquals(List.of(DEPLOY_A, DEPLOY_B), executed);
		assertEnded(EAdaptationProcessStatus.SUCCEEDED, null, theFuturible);
		assertEquals(List.of(), theReport.getTheAdaptationPlanExceptions().getPlan());
	}

	@Test
	void failedActionIsKeptInThePlanExceptions() {
		failing = DEPLOY_A;
		// A failing action does not stop the run: B still executes and the process still succeeds,
		// but A is kept in the plan exceptions.
		theExecutorModule.execute(theReport.getCorrelationId(), thePlan);

		assertEquals(List.of(DEPLOY_A, DEPLOY_B), executed);
		assertEnded(EAdaptationProcessStatus.SUCCEEDED, null, theFuturible);
		assertEquals(List.of(DEPLOY_A), theReport.getTheAdaptationPlanExceptions().getPlan());
	}

	@Test
	void actionThatTheEffectorsCannotHandleIsKeptInThePlanExceptions() {
		unhandled = DEPLOY_A;
		// A refused action never reaches executeAction, so only B is recorded, and A again lands
		// in the plan exceptions.
		theExecutorModule.execute(theReport.getCorrelationId(), thePlan);

		assertEquals(List.of(DEPLOY_B), executed);
		assertEnded(EAdaptationProcessStatus.SUCCEEDED, null, theFuturible);
		assertEquals(List.of(DEPLOY_A), theReport.getTheAdaptationPlanExceptions().getPlan());
	}

	@Test
	void executionNeedsAPlanAnExecutorAndEffectors() {
		// The Executor throws on a null plan, and throws on missing effectors once they are
		// removed.
		assertThrows(ExecutingNoAdaptationPlanException.class, () -> theExecutor.execute("id", null));
		theExecutor.setTheEffectors(null);
		assertThrows(NoEffectorsException.class, () -> theExecutor.execute("id", thePlan));

		// Through the module, missing effectors end the process EXITED with the comment "No
		// Effectors found", and the current configuration is kept.
		theExecutorModule.execute(theReport.getCorrelationId(), thePlan);
		assertEnded(EAdaptationProcessStatus.EXITED, "No Effectors found", theCurrent);
		// setTheExecutor returns the module, so the call chains. With no executor, the comment
		// becomes "No Executor available".
		theExecutorModule.setTheExecutor(null).execute(theReport.getCorrelationId(), thePlan);
		assertEquals("No Executor available", theReport.getTheCurrentStatus().getComments());
	}

	@Test
	void planningWithoutPlannerEndsTheProcess() {
		// No planner is attached to this module, so plan ends the process with EXITED.
		PlannerModule thePlannerModule = new PlannerModule(null, "PlannerModule");
		thePlannerModule.setTheKnowledgeModule(theKnowledgeModule);
		thePlannerModule.setTheExecutingModule(theExecutorModule);

		thePlannerModule.plan(theReport.getCorrelationId(), RuleComponentsSystemConfiguration.build("p", "m"));

		assertEnded(EAdaptationProcessStatus.EXITED, "No Planner attached to the Planning module ...", theCurrent);
		// Nothing reaches the effectors.
		assertEquals(List.of(), executed);
	}

}
