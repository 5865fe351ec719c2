package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces;

/**
 * A component, by its id and version
 */
public interface IComponentSpecification {

	/**
	 * With the version, this identifies the component for equality.
	 */
	public String getComponentId();

	public String getComponentVersion();

}
