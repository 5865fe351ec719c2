/*
 * Publishes a wrapped object, or the bean itself when none is given, as an OSGi service whose
 * registration properties live in an AutoRegisteredHashtable. The constructor puts the id and
 * enabled=true into that table. Interfaces must be added with addImplementedInterface before
 * start, which registers the managed object under them. start also attaches the registration, so
 * later setProperty, setId, enable and disable calls reach the registry. stop unregisters and
 * clears the registration, so start can register again.
 */
package es.valtavia.pros.tatami.osgi.utils.components;

import es.valtavia.pros.tatami.osgi.utils.interfaces.ILifeCycleManager;
import es.valtavia.pros.tatami.osgi.utils.interfaces.IOSGiBean;
import es.valtavia.pros.tatami.osgi.utils.interfaces.IOSGiBeanConfigurator;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class OSGiBean implements IOSGiBean, IOSGiBeanConfigurator {

	protected BundleContext context = null;
	protected AutoRegisteredHashtable<String,Object> props = null;
	protected ServiceRegistration<?> bean_reg = null;
	protected List<String> interfaces = null;
	// pointer to o, if exists.
	protected Object o = null;

	public OSGiBean(BundleContext context, String id){
		this.context = context;
		this.props = new AutoRegisteredHashtable<String,Object>(context);
		this.setId(id);
		// This runs before the three-argument constructor assigns o, but it only touches the
		// property table.
		this.enable();
	}

	public OSGiBean(BundleContext context, String id, Object o){
		this(context, id);
		// pointer to o, if exists.
		this.o=o;
	}

	// pointer to o, if exists.
	private Object getManagedObject(){
		if(this.o!=null)
			return this.o;
		return this;
	}

	@Override
	public BundleContext getBundleContext() {
		return this.context;
	}

	@Override
	public IOSGiBean getBean() {
		return this;
	}

	@Override
	public IOSGiBeanConfigurator getBeanConfigurator() {
		return this;
	}

	@Override
	public String getId() {
		return (String)this.getProperties().get("id");
	}

	@Override
	public IOSGiBeanConfigurator setId(String id) {
		// A null id removes the id entry, because the table's put treats a null value as removal.
		this.getProperties().put("id", id);
		return this;
	}

	@Override
	public AutoRegisteredHashtable<String, Object> getProperties() {
		return this.props;
	}
	@Override
	public Object getProperty(String p) {
		return this.getProperties().get(p);
	}
	@Override
	public <C> C getProperty(String p, Class<C> clase) {
		Object o = getProperty(p);
		return o == null ? null : (C)o;
	}
	@Override
	public IOSGiBean setProperty(String p, Object o) {
		this.getProperties().put(p, o);
		return this;
	}

	protected List<String> getImplementedInterfaces(){
		return this.interfaces;
	}
	protected List<String> initializeInterfaces(){
		this.interfaces = new ArrayList<String>(2);
		return this.getImplementedInterfaces();
	}

	@Override
	public IOSGiBeanConfigurator addImplementedInterface(String i) {
		if( this.getImplementedInterfaces() == null )
			this.initializeInterfaces();
		this.getImplementedInterfaces().add(i);
		return this;
	}

	@Override
	public ILifeCycleManager getLifeCycleManager() {
		return this;
	}

	@Override
	public ILifeCycleManager start() {
		// Registers at most once, and only when at least one interface name exists. Calling start
		// while started, or with no interfaces, changes nothing.
		if(
				this.bean_reg == null
				&&
				this.getImplementedInterfaces() != null
				&&
				!this.getImplementedInterfaces().isEmpty()
			) {
			this.bean_reg = this.context.registerService(
					this.getImplementedInterfaces().toArray(new String[0]), 
					this.getManagedObject(), this.props
				);
			this.props.addAutoUpdateServiceRegistration(this.bean_reg);
		}
		return this;
	}

	@Override
	public ILifeCycleManager stop() {
		if( this.bean_reg != null ) {
			ManageServiceRegistration.unregister(this.bean_reg);
			// Clearing bean_reg makes isStarted false and lets a later start register anew. The
			// props table drops the old registration on its next update, once getReference yields
			// null or throws.
			this.bean_reg = null;
		}
		return this;
	}

	@Override
	public boolean isStarted() {
		if(this.bean_reg!=null)
			return true;
		return false;
	}

	@Override
	public IOSGiBeanConfigurator enable() {
		this.getProperties().put("enabled", true);
		return this;
	}

	@Override
	public IOSGiBeanConfigurator disable() {
		this.getProperties().put("enabled", false);
		return this;
	}

	@Override
	public boolean isEnabled() {
		// Unboxes the flag the constructor set. If "enabled" was removed by setProperty with null,
		// the unboxing throws NullPointerException.
		return (Boolean)this.getProperty("enabled");
	}

	@Override
	public String toString(){
		return this.getProperties().toString();
	}
}
