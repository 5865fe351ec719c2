package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;

import java.util.List;

/**
 * A system configuration made of components, their bindings and their parameter values
 */
public interface IComponentsSystemConfiguration extends ISystemConfiguration {

	/**
	 * The implementation shown returns its live list, so callers can change the configuration
	 * through it.
	 */
	public List<IComponentSpecification> getComponents();

	public List<IBindSpecification> getBindings();

	public List<IParameterValueSpecification> getParameterValues();

	/**
	 * Returns this configuration, so calls can be chained.
	 */
	public IComponentsSystemConfiguration addComponent(IComponentSpecification component);

	public IComponentsSystemConfiguration addBinding(IBindSpecification binding);

	/**
	 * Sets the value, replacing the one of the same component and parameter
	 */
	public IComponentsSystemConfiguration setParameterValue(IParameterValueSpecification parameterValue);

}
