package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IExecutor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.ISystemEffectors;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing.ExecutingException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing.ExecutingNoAdaptationPlanException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing.NoEffectorsException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.impl.basic.AdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlanAction;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiUtils;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * <p>
 * Base implementation to a Executor, an adaptation-ready resource entity that
 * facilitates the algorithm of executing an AdaptationPlan.
 * 
 * 
 */
public class Executor extends LoopResource implements IExecutor {

	/**
	 * This is the reference OSGi ID of this component
	 */
	protected static final String ID = "Executor";

	/**
	 * Set through setTheEffectors. execute throws NoEffectorsException while it is null.
	 */
	protected ISystemEffectors theEffectors = null;

	public Executor(BundleContext context) {
		super(context, ID);

		logger = SmartLogger.getLogger(this.getClass().getName());

		addImplementedInterface(IExecutor.class.getName());
	}

	public Executor(BundleContext context, String id) {
		super(context, id);

		addImplementedInterface(IExecutor.class.getName());
	}

	public static IExecutor getService(BundleContext context) {
		return (IExecutor) OSGiUtils.getService(context, IExecutor.class);
	}

	public static IExecutor getService(BundleContext context, String resourceId) {
		String filter = String.format("(%s=%s)", "id", resourceId);
		return (IExecutor) OSGiUtils.getService(context, IExecutor.class,
				filter);
	}

	public static List<IExecutor> getServices(BundleContext context) {
		return OSGiUtils.getServices(context, IExecutor.class);
	}

	public static List<IExecutor> getServices(BundleContext context,
			String resourceId) {
		String filter = String.format("(%s=%s)", "id", resourceId);
		return OSGiUtils.getServices(context, IExecutor.class, filter);
	}

	@Override
	public IExecutor setTheEffectors(ISystemEffectors theEffectors) {
		this.theEffectors = theEffectors;
		return this;
	}

	public ISystemEffectors getTheEffectors() {
		return theEffectors;
	}

	/**
	 * Returns the actions that were refused or failed, in plan order, under the given correlation
	 * id. An empty result means every action succeeded. Exceptions thrown by the effectors are not
	 * caught and stop the remaining actions.
	 */
	public IAdaptationPlan execute(String correlationId, IAdaptationPlan theAdaptationPlan)
			throws ExecutingException {
		// We need an AdaptationPlan
		if (theAdaptationPlan == null) {
			throw new ExecutingNoAdaptationPlanException();
		}

		// We need an effectors
		ISystemEffectors theEffectors = getTheEffectors();
		if (theEffectors == null) {
			throw new NoEffectorsException();
		}

		// We define that we have been able to setup the future System
		// Configuration
		boolean ok = true;

		// If we are here, it means that we are able to execute some AdaaptationPlan.
		// Then, we define an AdaptationPlan for exceptions
		AdaptationPlan plan = new AdaptationPlan(correlationId);

		// We then have, for each action in the adaptationPlan
		// The algorithm follows:
		// 		(1) Check if it is able to be executed
		//		(2) If so, execute it - otherwise add it to the AdaptationPlan exceptions
		for (IAdaptationPlanAction action : theAdaptationPlan.getPlan()) {
			// Each action is tried on its own. A refused or failed action does not stop later
			// ones, even a BIND_SERVICE that follows a failed DEPLOY.
			if (!getTheEffectors().canExecute(action)) {
				
				logger.debug(String.format("Added action %s to Adapation Plan Exceptions", action));
				
				plan.addAction(action);
				continue;
			}

			// If so, then we execute the action
			ok = getTheEffectors().executeAction(action);
			if (!ok) {
				logger.debug(String.format("Added action %s to Adapation Plan Exceptions", action));
				
				plan.addAction(action);
			}
		}

		// For example, with five actions where the second is refused and the fourth fails, this
		// holds those two in that order.
		return plan;
	}
}
