/*
 * Loop resource that keeps monitors, which are added or removed one at a time or all together.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;

public interface IProbe extends ILoopResource {

	public IProbe addTheMonitor(IMonitor theMonitor);

	public IProbe removeTheMonitor(IMonitor theMonitor);

	public IProbe removeTheMonitors();

}
