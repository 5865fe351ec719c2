/*
 * Base for components that apply adaptation plan actions to the managed system. It adds no state
 * beyond the inherited loop resource and, by default, accepts any action; subclasses supply the
 * actual effect.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.ISystemEffectors;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlanAction;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public abstract class SystemEffectors extends LoopResource implements ISystemEffectors {

	//#########################################################################
	// CONSTRUCTOR
	//#########################################################################
	public SystemEffectors(final BundleContext context, final String id) {
		super(context, id);
		logger = SmartLogger.getLogger(this.getClass().getName());
		// Adds the ISystemEffectors name through addImplementedInterface, as each constructor here
		// does for its own interface.
		addImplementedInterface(ISystemEffectors.class.getName());
	}

	//#########################################################################
	// GETTERS
	//#########################################################################
	@Override
	public boolean canExecute(final IAdaptationPlanAction action) {
		// Accepts every action, including null; subclasses narrow this by overriding it.
		return true;
	}
}
