/*
 * Describes a binding from a requiring endpoint to a supplying endpoint, compared by value so that
 * separately built bindings with equal endpoints match.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IBindSpecification;

import java.util.Objects;

public class BindingSpecification implements IBindSpecification {

	protected BindingEndpointSpecification requiringEndpoint = null;
	protected BindingEndpointSpecification supplyingEndpoint = null;

	protected BindingSpecification(BindingEndpointSpecification requiringEndpoint, BindingEndpointSpecification supplyingEndpoint) {
		this.requiringEndpoint = requiringEndpoint;
		this.supplyingEndpoint = supplyingEndpoint;
	}

	public static BindingSpecification build(BindingEndpointSpecification requiringEndpoint, BindingEndpointSpecification supplyingEndpoint) {
		return new BindingSpecification(requiringEndpoint, supplyingEndpoint);
	}

	@Override
	public BindingEndpointSpecification getRequiringEndpoint() {
		return requiringEndpoint;
	}

	@Override
	public BindingEndpointSpecification getSupplyingEndpoint() {
		return supplyingEndpoint;
	}

	/**
	 * Two bindings are equal iff both their endpoints are
	 */
	@Override
	public boolean equals(Object obj) {
		// Accepts any IBindSpecification and compares through its getters, so another
		// implementation with equal endpoints is equal to this one.
		if (!(obj instanceof IBindSpecification)) return false;
		IBindSpecification b = (IBindSpecification) obj;
		return Objects.equals(requiringEndpoint, b.getRequiringEndpoint()) && Objects.equals(supplyingEndpoint, b.getSupplyingEndpoint());
	}

	@Override
	public int hashCode() {
		// Hashes the same two endpoints that equals compares, so equal bindings land in the same
		// hash bucket.
		return Objects.hash(requiringEndpoint, supplyingEndpoint);
	}

	@Override
	public String toString() {
		// For example, Heater_1.0.0::Heater.require.FanService -->
		// Fan_1.0.0::Fan.supply.FanService.
		return String.format("%s --> %s", requiringEndpoint, supplyingEndpoint);
	}

}
