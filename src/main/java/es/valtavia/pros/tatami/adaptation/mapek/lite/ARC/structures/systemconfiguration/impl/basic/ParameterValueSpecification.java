/*
 * A value object that pairs a component, a parameter name and the value assigned to that
 * parameter, with getters and no setters. Equality and hashing cover all three fields. So when the
 * planner calls contains, the same parameter with a different value counts as a new value to set.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IParameterValueSpecification;

import java.util.Objects;

public class ParameterValueSpecification implements IParameterValueSpecification {

	protected IComponentSpecification component = null;
	protected String parameter = null;
	protected Object assignedValue = null;

	public ParameterValueSpecification(IComponentSpecification component, String parameter, Object assignedValue) {
		this.component = component;
		this.parameter = parameter;
		this.assignedValue = assignedValue;
	}

	@Override
	public IComponentSpecification getComponentSpecification() {
		return component;
	}

	@Override
	public String getParameter() {
		return parameter;
	}

	@Override
	public Object getAssignedValue() {
		return assignedValue;
	}

	/**
	 * Two parameter values are equal iff they have the same component, parameter and value
	 */
	@Override
	public boolean equals(Object obj) {
		// Accepts any IParameterValueSpecification implementation, not only this class, and
		// compares it through its getters. Objects.equals lets a null field match a null field.
		if (!(obj instanceof IParameterValueSpecification)) return false;
		IParameterValueSpecification p = (IParameterValueSpecification) obj;
		return Objects.equals(component, p.getComponentSpecification()) && Objects.equals(parameter, p.getParameter())
				&& Objects.equals(assignedValue, p.getAssignedValue());
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so objects that are equal also get
		// equal hash codes.
		return Objects.hash(component, parameter, assignedValue);
	}

	@Override
	public String toString() {
		return String.format("%s::%s = %s", component, parameter, assignedValue);
	}

}
