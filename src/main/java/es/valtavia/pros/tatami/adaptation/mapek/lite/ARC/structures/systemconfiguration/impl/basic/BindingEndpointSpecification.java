/*
 * Pairs a component specification with an interface name to form one side of a binding, with value
 * equality so equal endpoints match in collections and in BindingSpecification.equals.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;

import java.util.Objects;

/**
 * One end of a binding: a component and the interface it requires or supplies
 */
public class BindingEndpointSpecification {

	protected IComponentSpecification component = null;
	protected String interfaceName = null;

	protected BindingEndpointSpecification(IComponentSpecification component, String interfaceName) {
		this.component = component;
		this.interfaceName = interfaceName;
	}

	/**
	 * The constructor is protected, so code outside the package and subclasses gets instances
	 * through build.
	 */
	public static BindingEndpointSpecification build(IComponentSpecification component, String interfaceName) {
		return new BindingEndpointSpecification(component, interfaceName);
	}

	public IComponentSpecification getComponentSpecification() {
		return component;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	/**
	 * Two endpoints are equal iff they have the same component and interface
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BindingEndpointSpecification)) return false;
		BindingEndpointSpecification e = (BindingEndpointSpecification) obj;
		// Component equality is left to the component's own equals; Objects.equals lets a null
		// component or interface match null.
		return Objects.equals(component, e.getComponentSpecification()) && Objects.equals(interfaceName, e.getInterfaceName());
	}

	@Override
	public int hashCode() {
		return Objects.hash(component, interfaceName);
	}

	@Override
	public String toString() {
		// For example, Heater_1.0.0::Heater.require.FanService.
		return String.format("%s::%s", component, interfaceName);
	}

}
