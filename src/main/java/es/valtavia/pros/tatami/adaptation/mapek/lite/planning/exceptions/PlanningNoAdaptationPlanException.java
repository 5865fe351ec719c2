/*
 * Checked exception that the planner throws when its plan ends up with no actions.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions;

public class PlanningNoAdaptationPlanException extends Exception {

	private static final long serialVersionUID = 1L;

}
