/*
 * Abstract base for monitors: a loop resource that declares IMonitor, holds the monitoring module
 * it is attached to, and offers static registry lookups by interface and, optionally, by "id".
 * Equality is by id, ignoring case.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IMonitor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IMonitoringModule;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiUtils;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * <p>
 * Base abstract implementation of the IMonitor interface
 * </p>
 * 
 * 
 */
public abstract class Monitor extends LoopResource implements IMonitor {

	/**
	 * Stays null until setTheMonitoringModule is called; the setter returns this for chaining.
	 */
	protected IMonitoringModule theMonitoringModule = null;

	public Monitor(BundleContext context, String id) {
		super(context, id);

		logger = SmartLogger.getLogger(this.getClass().getName());

		addImplementedInterface(IMonitor.class.getName());
	}

	public static IMonitor getService(BundleContext context) {
		return (IMonitor) OSGiUtils.getService(context, IMonitor.class);
	}

	public static IMonitor getService(BundleContext context, String resourceId) {
		String filter = String.format("(%s=%s)", "id", resourceId);
		// For resourceId "m1" the filter is "(id=m1)".
		return (IMonitor) OSGiUtils.getService(context, IMonitor.class, filter);
	}

	public static List<IMonitor> getServices(BundleContext context) {
		return OSGiUtils.getServices(context, IMonitor.class);
	}

	public static List<IMonitor> getServices(BundleContext context,
			String resourceId) {
		String filter = String.format("(%s=%s)", "id", resourceId);
		return OSGiUtils.getServices(context, IMonitor.class, filter);
	}

	public IMonitoringModule getTheMonitoringModule() {
		return theMonitoringModule;
	}

	public IMonitor setTheMonitoringModule(IMonitoringModule theModule) {
		theMonitoringModule = theModule;
		return this;
	}

	/**
	 * Two Monitors are equals iff they have the same 'id' (ignoring case).
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj==null) return false;
		IMonitor m = null;
		try {
			// An object that is not an IMonitor throws ClassCastException here, which is caught to
			// return false.
			m = (IMonitor) obj;
		} catch(Exception e) {
			return false;
		}
		
		// Ids are compared ignoring case, so "CpuMonitor" equals "cpumonitor"; Probe relies on
		// this equality when it avoids adding a monitor twice.
		return m.getId().equalsIgnoreCase(this.getId());
	}
}
