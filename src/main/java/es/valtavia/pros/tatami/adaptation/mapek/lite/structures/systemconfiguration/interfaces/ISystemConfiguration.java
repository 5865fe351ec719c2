/*
 * Describes a configuration of the managed system by an identifier, a timestamp and the name of
 * the reference model it follows.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces;

import es.valtavia.pros.tatami.osgi.utils.interfaces.IIdentifiable;
import es.valtavia.pros.tatami.osgi.utils.interfaces.ITimeStamped;

/**
 * A model of the managed system's configuration
 */
public interface ISystemConfiguration extends IIdentifiable, ITimeStamped
{
	public String getReferenceModel();
}
