/*
 * A named value in the knowledge base, kept through the inherited getProperty and setProperty
 * under two fixed keys: one for the current value and one for the previous value. Reads go
 * straight to those keys. setValue writes only the current key and returns the property for
 * chaining.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.impl;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledgeProperty;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class KnowledgeProperty extends LoopResource implements IKnowledgeProperty {

	//#####################################################################
	// CONSTANTS
	//#####################################################################
	public static final String PROPERTY_VALUE = "value";
	/**
	 * Nothing in this class writes this key, so getPreviousValue returns whatever other code
	 * stored there.
	 */
	public static final String PROPERTY_VALUE_PREVIOUS = "value-previous";
	
	
	//#####################################################################
	// CONSTRUCTOR
	//#####################################################################	
	public KnowledgeProperty(final BundleContext context, final String id) {
		super(context, id);
		this.logger = SmartLogger.getLogger(this.getClass().getName());
		this.addImplementedInterface(IKnowledgeProperty.class.getName());
	}
	
	
	//#####################################################################
	//  GETTERS
	//#####################################################################
	@Override
	public Object getValue() {
		return getProperty(PROPERTY_VALUE);
	}
	
	public Object getPreviousValue() {
		return getProperty(PROPERTY_VALUE_PREVIOUS);
	}
	
	
	//#####################################################################
	//  SETTERS
	//#####################################################################
	@Override
	public IKnowledgeProperty setValue(final Object value) {
		setProperty(PROPERTY_VALUE, value);
		// Returns this so calls can be chained, e.g. setValue(5).getValue().
		return this;
	}


	//#####################################################################
	//  OTHERS
	//#####################################################################
	@Override
	public String toString() {
		// For id "temp" holding 21 this yields "temp = 21"; a null value prints through %s as
		// "null".
		return String.format("%s = %s", this.getId(), getValue());
	}
	
}
