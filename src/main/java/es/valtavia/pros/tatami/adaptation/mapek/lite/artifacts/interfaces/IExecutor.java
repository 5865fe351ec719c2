/*
 * Loop resource that runs an adaptation plan for one correlation id, using system effectors set
 * through the chaining setter. It returns a plan of the actions it could not carry out, or throws
 * ExecutingException.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.executing.ExecutingException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;

public interface IExecutor extends ILoopResource {

	/**
	 * @return the actions of the plan that could not be executed
	 */
	public IAdaptationPlan execute(String correlationId, IAdaptationPlan theAdaptationPlan) throws ExecutingException;

	public ISystemEffectors getTheEffectors();

	public IExecutor setTheEffectors(ISystemEffectors theEffectors);

}
