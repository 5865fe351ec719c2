/*
 * Follows the services registered under one class and passes each matching service object to
 * overridable hooks as it is registered, modified, stops matching or is unregistered. start first
 * replays the services already present as REGISTERED events, but only while waiting4dependency is
 * still true. It then adds itself as a listener filtered on objectClass, and stop removes that
 * listener. waiting4dependency turns false when a service appears or is modified, and true again
 * when one stops matching or unregisters.
 */
package es.valtavia.pros.tatami.osgi.utils.components;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

public class OSGiDependencyConfigurator implements ServiceListener {

	protected BundleContext bundleContext = null;

	protected boolean waiting4dependency = true;

	protected Class c;
	
	public OSGiDependencyConfigurator(
		BundleContext context,
		Class c) {	
		this.bundleContext = context;
		this.c = c;
	}

	public void start(){
		if(this.waiting4dependency)
			this.initializeWithExistingInstances();
		this.register();
	}

	public void stop(){
		this.bundleContext.removeServiceListener(this);
	}

	public String getFilter(){
		return "(objectClass="+this.c.getName()+")";
	}

	public void register(){
		String filter = getFilter();
		try {
			this.bundleContext.addServiceListener(this,filter);
		} catch (InvalidSyntaxException e) {
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected OSGiDependencyConfigurator initializeWithExistingInstances(){
		try{
	
			// When nothing matches, this returns null, so the loop throws and the generic catch
			// returns this with nothing replayed.
			ServiceReference refs[] = this.bundleContext.getAllServiceReferences(this.c.getName(), this.getFilter());
				
			for( ServiceReference ref : refs )
				this.serviceChanged(new ServiceEvent(ServiceEvent.REGISTERED,ref));
	
			return this;
		}catch (InvalidSyntaxException e){
			return this;
		}catch (Exception ee){
			return this;
		}
	}
	
	/**
	 * The hooks do nothing here; subclasses override them to react to the service object.
	 */
	protected OSGiDependencyConfigurator configureOnRegistered(Object idp){
		return this;
	}

	protected OSGiDependencyConfigurator configureOnModified(Object idp){
		return this;
	}

	protected OSGiDependencyConfigurator configureOnModifiedEndMatch(Object idp){
		return this;
	}

	protected OSGiDependencyConfigurator configureOnUnegistering(Object idp){
		return this;
	}

	public void serviceChanged(ServiceEvent event) {

		if(event==null) return;

		// The service is fetched and cast before dispatch, so a service not assignable to c makes
		// cast throw.
		Object resource = c.cast(bundleContext.getService(event.getServiceReference()));

		switch(event.getType()){
			case ServiceEvent.REGISTERED:
				this.configureOnRegistered(resource);
				this.waiting4dependency=false;
				break;
			case ServiceEvent.MODIFIED:
				this.configureOnModified(resource);
				this.waiting4dependency=false;
				break;
			case ServiceEvent.MODIFIED_ENDMATCH:
				this.configureOnModifiedEndMatch(resource);
				this.waiting4dependency=true;
				break;
			case ServiceEvent.UNREGISTERING:
				this.configureOnUnegistering(resource);
				this.waiting4dependency=true;
				break;
		}

	}


}
