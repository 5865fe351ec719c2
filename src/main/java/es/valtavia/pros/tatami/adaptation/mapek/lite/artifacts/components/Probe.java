/*
 * Abstract base for probes: it keeps a list of monitors and sends each measure to all of them
 * through reportMeasure. The list is created on the first add, monitors are compared with the
 * case-insensitive id equality of Monitor, and equality of probes is likewise by id, ignoring
 * case.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IMonitor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IProbe;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * <p>
 * Base abstract implementation of a IProbe.
 * 
 * 
 */
public abstract class Probe extends LoopResource implements IProbe {

	/**
	 * Stays null until the first addTheMonitor call; every reader checks for null first.
	 */
	protected List<IMonitor> theMonitors = null;

	public Probe(BundleContext context, String id) {
		super(context, id);

		logger = SmartLogger.getLogger(this.getClass().getName());

		addImplementedInterface(IProbe.class.getName());
	}

	protected List<IMonitor> getTheMonitors() {
		return theMonitors;
	}

	@Override
	public IProbe addTheMonitor(IMonitor theMonitor) {
		if (getTheMonitors() == null) {
			theMonitors = new ArrayList<IMonitor>();
		}

		// contains uses the monitors' equals, so a second monitor whose id differs only in case is
		// not added.
		if (!getTheMonitors().contains(theMonitor)) {
			theMonitors.add(theMonitor);
		}

		return this;
	}

	/**
	 * Two Probe are equals iff they have the same 'id' (ignoring case).
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj==null) return false;
		IProbe m = null;
		try {
			m = (IProbe) obj;
		} catch(Exception e) {
			return false;
		}
		
		return m.getId().equalsIgnoreCase(this.getId());
	}
	
	@Override
	public IProbe removeTheMonitor(IMonitor theMonitor) {
		if (getTheMonitors() == null) {
			return this;
		}

		// Removal also goes through equals, so the first entry whose id matches ignoring case is
		// removed.
		if (getTheMonitors().contains(theMonitor))
			theMonitors.remove(theMonitor);

		return this;
	}

	@Override
	public IProbe removeTheMonitors() {
		if (getTheMonitors() != null)
			getTheMonitors().clear();

		return this;
	}

	/**
	 * Does nothing when no monitor is attached; otherwise the measure is logged and sent to each
	 * monitor in the order they were added.
	 */
	protected void reportMeasure(Object measure) {
		if (getTheMonitors() == null || getTheMonitors().size() <= 0)
			return;
	
		logger.info(String.format("(%s) Reporting measure: %s", 
				getId(), measure.toString()));

		for (IMonitor theMonitor : getTheMonitors()) {
			theMonitor.report(measure);
		}
	}
	
}
