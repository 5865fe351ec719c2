package es.valtavia.pros.tatami.osgi.utils.interfaces;

import java.util.UUID;

public interface IIdentifiable {

	/**
	 * A new unique identifier on each call
	 */
	public static String getFreshId() {
		// A random UUID in its 36-character form, made of groups of 8-4-4-4-12 hex digits.
		return UUID.randomUUID().toString();
	}

	public String getId();
}
