/*
 * A base adaptive-ready component whose operations do nothing and return this, so calls chain and
 * subclasses such as DeviceARC override only what they act on. The constructor sets a logger named
 * after the concrete class and adds IAdaptiveReadyComponent to the resource's implemented
 * interfaces.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

/**
 * <p>
 * Base implementation of the IAdaptiveReadyComponent interface. Once started,
 * it is registered as an IAdaptiveReadyComponent, so that the system effectors
 * find it by its id.
 * </p>
 * 
 */
public class AdaptiveReadyComponent extends LoopResource implements IAdaptiveReadyComponent {

	public AdaptiveReadyComponent(BundleContext context, String id) {
		super(context, id);

		logger = SmartLogger.getLogger(this.getClass().getName());

		addImplementedInterface(IAdaptiveReadyComponent.class.getName());
	}

	@Override
	public IAdaptiveReadyComponent deploy() {
		return this;
	}

	@Override
	public IAdaptiveReadyComponent undeploy() {
		return this;
	}

	@Override
	public IAdaptiveReadyComponent bindService(String req, Object value) {
		return this;
	}

	@Override
	public IAdaptiveReadyComponent unbindService(String req, Object value) {
		return this;
	}

	@Override
	public IAdaptiveReadyComponent unbindServices(String req) {
		return this;
	}

	@Override
	public IAdaptiveReadyComponent setParameter(String parameter, Object value) {
		return this;
	}

	@Override
	public Object getServiceSupply(String serviceSupply) {
		// Returns null for every supply name unless a subclass overrides it, so binding to a plain
		// instance hands over null.
		return null;
	}

}
