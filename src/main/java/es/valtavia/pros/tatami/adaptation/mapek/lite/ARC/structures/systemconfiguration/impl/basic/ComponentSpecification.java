/*
 * Identifies a component by id and version, with value equality and a compact printed form used
 * inside endpoint and binding strings.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;

import java.util.Objects;

public class ComponentSpecification implements IComponentSpecification {

	protected String componentId = null;
	protected String componentVersion = null;

	protected ComponentSpecification(String componentId, String componentVersion) {
		this.componentId = componentId;
		this.componentVersion = componentVersion;
	}

	/**
	 * The constructor is protected, so code outside the package and subclasses gets instances
	 * through build.
	 */
	public static ComponentSpecification build(String componentId, String componentVersion) {
		return new ComponentSpecification(componentId, componentVersion);
	}

	@Override
	public String getComponentId() {
		return componentId;
	}

	@Override
	public String getComponentVersion() {
		return componentVersion;
	}

	/**
	 * Two components are equal iff they have the same id and version
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IComponentSpecification)) return false;
		IComponentSpecification c = (IComponentSpecification) obj;
		// Accepts any IComponentSpecification and compares both fields null-safely; Heater 1.0.0
		// and Heater 1.1.0 are different components.
		return Objects.equals(componentId, c.getComponentId()) && Objects.equals(componentVersion, c.getComponentVersion());
	}

	@Override
	public int hashCode() {
		return Objects.hash(componentId, componentVersion);
	}

	@Override
	public String toString() {
		// Joins the id and version with an underscore, as in Heater_1.0.0.
		return String.format("%s_%s", componentId, componentVersion);
	}

}
