package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype;

/**
 * The status of an adaptation process
 */
public enum EAdaptationProcessStatus {
	/**
	 * Every AdaptationReport starts in this status, set by its constructor.
	 */
	REQUESTED,
	IN_PROGRESS,
	EXITED,
	SUCCEEDED
}
