/*
 * Adds four lists to the components configuration, which a rule uses to describe changes:
 * components to add, components to remove, bindings to add and bindings to remove. The inherited
 * parameter values list holds the values to set. Each add method appends to its list without a
 * duplicate check and returns the same object for chaining, and each getter returns the live list.
 * ComponentsSystemConfigurationPlanner reads these four lists and the parameter values to build an
 * adaptation plan.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IBindSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IRuleComponentsSystemConfiguration;

import java.util.ArrayList;
import java.util.List;

public class RuleComponentsSystemConfiguration extends ComponentsSystemConfiguration implements IRuleComponentsSystemConfiguration {

	/**
	 * These lists are kept apart from the inherited components and bindings lists. The planner
	 * reads only these four lists and the parameter values, and never calls getComponents or
	 * getBindings on the proposal.
	 */
	protected List<IComponentSpecification> componentsToAdd = new ArrayList<IComponentSpecification>();
	protected List<IComponentSpecification> componentsToRemove = new ArrayList<IComponentSpecification>();
	protected List<IBindSpecification> bindingsToAdd = new ArrayList<IBindSpecification>();
	protected List<IBindSpecification> bindingsToRemove = new ArrayList<IBindSpecification>();

	protected RuleComponentsSystemConfiguration(String id, String reference_model) {
		super(id, reference_model);
	}

	/**
	 * Hides the parent's build method, which has the same parameters, and returns the narrower
	 * type, so RuleComponentsSystemConfiguration.build gives the rule variant.
	 */
	public static RuleComponentsSystemConfiguration build(String id, String reference_model) {
		return new RuleComponentsSystemConfiguration(id, reference_model);
	}

	@Override
	public List<IComponentSpecification> getComponentsToAdd() {
		return componentsToAdd;
	}

	@Override
	public List<IComponentSpecification> getComponentsToRemove() {
		return componentsToRemove;
	}

	@Override
	public List<IBindSpecification> getBindingsToAdd() {
		return bindingsToAdd;
	}

	@Override
	public List<IBindSpecification> getBindingsToRemove() {
		return bindingsToRemove;
	}

	@Override
	public IRuleComponentsSystemConfiguration addComponentToAdd(IComponentSpecification component) {
		componentsToAdd.add(component);
		return this;
	}

	@Override
	public IRuleComponentsSystemConfiguration addComponentToRemove(IComponentSpecification component) {
		componentsToRemove.add(component);
		return this;
	}

	@Override
	public IRuleComponentsSystemConfiguration addBindingToAdd(IBindSpecification binding) {
		bindingsToAdd.add(binding);
		return this;
	}

	@Override
	public IRuleComponentsSystemConfiguration addBindingToRemove(IBindSpecification binding) {
		bindingsToRemove.add(binding);
		return this;
	}

}
