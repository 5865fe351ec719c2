/*
 * Keeps adaptation reports in an in-memory list. Every method is synchronized on the manager, so
 * creation, lookup, saving and listing do not interleave on the shared list and counter.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IAdaptationReportsManager;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces.IAdaptationReport;

import java.util.ArrayList;
import java.util.List;

/**
 * IAdaptationReportsManager that keeps the reports in memory, in the order they were made
 */
public class MemoryAdaptationReportsManager implements IAdaptationReportsManager
{
	/**
	 * Counter passed to AdaptationReport.create, post-incremented on each call, so the first three
	 * reports are created with 0, 1 and 2.
	 */
	protected int step = 0;
	protected List<IAdaptationReport> theReports = new ArrayList<IAdaptationReport>();

	/**
	 * @see IAdaptationReportsManager.createNewReport()
	 */
	@Override
	public synchronized IAdaptationReport createNewReport()
	{
		IAdaptationReport theReport = AdaptationReport.create(this.step++);
		this.theReports.add(theReport);
		return theReport;
	}

	/**
	 * @see IAdaptationReportsManager.getReport()
	 */
	@Override
	public synchronized IAdaptationReport getReport(String correlationId)
	{
		for(IAdaptationReport theReport : this.theReports)
		{
			// Correlation ids are matched ignoring case, and the earliest matching report in the
			// list is returned. An unknown id returns null.
			if(theReport.getCorrelationId().equalsIgnoreCase(correlationId))
				return theReport;
		}
		return null;
	}

	/**
	 * @see IAdaptationReportsManager.saveReport()
	 */
	@Override
	public synchronized IAdaptationReportsManager saveReport(IAdaptationReport theReport)
	{
		// Reports are equal when their correlation ids are
		int index = this.theReports.indexOf(theReport);
		// indexOf gives -1 for a report not yet stored, so the report is appended; otherwise it
		// replaces the stored report at the same position.
		if(index < 0)
			this.theReports.add(theReport);
		else
			this.theReports.set(index, theReport);
		return this;
	}

	/**
	 * @see IAdaptationReportsManager.getReports()
	 */
	@Override
	public synchronized List<IAdaptationReport> getReports()
	{
		// Returns a copy of the list, so adding to or removing from the result leaves the stored
		// list unchanged, although the report objects themselves are shared.
		return new ArrayList<IAdaptationReport>(this.theReports);
	}
}
