/*
 * Pairs an adaptation property id with an observed value. Both are set once in the constructor and
 * are only read afterwards.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.ISymptom;

public class Symptom implements ISymptom 
{
	private String propertyId = null;
	/**
	 * Untyped, so a reader must know the property's type to use the value.
	 */
	private Object value = null;
	
	public Symptom(String propertyId, Object value)
	{
		this.propertyId = propertyId;
		this.value = value;
	}
	
	/**
	 * @see ISymptom.getAdaptationProperty
	 */
	@Override
	public String getAdaptationProperty() 
	{
		return propertyId;
	}

	/**
	 * @see ISymptom.getValue
	 */
	public Object getValue() 
	{
		return value;
	}
}
