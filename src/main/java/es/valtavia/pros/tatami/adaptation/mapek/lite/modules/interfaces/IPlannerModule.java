/*
 * Loop module that plans for a rule's proposed configuration under a correlation id. It is given
 * an IPlanner and the executing module through chaining setters.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IPlanner;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;

public interface IPlannerModule extends ILoopModule {

	public IPlannerModule plan(String correlationId, IRuleSystemConfiguration theSystemConfiguration);

	public IPlannerModule setThePlanner(IPlanner thePlanner);

	public IPlannerModule setTheExecutingModule(IExecutorModule theModule);

}
