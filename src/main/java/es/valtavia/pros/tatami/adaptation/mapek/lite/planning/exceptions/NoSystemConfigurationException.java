/*
 * Checked exception that the planner throws when no current configuration is given.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.planning.exceptions;

public class NoSystemConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

}
