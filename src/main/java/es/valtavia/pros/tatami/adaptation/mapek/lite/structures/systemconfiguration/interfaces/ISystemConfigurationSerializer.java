package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces;

/**
 * The result type is Object, so each implementation chooses its own representation.
 */
public interface ISystemConfigurationSerializer
{
	/**
	 * @return the serialized configuration, written as its toString()
	 */
	public Object serialize(ISystemConfiguration theSystemConfiguration);
}
