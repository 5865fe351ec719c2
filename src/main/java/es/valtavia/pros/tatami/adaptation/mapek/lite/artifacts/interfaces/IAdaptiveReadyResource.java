/*
 * Marker type for loop resources that adds no methods to ILoopResource.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;

public interface IAdaptiveReadyResource extends ILoopResource {

}
