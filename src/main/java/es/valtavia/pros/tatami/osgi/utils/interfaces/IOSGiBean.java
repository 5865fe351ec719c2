package es.valtavia.pros.tatami.osgi.utils.interfaces;

import es.valtavia.pros.tatami.osgi.utils.components.AutoRegisteredHashtable;

import org.osgi.framework.BundleContext;

/**
 * Read side of a bean: its bundle context, its identity from IIdentifiable, its lifecycle and a
 * property table whose changes OSGiBean pushes to its registration.
 */
public interface IOSGiBean extends IIdentifiable,ILifeCycleManager{

	public BundleContext getBundleContext();
	public IOSGiBeanConfigurator getBeanConfigurator();
	public ILifeCycleManager getLifeCycleManager();
	public AutoRegisteredHashtable<String, Object> getProperties();
	public Object getProperty(String p);
	public <C> C getProperty(String p, Class<C> clase);
	public IOSGiBean setProperty(String p, Object o);
	public boolean isEnabled();

}
