/*
 * Turns each adaptation plan action into one call on the abstract operations that a concrete
 * effectors class implements, naming components by id and version strings. executeAction checks
 * that the action is an ARCAdaptationPlanAction, reads its operation, and casts the specification
 * to the type that operation carries. It then returns the boolean result of the chosen operation.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.effectors;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan.ARCAdaptationPlanAction;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingEndpointSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IBindSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IParameterValueSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.SystemEffectors;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlanAction;

import org.osgi.framework.BundleContext;

/**
 * Base abstract system effectors on adaptive-ready components: each action of
 * a plan is carried out by the operation it names.
 */
public abstract class ARCSystemEffectors extends SystemEffectors {

	//#########################################################################
	// CONSTRUCTOR
	//#########################################################################
	public ARCSystemEffectors(final BundleContext context, final String id) {
		super(context, id);
	}

	//#########################################################################
	// OPERATIONS ON ADAPTIVE-READY COMPONENTS
	//#########################################################################
	protected abstract boolean deploy(final String component, final String version);

	protected abstract boolean undeploy(final String component, final String version);

	/**
	 * Component names arrive split into id and version; for the Heater-to-Fan binding the call is
	 * bindService("Heater", "1.0.0", "Heater.require.FanService", "Fan", "1.0.0",
	 * "Fan.supply.FanService").
	 */
	protected abstract boolean bindService(final String componentRequiringService, final String componentRequiringServiceVersion,
			final String requiredInterface,
			final String componentSupplyingService, final String componentSupplyingServiceVersion,
			final String suppliedInterface);

	protected abstract boolean unbindService(final String componentRequiringService, final String componentRequiringServiceVersion,
			final String requiredInterface,
			final String componentSupplyingService, final String componentSupplyingServiceVersion,
			final String suppliedInterface);

	/**
	 * Receives only the requiring endpoint's component and interface, with no supplier.
	 */
	protected abstract boolean unbindServices(final String componentRequiringService, final String componentRequiringServiceVersion,
			final String requiredInterface);

	/**
	 * The value comes straight from the parameter specification's assigned value, with no
	 * conversion.
	 */
	protected abstract boolean setParameter(final String component, final String version, final String parameter, final Object value);

	//#########################################################################
	// INTERFACE IMPLEMENTATION: ISystemEffectors
	//#########################################################################
	@Override
	public boolean executeAction(final IAdaptationPlanAction action) {
		// Other action types are logged at warn level and reported as failed with false, without
		// throwing.
		if (!(action instanceof ARCAdaptationPlanAction)) {
			logger.warn(String.format("Not an action on adaptive-ready components: %s", action));
			return false;
		}
		final ARCAdaptationPlanAction theAction = (ARCAdaptationPlanAction) action;
		switch (theAction.getOperation()) {
		case DEPLOY: {
			// The cast relies on the specification matching its operation; a mismatched pair
			// throws ClassCastException instead of returning false.
			final IComponentSpecification c = (IComponentSpecification) theAction.getSpecification();
			return deploy(c.getComponentId(), c.getComponentVersion());
		}
		case UNDEPLOY: {
			final IComponentSpecification c = (IComponentSpecification) theAction.getSpecification();
			return undeploy(c.getComponentId(), c.getComponentVersion());
		}
		case BIND_SERVICE:
		case UNBIND_SERVICE: {
			// Bind and unbind read the same two endpoints, requiring then supplying, and differ
			// only in which abstract method receives the six arguments.
			final BindingEndpointSpecification req = ((IBindSpecification) theAction.getSpecification()).getRequiringEndpoint();
			final BindingEndpointSpecification sup = ((IBindSpecification) theAction.getSpecification()).getSupplyingEndpoint();
			final IComponentSpecification r = req.getComponentSpecification();
			final IComponentSpecification s = sup.getComponentSpecification();
			if (theAction.getOperation() == ARCAdaptationPlanAction.EOperation.BIND_SERVICE) {
				return bindService(r.getComponentId(), r.getComponentVersion(), req.getInterfaceName(),
						s.getComponentId(), s.getComponentVersion(), sup.getInterfaceName());
			}
			return unbindService(r.getComponentId(), r.getComponentVersion(), req.getInterfaceName(),
					s.getComponentId(), s.getComponentVersion(), sup.getInterfaceName());
		}
		case UNBIND_SERVICES: {
			// Here the specification is a bare endpoint, the requiring side, not a binding.
			final BindingEndpointSpecification req = (BindingEndpointSpecification) theAction.getSpecification();
			final IComponentSpecification r = req.getComponentSpecification();
			return unbindServices(r.getComponentId(), r.getComponentVersion(), req.getInterfaceName());
		}
		case SET_PARAMETER: {
			final IParameterValueSpecification pv = (IParameterValueSpecification) theAction.getSpecification();
			final IComponentSpecification c = pv.getComponentSpecification();
			// The component comes from the parameter specification itself; for the rule's speed
			// this is setParameter("Fan", "1.0.0", "speed", 3).
			return setParameter(c.getComponentId(), c.getComponentVersion(), pv.getParameter(), pv.getAssignedValue());
		}
		}
		return false;
	}

}
