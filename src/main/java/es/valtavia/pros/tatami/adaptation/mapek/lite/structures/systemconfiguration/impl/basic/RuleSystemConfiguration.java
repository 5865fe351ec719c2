/*
 * Rule-flavoured system configuration that adds no state or behaviour of its own, inheriting id,
 * reference model and creation timestamp from SystemConfiguration.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;

@SuppressWarnings("rawtypes")
public class RuleSystemConfiguration extends SystemConfiguration implements IRuleSystemConfiguration
{
	// Constructores
	//
	protected RuleSystemConfiguration(String id, String reference_model)
	{
		super(id, reference_model);
	}

	/**
	 * Factory returning the concrete subtype, unlike the inherited build, which is typed as
	 * ISystemConfiguration.
	 */
	public static RuleSystemConfiguration build(String id, String reference_model)
	{
		return new RuleSystemConfiguration(id, reference_model);
	}
}
