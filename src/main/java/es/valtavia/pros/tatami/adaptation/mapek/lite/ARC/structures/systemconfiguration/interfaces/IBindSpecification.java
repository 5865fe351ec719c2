package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingEndpointSpecification;

/**
 * A binding from the requirement of a component to the service that another one supplies
 */
public interface IBindSpecification {

	/**
	 * The endpoint whose component requires the interface. UNBIND_SERVICES is given only this
	 * endpoint.
	 */
	public BindingEndpointSpecification getRequiringEndpoint();

	public BindingEndpointSpecification getSupplyingEndpoint();

}
