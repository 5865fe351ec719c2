/*
 * RuleException subtype that passes its cause string to the parent constructor.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing;

public class RuleNotAffectedException extends RuleException {

	private static final long serialVersionUID = 1L;

	public RuleNotAffectedException(String causa) {
		super(causa);
	}

}
