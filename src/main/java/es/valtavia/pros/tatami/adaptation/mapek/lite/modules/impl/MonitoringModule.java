/*
 * Entry module of the loop. It holds a link to the analyzing module and defines no monitoring
 * behaviour of its own beyond storing that link.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modules.impl;

import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IMonitoringModule;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class MonitoringModule extends LoopModule implements IMonitoringModule {

	//#########################################################################
	// ATTRIBUTES
	//#########################################################################
	protected static SmartLogger logger = SmartLogger.getLogger(MonitoringModule.class);

	/**
	 * Null until setTheAnalyzingModule is called.
	 */
	protected IAnalyzingModule theAnalyzingModule = null;

	
	//#########################################################################
	// CONSTRUCTORS
	//#########################################################################
	public  MonitoringModule(final BundleContext context, final String id) {
		// Does not reassign logger. The superclass constructors set the inherited instance field,
		// while code in this class sees the static logger declared here, which hides it.
		super(context, id);
		addImplementedInterface(IMonitoringModule.class.getName());
	}
		
	
	//#########################################################################
	// SETTERS
	//#########################################################################
	public IMonitoringModule setTheAnalyzingModule(final IAnalyzingModule theModule) {
		// Returns this for chaining; the link is neither checked nor subscribed to.
		theAnalyzingModule = theModule;
		return this;
	}
	
	
	//#########################################################################
	// GETTERS
	//#########################################################################
	public IAnalyzingModule getTheAnalyzingModule() {
		return theAnalyzingModule;
	}
	
}
