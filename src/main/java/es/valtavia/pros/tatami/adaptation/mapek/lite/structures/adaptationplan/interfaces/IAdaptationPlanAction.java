package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationplan.interfaces;

/**
 * An action of an adaptation plan, carried out by the system effectors
 */
public interface IAdaptationPlanAction {

}
