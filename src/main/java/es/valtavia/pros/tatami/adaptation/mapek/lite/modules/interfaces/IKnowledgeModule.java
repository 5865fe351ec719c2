/*
 * Loop module that holds the IKnowledge instance, exposed through a getter and a chaining setter.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;

public interface IKnowledgeModule extends ILoopModule {

	public IKnowledge getTheKnowledge();

	public IKnowledgeModule setTheKnowledge(IKnowledge theKnowledge);

}
