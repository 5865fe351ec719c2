package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces;

/**
 * The value assigned to a parameter of a component
 */
public interface IParameterValueSpecification {

	public IComponentSpecification getComponentSpecification();

	public String getParameter();

	/**
	 * May be any type. Its equals decides whether planning sets the value again.
	 */
	public Object getAssignedValue();

}
