/*
 * Holds a system configuration as three mutable lists of components, bindings and parameter
 * values, on top of the id and reference model that SystemConfiguration keeps. Instances come from
 * the static build factory and are then filled through the add and set methods, which all return
 * the same object so calls can be chained. The getters return the live lists, so a caller who
 * changes a returned list changes this configuration. Components and bindings are appended as
 * given, duplicates included. setParameterValue first drops any earlier entry for the same
 * component and parameter.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IBindSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IParameterValueSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.impl.basic.SystemConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ComponentsSystemConfiguration extends SystemConfiguration implements IComponentsSystemConfiguration {

	protected List<IComponentSpecification> components = new ArrayList<IComponentSpecification>();
	protected List<IBindSpecification> bindings = new ArrayList<IBindSpecification>();
	protected List<IParameterValueSpecification> parameterValues = new ArrayList<IParameterValueSpecification>();

	/**
	 * Protected, so code outside the package and outside subclasses creates instances through
	 * build.
	 */
	protected ComponentsSystemConfiguration(String id, String reference_model) {
		super(id, reference_model);
	}

	public static ComponentsSystemConfiguration build(String id, String reference_model) {
		return new ComponentsSystemConfiguration(id, reference_model);
	}

	@Override
	public List<IComponentSpecification> getComponents() {
		return components;
	}

	@Override
	public List<IBindSpecification> getBindings() {
		return bindings;
	}

	@Override
	public List<IParameterValueSpecification> getParameterValues() {
		return parameterValues;
	}

	@Override
	public IComponentsSystemConfiguration addComponent(IComponentSpecification component) {
		components.add(component);
		return this;
	}

	@Override
	public IComponentsSystemConfiguration addBinding(IBindSpecification binding) {
		bindings.add(binding);
		return this;
	}

	@Override
	public IComponentsSystemConfiguration setParameterValue(IParameterValueSpecification parameterValue) {
		// Entries match on component and parameter only, not on the assigned value. Setting
		// c::rate = 5 after c::rate = 3 leaves only the 5 entry, and it moves to the end of the
		// list rather than taking the old position.
		parameterValues.removeIf(p -> p.getComponentSpecification().equals(parameterValue.getComponentSpecification())
				&& p.getParameter().equals(parameterValue.getParameter()));
		parameterValues.add(parameterValue);
		return this;
	}

	@Override
	public String toString() {
		return String.format("%s { components: %s, bindings: %s, parameterValues: %s }", getId(), components, bindings, parameterValues);
	}

}
