/*
 * Carries out adaptation actions on adaptive-ready components (ARCs) running in an OSGi framework.
 * Each ARC is located as an OSGi service through an LDAP filter on its id and version, and the
 * action is then called on that service object. Deploy is the only action that can bring in a
 * component that is not yet registered: it asks a lazily fetched provider for the bundle, starts
 * it, and searches again. Every action returns true once the ARCs it needs are found and called,
 * and otherwise logs a warning and returns false.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.effectors.Effectors4OSGi;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.effectors.ARCSystemEffectors;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.effectors.Effectors4OSGi.BundleProvider.interfaces.IAdaptiveReadyComponentsProvider;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.ISystemEffectors;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiUtils;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public class ARCSystemEffectors4OSGi extends ARCSystemEffectors implements ISystemEffectors {
	
	/**
	 * Passed to the superclass constructor as this effector's identifier.
	 */
	public final static String ID = "ARC.SystemEffectors.4.OSGi";

	public ARCSystemEffectors4OSGi(BundleContext context) {
		super(context, ID);
		// Assigns the inherited logger a logger named after the runtime class.
		logger = SmartLogger.getLogger(this.getClass().getName());
	}
	
	/**
	 * Cache for the provider lookup; it stays null until a lookup yields a provider, so each call
	 * before then searches the registry again.
	 */
	protected IAdaptiveReadyComponentsProvider componentProvider = null;
	protected IAdaptiveReadyComponentsProvider getComponentProvider() {
		if (componentProvider!=null)
			return componentProvider; 
		
		componentProvider = (IAdaptiveReadyComponentsProvider) OSGiUtils.getService(getBundleContext(), IAdaptiveReadyComponentsProvider.class);
		return componentProvider;
	}
	/**
	 * Returns null when no provider is registered; otherwise the provider's result is returned as
	 * is, which may also be null.
	 */
	protected Bundle getBundle(final String component_id, final String component_version) {
		final IAdaptiveReadyComponentsProvider provider = getComponentProvider();
		if (provider==null) {
			logger.warn("Component not found, and no ARC Components Provider found!");
			return null;
		}
		
		return provider.getBundle(component_id, component_version);
	
	}

	@Override
	protected boolean deploy(final String component, final String version) {
		// An ARC that is already registered is deployed directly, with no bundle work.
		IAdaptiveReadyComponent theARC = findARC(component, version);
		if (theARC==null) {
			Bundle bundle = getBundle(component, version);
			if (bundle==null) {
				logger.warn(String.format("CANNOT Perform the DEPLOY of %s_%s",component,version));
				return false;
			}
			try {
				// Starting the bundle is what is expected to register the ARC service, which is
				// why the lookup is repeated below; a BundleException ends the deploy with false.
				bundle.start();
			} catch (BundleException e) {
				logger.warn(String.format("CANNOT Perform the DEPLOY of %s_%s",component,version));
				return false;
			}
			// This can still be null if the started bundle did not register a matching ARC, which
			// leads to the final warning and false.
			theARC = findARC(component, version);
		}
		
		if (theARC!=null) {
			logger.debug(String.format("Performing the DEPLOY of %s_%s",component,version));
			theARC.deploy();
			return true;
		} 
		logger.warn(String.format("CANNOT Perform the DEPLOY of %s_%s",component,version));
		return false;
	}

	@Override
	protected boolean undeploy(final String component, final String version) {
		IAdaptiveReadyComponent theARC = findARC(component, version);
		if (theARC!=null) {
			logger.debug(String.format("Performing the UNDEPLOY of %s_%s",component,version));
			theARC.undeploy();
			return true;
		} 
		logger.warn(String.format("CANNOT Perform the UNDEPLOY of %s_%s",component,version));
		return false;
	}

	@Override
	protected boolean bindService(final String componentRequiringService, final String componentRequiringServiceVersion, 
			final String requiredInterface, 
			final String componentSupplyingService, final String componentSupplyingServiceVersion, 
			final String suppliedInterface) {
		// Both ends of the binding must be registered ARCs, or nothing is bound.
		IAdaptiveReadyComponent theServiceRequireARC = findARC(componentRequiringService, componentRequiringServiceVersion);
		IAdaptiveReadyComponent theServiceSupplyingARC = findARC(componentSupplyingService, componentSupplyingServiceVersion);
		if (theServiceRequireARC!=null && theServiceSupplyingARC!=null) {
			logger.debug(String.format("Performing the BIND of %s::%s -C --- o- %s::%s",
					componentRequiringService,
					requiredInterface,
					componentSupplyingService,
					suppliedInterface));
			
			// The object the supplier returns for the supplied interface is handed unchanged to
			// the requirer under the required interface name.
			final Object service = theServiceSupplyingARC.getServiceSupply(suppliedInterface);
			theServiceRequireARC.bindService( requiredInterface, service);
			return true;
		} 
		logger.warn(String.format("CANNOT Perform the BIND of %s_%s::%s -C --- o- %s_%s::%s",
				componentRequiringService, componentRequiringServiceVersion,
				requiredInterface,
				componentSupplyingService, componentSupplyingServiceVersion,
				suppliedInterface));
		return false;
	}

	@Override
	protected boolean unbindService(final String componentRequiringService, final String componentRequiringServiceVersion, 
			final String requiredInterface, 
			final String componentSupplyingService, final String componentSupplyingServiceVersion, 
			final String suppliedInterface) {
		
		final IAdaptiveReadyComponent theServiceRequireARC = findARC(componentRequiringService, componentRequiringServiceVersion);
		final IAdaptiveReadyComponent theServiceSupplyingARC = findARC(componentSupplyingService, componentSupplyingServiceVersion);
		
		if (theServiceRequireARC!=null && theServiceSupplyingARC!=null) {
			logger.debug(String.format("Performed the UNBIND of %s_%s::%s -C -X- o- %s_%s::%s",
					componentRequiringService, componentRequiringServiceVersion,
					requiredInterface,
					componentSupplyingService, componentSupplyingServiceVersion,
					suppliedInterface));
			
			// Unbinding fetches the supplier's service object again, so it fails with false if the
			// supplier ARC is no longer registered, even when the requirer is.
			final Object service = theServiceSupplyingARC.getServiceSupply(suppliedInterface);
			theServiceRequireARC.unbindService( requiredInterface, service);
			return true;
		} 
		logger.warn(String.format("CANNOT Perform the UNBIND of %s_%s::%s -C -X- o- %s_%s::%s",
				componentRequiringService, componentRequiringServiceVersion,
				requiredInterface,
				componentSupplyingService, componentSupplyingServiceVersion,
				suppliedInterface));
		return false;
	}

	@Override
	protected boolean unbindServices(final String componentRequiringService, final String componentRequiringServiceVersion, final String requiredInterface) {
		// Unlike unbindService, only the requiring ARC is needed, since every binding on the
		// required interface is dropped at once.
		final IAdaptiveReadyComponent theServiceRequireARC = findARC(componentRequiringService, componentRequiringServiceVersion);
		if (theServiceRequireARC!=null) {
			logger.debug(String.format("Performing all the UNBINDINGs of %s_%s::%s -C",
				componentRequiringService, componentRequiringServiceVersion,
				requiredInterface ));
			
			theServiceRequireARC.unbindServices( requiredInterface );
			return true;
		} 
		logger.warn(String.format("CANNOT Perform all the UNBINDINGs of %s_%s::%s -C",
				componentRequiringService, componentRequiringServiceVersion,
				requiredInterface));
		return false;
	}

	@Override
	protected boolean setParameter(final String component, final String version, final String parameter, final Object value) {
		// The value is passed through untouched; only the ARC lookup can make this fail.
		final IAdaptiveReadyComponent theARC = findARC(component, version);
		if (theARC!=null) {
			logger.debug(String.format("Performing the SET PARAMETER %s_%s::%s TO %s",component,version,parameter,value));
			theARC.setParameter(parameter, value);
			return true;
		} 
		logger.warn(String.format("CANNOT Perform the SET PARAMETER %s_%s::%s TO %s",component,version,parameter,value));
		return false;
	}


	/**
	 * For id "a" and version "1" the filter is (&(id=a)(|(version=1)(!(version=*)))), matching an
	 * ARC with id a that either has version 1 or has no version property.
	 */
	protected IAdaptiveReadyComponent findARC(final String component_id, final String component_version) {
		// an ARC that declares no version is taken for any version
		String filter = String.format("(&(id=%s)(|(version=%s)(!(version=*))))", component_id, component_version);
		// The result is cast to the ARC interface, and callers treat a null result as "not found".
		return (IAdaptiveReadyComponent) OSGiUtils.getService(getBundleContext(), IAdaptiveReadyComponent.class, filter);
	}

}
