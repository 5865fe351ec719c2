/*
 * Concrete loop resource that only declares IAdaptiveReadyResource among its interfaces and uses a
 * logger named after its runtime class.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IAdaptiveReadyResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

/**
 * <p>
 * Base implementation of the IAdaptiveReadyResource interface
 * </p>
 * 
 */
public class AdaptiveReadyResource extends LoopResource implements
		IAdaptiveReadyResource {

	public AdaptiveReadyResource(BundleContext context, String id) {
		super(context, id);

		logger = SmartLogger.getLogger(this.getClass().getName());

		addImplementedInterface(IAdaptiveReadyResource.class.getName());
	}
	
}
