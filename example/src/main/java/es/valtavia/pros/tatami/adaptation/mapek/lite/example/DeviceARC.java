/*
 * Records every deploy, bind, unbind and parameter change made to a managed device and prints a
 * line for each, then hands the call on to the base component, whose operations return this. The
 * state kept here lets callers read back what the effectors did to the device.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.example;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;

/**
 * A device of the managed system (the Heater, the Fan): an adaptive-ready
 * component that keeps and prints what is done to it.
 */
public class DeviceARC extends AdaptiveReadyComponent {

	protected boolean deployed = false;
	/**
	 * Holds one value per requirement name, so binding a second value under the same name replaces
	 * the first.
	 */
	protected Map<String, Object> boundServices = new HashMap<String, Object>();
	protected Map<String, Object> parameters = new HashMap<String, Object>();

	public DeviceARC(BundleContext context, String id) {
		super(context, id);
	}

	public boolean isDeployed() {
		return deployed;
	}

	public Object getBoundService(String req) {
		return boundServices.get(req);
	}

	public Object getParameter(String parameter) {
		return parameters.get(parameter);
	}

	@Override
	public IAdaptiveReadyComponent deploy() {
		deployed = true;
		System.out.println(String.format("  [%s] deployed", getId()));
		return super.deploy();
	}

	@Override
	public IAdaptiveReadyComponent undeploy() {
		deployed = false;
		System.out.println(String.format("  [%s] undeployed", getId()));
		return super.undeploy();
	}

	@Override
	public IAdaptiveReadyComponent bindService(String req, Object value) {
		boundServices.put(req, value);
		System.out.println(String.format("  [%s] bound %s to %s", getId(), req, value));
		return super.bindService(req, value);
	}

	@Override
	public IAdaptiveReadyComponent unbindService(String req, Object value) {
		// Map.remove(key, value) drops the entry only while it still maps to an equal value, so
		// unbinding a service that has since been replaced leaves the newer binding in place.
		boundServices.remove(req, value);
		System.out.println(String.format("  [%s] unbound %s from %s", getId(), req, value));
		return super.unbindService(req, value);
	}

	@Override
	public IAdaptiveReadyComponent unbindServices(String req) {
		boundServices.remove(req);
		System.out.println(String.format("  [%s] unbound all of %s", getId(), req));
		return super.unbindServices(req);
	}

	@Override
	public IAdaptiveReadyComponent setParameter(String parameter, Object value) {
		parameters.put(parameter, value);
		System.out.println(String.format("  [%s] parameter %s set to %s", getId(), parameter, value));
		return super.setParameter(parameter, value);
	}

	/**
	 * The device itself is the service it supplies
	 */
	@Override
	public Object getServiceSupply(String serviceSupply) {
		// Returned for any supply name, so a binding to this device hands over the device object
		// itself.
		return this;
	}

	@Override
	public String toString() {
		// Just the id, so the printed messages read like "[Heater] bound Heater.require.FanService
		// to Fan".
		return getId();
	}

}
