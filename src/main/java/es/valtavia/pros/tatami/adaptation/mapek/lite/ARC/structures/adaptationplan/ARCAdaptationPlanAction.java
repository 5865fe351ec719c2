package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlanAction;

/**
 * An action of an adaptation plan on adaptive-ready components: which
 * operation of the effectors, and the specification it applies to.
 */
public class ARCAdaptationPlanAction implements IAdaptationPlanAction {

	public enum EOperation {
		DEPLOY, // an IComponentSpecification
		UNDEPLOY, // an IComponentSpecification
		BIND_SERVICE, // an IBindSpecification
		UNBIND_SERVICE, // an IBindSpecification
		UNBIND_SERVICES, // the requiring BindingEndpointSpecification
		SET_PARAMETER // an IParameterValueSpecification
	}

	protected EOperation operation = null;
	/**
	 * The runtime type depends on the operation, as listed in EOperation, and consumers cast it to
	 * match.
	 */
	protected Object specification = null;

	public ARCAdaptationPlanAction(EOperation operation, Object specification) {
		this.operation = operation;
		this.specification = specification;
	}

	public EOperation getOperation() {
		return operation;
	}

	public Object getSpecification() {
		return specification;
	}

	@Override
	public String toString() {
		// For example, DEPLOY of component id "a", version "1" prints "DEPLOY a_1".
		return String.format("%s %s", operation, specification);
	}

}
