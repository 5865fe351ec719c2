/*
 * Loop resource that takes measures of any type from probes through report. It is linked to a
 * monitoring module through a getter and a chaining setter.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IMonitoringModule;

public interface IMonitor extends ILoopResource {

	/**
	 * A probe reports a measure to the monitor
	 */
	public IMonitor report(Object measure);

	public IMonitoringModule getTheMonitoringModule();

	public IMonitor setTheMonitoringModule(IMonitoringModule theModule);

}
