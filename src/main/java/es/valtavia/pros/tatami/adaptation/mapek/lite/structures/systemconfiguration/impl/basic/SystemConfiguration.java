/*
 * Holds the identity of a system configuration: an id, the reference model it belongs to and a
 * timestamp taken once at construction. The constructor is protected, so callers use the static
 * build factory and subclasses chain through super.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.osgi.utils.interfaces.ITimeStamped;

@SuppressWarnings("rawtypes")
public class SystemConfiguration implements ISystemConfiguration
{
	// Attributos mínimos propios de un ISystemConfiguration básico.
	//
	protected String id = null;
	protected String timeStamp = null;
	protected String reference_model = null;
	
	// Constructores
	//	
	protected SystemConfiguration(String id, String reference_model)
	{
		super();
		
		this.id = id;
		this.reference_model = reference_model;
		// Stamped at build time, so it records creation, not any later change; id and model are
		// stored as given, null included.
		this.timeStamp = ITimeStamped.getCurrentTimeStamp();
	}

	public static ISystemConfiguration build(String id, String reference_model)
	{
		return new SystemConfiguration(id, reference_model);
	}
	
	// Métodos de acceso.
	//
	@Override
	public String getId() { return id; }

	@Override
	public String getReferenceModel() { return reference_model; }

	@Override
	public String getTimeStamp() { return timeStamp; }
}
