/*
 * Loop module that is linked to an analyzing module through its chaining setter.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces;

public interface IMonitoringModule extends ILoopModule {

	public IMonitoringModule setTheAnalyzingModule(IAnalyzingModule theModule);

}
