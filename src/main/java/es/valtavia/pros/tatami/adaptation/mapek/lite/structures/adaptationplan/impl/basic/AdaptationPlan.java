/*
 * Basic adaptation plan: a correlation id and the list of actions in the order they were added,
 * which is the order in which ComponentsSystemConfigurationPlanner creates them.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlan;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces.IAdaptationPlanAction;

import java.util.ArrayList;
import java.util.List;

public class AdaptationPlan implements IAdaptationPlan {

	protected String correlationId = null;
	protected List<IAdaptationPlanAction> actions = new ArrayList<IAdaptationPlanAction>();

	public AdaptationPlan(String correlationId) {
		this.correlationId = correlationId;
	}

	@Override
	public List<IAdaptationPlanAction> getPlan() {
		return actions;
	}

	/**
	 * addAction is not part of IAdaptationPlan, so callers need the concrete type. It appends
	 * without checks and returns the plan. getPlan returns the live list.
	 */
	public IAdaptationPlan addAction(IAdaptationPlanAction action) {
		actions.add(action);
		return this;
	}

}
