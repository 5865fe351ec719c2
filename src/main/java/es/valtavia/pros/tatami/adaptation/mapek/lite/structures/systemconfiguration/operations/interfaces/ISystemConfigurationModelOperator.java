/*
 * Declares the two operations an adaptation loop needs on configuration models. merge combines the
 * proposals of several rules into one change set, and project applies such a change set to a
 * current configuration to produce the next one. A ModelOperationException from project means the
 * change set could not be applied.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.operations.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.ModelOperationException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;

import java.util.List;

public interface ISystemConfigurationModelOperator extends ILoopResource
{
	/**
	 * @return the system configuration that results from applying the proposed changes to the current one
	 */
	public ISystemConfiguration project(ISystemConfiguration currentSystemConfiguration,
			IRuleSystemConfiguration theProposedChangesConfiguration) throws ModelOperationException;

	/**
	 * Combines the proposals of several adaptation rules into a single IRuleSystemConfiguration,
	 * which has the right type to be the second argument of project.
	 */
	public IRuleSystemConfiguration merge(List<IRuleSystemConfiguration> theAdaptationRulesProposals);
}
