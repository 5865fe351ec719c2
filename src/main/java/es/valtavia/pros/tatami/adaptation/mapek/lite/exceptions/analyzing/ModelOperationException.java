/*
 * Checked exception that carries only a message about a failed model operation.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing;

public class ModelOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ModelOperationException(String message) {
		super(message);
	}

}
