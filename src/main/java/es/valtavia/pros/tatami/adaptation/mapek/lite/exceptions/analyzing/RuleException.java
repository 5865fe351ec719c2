package es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing;

/**
 * A rule could not propose a system configuration
 */
public class RuleException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from the message so getCausa returns the given cause.
	 */
	private String causa = null;

	public RuleException(String causa) {
		super(causa);
		this.causa = causa;
	}

	public String getCausa() {
		return causa;
	}

}
