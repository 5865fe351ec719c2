package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;

import java.util.List;

/**
 * The changes that a rule proposes to a components system configuration: the
 * components and bindings to add and to remove; its parameter values are the
 * ones to set.
 */
public interface IRuleComponentsSystemConfiguration extends IComponentsSystemConfiguration, IRuleSystemConfiguration {

	/**
	 * The planner checks these against the current configuration and skips entries already in
	 * effect. A rule may list them without producing actions.
	 */
	public List<IComponentSpecification> getComponentsToAdd();

	public List<IComponentSpecification> getComponentsToRemove();

	public List<IBindSpecification> getBindingsToAdd();

	public List<IBindSpecification> getBindingsToRemove();

	/**
	 * Each adder returns this proposal, so calls can be chained.
	 */
	public IRuleComponentsSystemConfiguration addComponentToAdd(IComponentSpecification component);

	public IRuleComponentsSystemConfiguration addComponentToRemove(IComponentSpecification component);

	public IRuleComponentsSystemConfiguration addBindingToAdd(IBindSpecification binding);

	public IRuleComponentsSystemConfiguration addBindingToRemove(IBindSpecification binding);

}
