/*
 * Loop resource that works out the adaptation plan leading from the current system configuration
 * to a rule's proposed one, for one correlation id.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions.NoSystemConfigurationException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions.PlanningNoAdaptationPlanException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;

/**
 * ComponentsSystemConfigurationPlanner, for example, throws NoSystemConfigurationException when
 * the current configuration is null and PlanningNoAdaptationPlanException when no action is
 * needed.
 */
public interface IPlanner extends ILoopResource {

	/**
	 * @return the plan that takes the current system configuration to the one that the rule proposes
	 */
	public IAdaptationPlan plan(String correlationId, IRuleSystemConfiguration theProposedSystemConfiguration,
			ISystemConfiguration theCurrentSystemConfiguration)
			throws NoSystemConfigurationException, PlanningNoAdaptationPlanException;

}
