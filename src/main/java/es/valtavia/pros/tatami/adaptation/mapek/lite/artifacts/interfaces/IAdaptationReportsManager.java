/*
 * Manages adaptation reports: creates a new report, finds one by correlation id, saves a changed
 * one and lists them all.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;

import java.util.List;

public interface IAdaptationReportsManager {

	public IAdaptationReport createNewReport();

	public IAdaptationReport getReport(String correlationId);

	public IAdaptationReportsManager saveReport(IAdaptationReport theReport);

	public List<IAdaptationReport> getReports();

}
