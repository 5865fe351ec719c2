/*
 * Checked exception with no message; the other executing exceptions extend it.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing;

public class ExecutingException extends Exception {

	private static final long serialVersionUID = 1L;

}
