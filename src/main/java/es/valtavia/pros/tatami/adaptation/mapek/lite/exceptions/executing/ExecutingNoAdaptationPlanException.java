/*
 * ExecutingException subtype that carries no message or extra state.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing;

public class ExecutingNoAdaptationPlanException extends ExecutingException {

	private static final long serialVersionUID = 1L;

}
