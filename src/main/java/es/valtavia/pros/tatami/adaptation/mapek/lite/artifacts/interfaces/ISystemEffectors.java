/*
 * Carries out single adaptation plan actions. canExecute answers whether a given action is
 * supported, and executeAction attempts it.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlanAction;

public interface ISystemEffectors extends ILoopResource {

	public boolean canExecute(IAdaptationPlanAction action);

	/**
	 * @return whether the action was carried out
	 */
	public boolean executeAction(IAdaptationPlanAction action);

}
