/*
 * Loop module that takes an adaptation plan for a correlation id. Its IExecutor is set through
 * setTheExecutor, and both methods return the module for chaining.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IExecutor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;

public interface IExecutorModule extends ILoopModule {

	public IExecutorModule execute(String correlationId, IAdaptationPlan theAdaptationPlan);

	public IExecutorModule setTheExecutor(IExecutor theExecutor);

}
