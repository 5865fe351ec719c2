/*
 * Loop resource that holds one value of any type. setValue replaces the value and returns the
 * property for chaining.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;

public interface IKnowledgeProperty extends ILoopResource {

	public Object getValue();

	public IKnowledgeProperty setValue(Object value);

}
