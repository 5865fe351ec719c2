/*
 * Abstract base for planners: a loop resource that declares IPlanner and uses a logger named after
 * its runtime class. Static helpers fetch one or all registered planners, optionally matching the
 * "id" service property.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IPlanner;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiUtils;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * <p>
 * Base abstract implementation of the IPlanner interface
 * </p>
 * 
 */
public abstract class Planner extends LoopResource implements IPlanner {

	public Planner(BundleContext context, String id) {
		super(context, id);

		logger = SmartLogger.getLogger(this.getClass().getName());

		addImplementedInterface(IPlanner.class.getName());
	}
	
	public static IPlanner getService(BundleContext context) {
		return (IPlanner) OSGiUtils.getService(context, IPlanner.class);
	}

	public static IPlanner getService(BundleContext context, String resourceId) {
		// For resourceId "p1" the filter is "(id=p1)".
		String filter = String.format("(%s=%s)", "id", resourceId);
		return (IPlanner) OSGiUtils.getService(context, IPlanner.class, filter);
	}

	public static List<IPlanner> getServices(BundleContext context) {
		return OSGiUtils.getServices(context, IPlanner.class);
	}

	public static List<IPlanner> getServices(BundleContext context,
			String resourceId) {
		String filter = String.format("(%s=%s)", "id", resourceId);
		return OSGiUtils.getServices(context, IPlanner.class, filter);
	}
	
}
