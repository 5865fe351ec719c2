/*
 * Checks the component model operator and planner in-process, with no Felix framework, because
 * both are built with null. Projection applies a rule's proposed components, bindings and
 * parameter values to a current configuration. Planning compares a proposal with the current
 * configuration and produces an ordered list of actions, which the tests compare through the
 * actions' toString text. The last test pins the value equality of specifications, which every
 * List comparison here depends on.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingEndpointSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ParameterValueSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.RuleComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IBindSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IParameterValueSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.operations.impl.basic.ComponentsSystemConfigurationModelOperator;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.operations.impl.basic.ComponentsSystemConfigurationPlanner;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.ModelOperationException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions.NoSystemConfigurationException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions.PlanningNoAdaptationPlanException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.impl.basic.SystemConfiguration;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Projection and planning of component configurations, and the value rules they rest on
 */
class ComponentsPlanningTest {

	/**
	 * Shared specifications. OLD_FAN differs from FAN only by version, so swapping them shows up
	 * in a plan as an undeploy followed by a deploy.
	 */
	static final IComponentSpecification HEATER = ComponentSpecification.build("Heater", "1.0.0");
	static final IComponentSpecification FAN = ComponentSpecification.build("Fan", "1.0.0");
	static final IComponentSpecification OLD_FAN = ComponentSpecification.build("Fan", "0.9.0");

	/**
	 * Both are built with null and used directly, so nothing here needs the OSGi registry that the
	 * FelixTest subclasses start.
	 */
	ComponentsSystemConfigurationModelOperator theOperator = new ComponentsSystemConfigurationModelOperator(null);
	ComponentsSystemConfigurationPlanner thePlanner = new ComponentsSystemConfigurationPlanner(null);

	/**
	 * Links the 'req' endpoint of one component to the 'sup' endpoint of another. It rebuilds
	 * fresh component specifications from the id and version, so equality checks compare values
	 * rather than shared instances.
	 */
	static IBindSpecification binding(IComponentSpecification from, IComponentSpecification to) {
		return BindingSpecification.build(BindingEndpointSpecification.build(ComponentSpecification.build(from.getComponentId(), from.getComponentVersion()), "req"),
				BindingEndpointSpecification.build(ComponentSpecification.build(to.getComponentId(), to.getComponentVersion()), "sup"));
	}

	/**
	 * Builds a 'speed' value for the given component. The same component and the same number give
	 * equal specifications, as specificationsAreEqualByValue checks.
	 */
	static IParameterValueSpecification speed(IComponentSpecification fan, int value) {
		return new ParameterValueSpecification(fan, "speed", value);
	}

	/**
	 * Turns plan actions into their text, so a plan can be compared with a plain list such as
	 * "DEPLOY Fan_1.0.0".
	 */
	static List<String> actions(List<?> plan) {
		return plan.stream().map(Object::toString).collect(Collectors.toList());
	}

	@Test
	void projectionAddsThenRemovesComponentsWithTheirBindings() throws Exception {
		// The current configuration holds only the Heater. The proposal adds the Fan, a
		// Heater-to-Fan binding and a Fan speed of 3.
		IComponentsSystemConfiguration theCurrent = ComponentsSystemConfiguration.build("c0", "m").addComponent(HEATER);
		RuleComponentsSystemConfiguration theProposal = RuleComponentsSystemConfiguration.build("p1", "m");
		theProposal.addComponentToAdd(FAN).addBindingToAdd(binding(HEATER, FAN));
		theProposal.setParameterValue(speed(FAN, 3));

		IComponentsSystemConfiguration theNext = (IComponentsSystemConfiguration) theOperator.project(theCurrent, theProposal);

		// The projected configuration takes the proposal's id and reference model, not the current
		// id "c0".
		assertEquals("p1", theNext.getId());
		assertEquals("m", theNext.getReferenceModel());
		// Added components come after the existing ones: [Heater] plus Fan gives [Heater, Fan].
		assertEquals(List.of(HEATER, FAN), theNext.getComponents());
		assertEquals(List.of(binding(HEATER, FAN)), theNext.getBindings());
		assertEquals(List.of(speed(FAN, 3)), theNext.getParameterValues());

		// removing the Fan drops the binding to it too
		IComponentsSystemConfiguration theLast = (IComponentsSystemConfiguration) theOperator.project(theNext,
				RuleComponentsSystemConfiguration.build("p2", "m").addComponentToRemove(FAN));
		assertEquals(List.of(HEATER), theLast.getComponents());
		assertEquals(List.of(), theLast.getBindings());
	}

	@Test
	void projectionSetsTheProposedParameterValueOverTheCurrentOne() throws Exception {
		// The current configuration already sets Fan speed 1. The proposal's speed 3 replaces that
		// value instead of being listed beside it, so only one value remains.
		IComponentsSystemConfiguration theCurrent = ComponentsSystemConfiguration.build("c0", "m").addComponent(FAN).setParameterValue(speed(FAN, 1));
		RuleComponentsSystemConfiguration theProposal = RuleComponentsSystemConfiguration.build("p1", "m");
		theProposal.setParameterValue(speed(FAN, 3));

		assertEquals(List.of(speed(FAN, 3)), ((IComponentsSystemConfiguration) theOperator.project(theCurrent, theProposal)).getParameterValues());
	}

	@Test
	void projectionOfAConfigurationWithoutComponentsFails() {
		// A plain SystemConfiguration is not a component configuration, so the component operator
		// refuses to project it and throws ModelOperationException.
		assertThrows(ModelOperationException.class, () -> theOperator.project(SystemConfiguration.build("c0", "m"),
				RuleComponentsSystemConfiguration.build("p1", "m")));
	}

	@Test
	void planUnbindsUndeploysDeploysBindsAndSetsWhatTheCurrentConfigurationLacks() throws Exception {
		// Current state: the Heater is bound to the 0.9.0 Fan, and Heater speed 1 is already set.
		IComponentsSystemConfiguration theCurrent = ComponentsSystemConfiguration.build("c0", "m")
				.addComponent(HEATER).addComponent(OLD_FAN).addBinding(binding(HEATER, OLD_FAN));
		theCurrent.setParameterValue(speed(HEATER, 1));
		RuleComponentsSystemConfiguration theProposal = RuleComponentsSystemConfiguration.build("p1", "m");
		// set parameter values first and add/remove last, to show the order is the planner's
		theProposal.setParameterValue(speed(HEATER, 1));
		theProposal.setParameterValue(speed(FAN, 3));
		// The proposal also re-adds the existing Heater, removes a Ghost that was never deployed
		// and sets Heater speed 1 again. The expected plan shows that none of these produces an
		// action.
		theProposal.addBindingToAdd(binding(HEATER, FAN)).addComponentToAdd(HEATER).addComponentToAdd(FAN)
				.addComponentToRemove(OLD_FAN).addComponentToRemove(ComponentSpecification.build("Ghost", "1"))
				.addBindingToRemove(binding(HEATER, OLD_FAN));

		// Actions come out as unbind, undeploy, deploy, bind, then set, whatever order the
		// proposal was filled in.
		assertEquals(List.of(
				"UNBIND_SERVICE Heater_1.0.0::req --> Fan_0.9.0::sup",
				"UNDEPLOY Fan_0.9.0",
				"DEPLOY Fan_1.0.0",
				"BIND_SERVICE Heater_1.0.0::req --> Fan_1.0.0::sup",
				"SET_PARAMETER Fan_1.0.0::speed = 3"), actions(thePlanner.plan("id", theProposal, theCurrent).getPlan()));
	}

	@Test
	void planningFailsWithoutCurrentConfigurationOrWithNothingToDo() {
		RuleComponentsSystemConfiguration theProposal = RuleComponentsSystemConfiguration.build("p1", "m");
		// Adding the Heater that is already present and removing the Fan that is absent leave
		// nothing to do against a current configuration holding only the Heater.
		theProposal.addComponentToAdd(HEATER).addComponentToRemove(FAN);

		// A null current configuration is rejected with its own exception.
		assertThrows(NoSystemConfigurationException.class, () -> thePlanner.plan("id", theProposal, null));
		// Every proposed change is already in place, so the planner throws instead of returning an
		// empty plan.
		assertThrows(PlanningNoAdaptationPlanException.class,
				() -> thePlanner.plan("id", theProposal, ComponentsSystemConfiguration.build("c0", "m").addComponent(HEATER)));
	}

	@Test
	void specificationsAreEqualByValue() {
		// Component specifications compare by id and version, and equal ones share a hash code, as
		// the equals/hashCode contract requires.
		assertEquals(FAN, ComponentSpecification.build("Fan", "1.0.0"));
		assertEquals(FAN.hashCode(), ComponentSpecification.build("Fan", "1.0.0").hashCode());
		assertNotEquals(FAN, OLD_FAN);
		assertEquals(binding(HEATER, FAN), binding(HEATER, FAN));
		// Bindings have a direction: swapping the two ends gives a different binding.
		assertNotEquals(binding(HEATER, FAN), binding(FAN, HEATER));
		// Two endpoints on the same component differ when their names differ.
		assertNotEquals(BindingEndpointSpecification.build(FAN, "a"), BindingEndpointSpecification.build(FAN, "b"));
		assertEquals(speed(FAN, 3), speed(ComponentSpecification.build("Fan", "1.0.0"), 3));
		assertNotEquals(speed(FAN, 3), speed(FAN, 4));

		IComponentsSystemConfiguration theConfiguration = ComponentsSystemConfiguration.build("c0", "m");
		// Setting Fan 1.0.0 speed twice keeps a single entry holding the last value, 2. The 0.9.0
		// Fan is a separate component, so its value stays. The replaced Fan entry moves after the
		// 0.9.0 one in the list.
		theConfiguration.setParameterValue(speed(FAN, 1)).setParameterValue(speed(OLD_FAN, 1)).setParameterValue(speed(FAN, 2));
		assertEquals(List.of(speed(OLD_FAN, 1), speed(FAN, 2)), theConfiguration.getParameterValues());
	}

}
