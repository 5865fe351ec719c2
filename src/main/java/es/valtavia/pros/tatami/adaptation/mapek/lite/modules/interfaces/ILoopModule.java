package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;

public interface ILoopModule extends ILoopResource {

	public IKnowledgeModule getTheKnowledgeModule();

	/**
	 * AnalyzingModule also subscribes to process changes when given a non-null module.
	 */
	public ILoopModule setTheKnowledgeModule(IKnowledgeModule theModule);

	/**
	 * Ends the adaptation process EXITED, with the cause in its report
	 */
	public ILoopModule abortAdaptation(String correlationId, String cause);

}
