/*
 * Loop module that starts adaptation processes, takes a rule's proposed configuration for a
 * correlation id when planning is requested, and is told when an adaptation process changes.
 * Through getters and setters it holds a planning module and a system configuration model
 * operator.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.operations.interfaces.ISystemConfigurationModelOperator;

public interface IAnalyzingModule extends ILoopModule {

	/**
	 * @return the report of a new adaptation process
	 */
	public IAdaptationReport startingAdaptationProcessRequest();

	/**
	 * Takes the correlation id of the process together with the configuration that the rules
	 * proposed.
	 */
	public IAnalyzingModule requestPlanning(String correlationId, IRuleSystemConfiguration theAdaptationRulesSystemConfiguration);

	/**
	 * IKnowledge.subscribeToChangesInAdaptationProcesses registers this module for a chosen list
	 * of statuses.
	 */
	public IAnalyzingModule onAdaptationProcessChange(IAdaptationReport theReport);

	public IPlannerModule getThePlanningModule();

	public IAnalyzingModule setThePlanningModule(IPlannerModule theModule);

	public ISystemConfigurationModelOperator getTheSystemConfigurationModelOperator();

	public IAnalyzingModule setTheSystemConfigurationModelOperator(ISystemConfigurationModelOperator theProjector);

}
