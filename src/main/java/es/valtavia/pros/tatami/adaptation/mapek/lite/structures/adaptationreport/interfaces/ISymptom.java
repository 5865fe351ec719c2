package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces;

/**
 * The value of a knowledge property that started an adaptation process
 */
public interface ISymptom
{
	/**
	 * The property whose value is returned by getValue.
	 */
	public String getAdaptationProperty();

	public Object getValue();
}
