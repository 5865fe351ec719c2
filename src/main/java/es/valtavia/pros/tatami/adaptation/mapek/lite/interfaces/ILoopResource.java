package es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces;

import es.valtavia.pros.tatami.osgi.utils.interfaces.IOSGiBean;

/**
 * Any resource of the MAPE-K loop: an OSGi bean
 */
public interface ILoopResource extends IOSGiBean {

}
