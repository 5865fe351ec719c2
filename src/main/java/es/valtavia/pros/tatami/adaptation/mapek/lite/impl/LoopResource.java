/*
 * Common base of every loop module and resource; it adds a logger to the OSGi bean built from the
 * bundle context and id.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.impl;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiBean;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public abstract class LoopResource extends OSGiBean implements ILoopResource {

	/**
	 * Named after the runtime subclass, since getClass is virtual; subclass constructors may
	 * reassign it.
	 */
	protected SmartLogger logger = SmartLogger.getLogger(this.getClass().getName());

	
	public LoopResource(final BundleContext context, final String id) {
		super(context, id);
	}
}
