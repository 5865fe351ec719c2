/*
 * Turns a rule's proposed changes into an ordered adaptation plan by comparing them with the
 * current components configuration. plan casts both configurations to their component-based
 * interfaces and then walks the proposal's lists in a fixed order: bindings to remove, components
 * to remove, components to add, bindings to add, and finally parameter values. Each entry becomes
 * an action only when it would change something. That is judged by contains on the current lists,
 * so it depends on the elements' equals. A plan with no actions is signalled by an exception
 * instead of being returned.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.operations.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan.ARCAdaptationPlanAction;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan.ARCAdaptationPlanAction.EOperation;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IBindSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IParameterValueSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IRuleComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.Planner;
import es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions.NoSystemConfigurationException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions.PlanningNoAdaptationPlanException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.impl.basic.AdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;

import org.osgi.framework.BundleContext;

/**
 * Plans the changes that a rule proposes to a components system configuration:
 * unbind, undeploy, deploy, bind and set parameter, only for what the current
 * configuration doesn't already have.
 */
public class ComponentsSystemConfigurationPlanner extends Planner {

	/**
	 * Identifier passed, together with the bundle context, to the Planner base class.
	 */
	private final static String ID = "ARC.ComponentsSystemConfigurationPlanner";

	public ComponentsSystemConfigurationPlanner(BundleContext context) {
		super(context, ID);
	}

	@Override
	public IAdaptationPlan plan(String correlationId, IRuleSystemConfiguration theProposedSystemConfiguration,
			ISystemConfiguration theCurrentSystemConfiguration)
			throws NoSystemConfigurationException, PlanningNoAdaptationPlanException {
		// A null current configuration is refused before the casts. The proposal is not checked
		// for null here.
		if (theCurrentSystemConfiguration == null) {
			throw new NoSystemConfigurationException();
		}
		// These casts throw ClassCastException when the configurations passed in are not built on
		// the component interfaces.
		IComponentsSystemConfiguration theCurrent = (IComponentsSystemConfiguration) theCurrentSystemConfiguration;
		IRuleComponentsSystemConfiguration theProposal = (IRuleComponentsSystemConfiguration) theProposedSystemConfiguration;

		AdaptationPlan plan = new AdaptationPlan(correlationId);
		// Removals go first, and unbinds come ahead of undeploys in the plan. A removal becomes an
		// action only when the current configuration actually holds the binding or component.
		for (IBindSpecification binding : theProposal.getBindingsToRemove())
			if (theCurrent.getBindings().contains(binding))
				plan.addAction(new ARCAdaptationPlanAction(EOperation.UNBIND_SERVICE, binding));
		for (IComponentSpecification component : theProposal.getComponentsToRemove())
			if (theCurrent.getComponents().contains(component))
				plan.addAction(new ARCAdaptationPlanAction(EOperation.UNDEPLOY, component));
		// Deploys come ahead of binds, so in the plan a component's deploy comes before any bind
		// added by this call. Items already present in the current configuration are skipped.
		for (IComponentSpecification component : theProposal.getComponentsToAdd())
			if (!theCurrent.getComponents().contains(component))
				plan.addAction(new ARCAdaptationPlanAction(EOperation.DEPLOY, component));
		for (IBindSpecification binding : theProposal.getBindingsToAdd())
			if (!theCurrent.getBindings().contains(binding))
				plan.addAction(new ARCAdaptationPlanAction(EOperation.BIND_SERVICE, binding));
		// Parameter values are compared on all three fields. With ParameterValueSpecification
		// entries, a current c::rate = 3 and a proposed c::rate = 5 add a SET_PARAMETER action,
		// while a proposed c::rate = 3 adds nothing.
		for (IParameterValueSpecification parameterValue : theProposal.getParameterValues())
			if (!theCurrent.getParameterValues().contains(parameterValue))
				plan.addAction(new ARCAdaptationPlanAction(EOperation.SET_PARAMETER, parameterValue));

		// When there is nothing to do, for example when every proposed item is already in place,
		// planning ends with PlanningNoAdaptationPlanException.
		if (plan.getPlan().isEmpty()) {
			throw new PlanningNoAdaptationPlanException();
		}
		return plan;
	}

}
