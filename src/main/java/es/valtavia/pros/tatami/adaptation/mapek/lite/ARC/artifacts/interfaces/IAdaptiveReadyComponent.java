package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;

/**
 * A component that the system effectors deploy, undeploy, bind, unbind and set parameters of
 */
public interface IAdaptiveReadyComponent extends ILoopResource {

	/**
	 * Each operation returns the component itself.
	 */
	public IAdaptiveReadyComponent deploy();

	public IAdaptiveReadyComponent undeploy();

	/**
	 * Binds the supplied service value to the component's requirement
	 */
	public IAdaptiveReadyComponent bindService(String req, Object value);

	/**
	 * Removes only this value from the requirement, unlike unbindServices, which removes every
	 * value.
	 */
	public IAdaptiveReadyComponent unbindService(String req, Object value);

	/**
	 * Unbinds every service bound to the component's requirement
	 */
	public IAdaptiveReadyComponent unbindServices(String req);

	public IAdaptiveReadyComponent setParameter(String parameter, Object value);

	/**
	 * @return the service that the component supplies under this name
	 */
	public Object getServiceSupply(String serviceSupply);

}
