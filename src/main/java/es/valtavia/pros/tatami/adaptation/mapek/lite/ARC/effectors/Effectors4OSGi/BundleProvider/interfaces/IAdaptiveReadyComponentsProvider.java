/*
 * Supplies the OSGi bundle holding a given ARC id and version, used for deployment.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.effectors.Effectors4OSGi.BundleProvider.interfaces;

import org.osgi.framework.Bundle;

public interface IAdaptiveReadyComponentsProvider {

	Bundle getBundle(final String component_id, final String component_version);

}
