/*
 * Projects a current component-based system configuration through a set of proposed rule changes
 * to produce a new configuration. project casts both arguments to their component-specific
 * interfaces. It then fills a fresh configuration in three separate passes: components, bindings
 * and parameter values. Each pass combines the current entries with the proposed additions and
 * removals through the inherited project helper. Every entry is rebuilt through the duplicate
 * overloads, so the result holds newly built specification objects rather than those of either
 * input.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.operations.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingEndpointSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ParameterValueSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IBindSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IParameterValueSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IRuleComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.ModelOperationException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.operations.impl.basic.SystemConfigurationModelOperator;

import java.util.List;

import org.osgi.framework.BundleContext;

public class ComponentsSystemConfigurationModelOperator extends SystemConfigurationModelOperator {
	
	/**
	 * Identifier handed to the superclass constructor for this operator.
	 */
	private final static String ID = "ARC.ComponentsSystemConfiguationModelOperator";
	
	public ComponentsSystemConfigurationModelOperator(BundleContext context) {
		super(context, ID);
	}
	
	@Override
	public IRuleSystemConfiguration merge(List<IRuleSystemConfiguration> theAdaptationRulesProposals) {
		return null;
	}

	@Override
	public ISystemConfiguration project(ISystemConfiguration currentSystemConfiguration,
			IRuleSystemConfiguration theProposedChangesConfiguration) throws ModelOperationException {
		IComponentsSystemConfiguration theCurrentComponentsSystemConfiguration = null;
		IRuleComponentsSystemConfiguration theProposedChangesComponentsSystemConfiguration = null;
		// Only a failed cast becomes a ModelOperationException; the three passes below swallow
		// their own exceptions instead.
		try {
			theCurrentComponentsSystemConfiguration = (IComponentsSystemConfiguration)currentSystemConfiguration;
			theProposedChangesComponentsSystemConfiguration = (IRuleComponentsSystemConfiguration)theProposedChangesConfiguration;
		}
		catch(Exception e) {
			throw new ModelOperationException("Invalid system configuration model specification");
		}
		// The result takes its id from the proposed changes but its reference model from the
		// current configuration.
		IComponentsSystemConfiguration theProjectedSystemConfiguration = ComponentsSystemConfiguration.build(theProposedChangesConfiguration.getId(), currentSystemConfiguration.getReferenceModel());
		// Components
		try {
			// An exception anywhere in this pass ends it silently, keeping whatever components
			// were already added, and the bindings pass still runs.
			for(IComponentSpecification component : project(theCurrentComponentsSystemConfiguration.getComponents(), theProposedChangesComponentsSystemConfiguration.getComponentsToAdd(), theProposedChangesComponentsSystemConfiguration.getComponentsToRemove())) {
				theProjectedSystemConfiguration.addComponent(duplicate(component));
			}
		} catch(Exception e) { }
		// Bindings
		try {
			for(IBindSpecification binding : project(theCurrentComponentsSystemConfiguration.getBindings(), theProposedChangesComponentsSystemConfiguration.getBindingsToAdd(), theProposedChangesComponentsSystemConfiguration.getBindingsToRemove())) {
				// A binding is kept only if neither endpoint's component is in the
				// components-to-remove list, which relies on the component specifications' equals
				// via contains. For example, removing component A drops a binding from A to B even
				// when that binding is not in the bindings-to-remove list.
				if((theProposedChangesComponentsSystemConfiguration.getComponentsToRemove() != null) &&
						(theProposedChangesComponentsSystemConfiguration.getComponentsToRemove().contains(binding.getRequiringEndpoint().getComponentSpecification()) ||
						theProposedChangesComponentsSystemConfiguration.getComponentsToRemove().contains(binding.getSupplyingEndpoint().getComponentSpecification())))
					continue;

				theProjectedSystemConfiguration.addBinding(duplicate(binding));
			}
		} catch(Exception e) { }
		// Parameter values
		try {
			// Parameter values have no removal list, so null is passed and the proposed values act
			// only as additions.
			for(IParameterValueSpecification pvSpec : project(theCurrentComponentsSystemConfiguration.getParameterValues(), theProposedChangesComponentsSystemConfiguration.getParameterValues(), null)) {
				theProjectedSystemConfiguration.setParameterValue(duplicate(pvSpec));
			}
		} catch(Exception e) { }
		return theProjectedSystemConfiguration;
	}

	/* AUXILIARY METHODS */
	protected IComponentSpecification duplicate(IComponentSpecification component) {
		// Only the component id and version are carried into the copy.
		return ComponentSpecification.build(component.getComponentId(), component.getComponentVersion());
	}
	
	protected IBindSpecification duplicate(IBindSpecification binding) {
		// Both endpoints get copied component specifications and new String copies of their
		// interface names, so the copy shares no endpoint objects with the original.
		return BindingSpecification.build(
				BindingEndpointSpecification.build(
						duplicate(binding.getRequiringEndpoint().getComponentSpecification()), 
						new String(binding.getRequiringEndpoint().getInterfaceName())), 
				BindingEndpointSpecification.build(
						duplicate(binding.getSupplyingEndpoint().getComponentSpecification()), 
						new String(binding.getSupplyingEndpoint().getInterfaceName())));
	}

	protected IParameterValueSpecification duplicate(IParameterValueSpecification pvSpec) {
		// The component and parameter name are copied, but the assigned value is passed through as
		// the same reference.
		return new ParameterValueSpecification(duplicate(pvSpec.getComponentSpecification()), new String(pvSpec.getParameter()), pvSpec.getAssignedValue());
	}

	protected boolean containsComponent(List<IComponentSpecification> components, IComponentSpecification component) {
		// Linear scan using equals: it returns false for an empty list and throws
		// NullPointerException if the list itself is null.
		for(IComponentSpecification c : components)
			if(c.equals(component)) return true;
		return false;
	}

}
