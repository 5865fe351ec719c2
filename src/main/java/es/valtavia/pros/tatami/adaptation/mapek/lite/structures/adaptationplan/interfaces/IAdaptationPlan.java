package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces;

import java.util.List;

/**
 * Only reads the plan. Adding actions is left to implementations such as AdaptationPlan.addAction.
 */
public interface IAdaptationPlan {

	/**
	 * @return the actions of the plan, in the order they are executed
	 */
	public List<IAdaptationPlanAction> getPlan();

}
