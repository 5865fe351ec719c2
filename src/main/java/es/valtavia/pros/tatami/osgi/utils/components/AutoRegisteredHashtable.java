/*
 * Keeps a Hashtable whose whole contents are pushed as the properties of every attached OSGi
 * service registration whenever an entry really changes. Callers attach registrations with
 * addAutoUpdateServiceRegistration. Each put that stores or removes a value then calls
 * updateRegistrations. That call first drops registrations that are null, have no reference or
 * throw, and then calls setProperties with this table on the rest, ignoring any failure.
 */
package es.valtavia.pros.tatami.osgi.utils.components;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class AutoRegisteredHashtable<K,V> extends Hashtable<K,V>{
	
	protected BundleContext context = null;
	
	protected List<ServiceRegistration> service_regs = new ArrayList<ServiceRegistration>(1);

	public AutoRegisteredHashtable(BundleContext bc){
		this.context = bc;
	}
	
	public void addAutoUpdateServiceRegistration(ServiceRegistration reg){
		service_regs.add(reg);
	}

	@SuppressWarnings("unchecked")
	public synchronized <C> C get(K key, Class<C> clase){
		Object o = super.get(key);
		return o == null ? null : (C)o;
	}

	@Override
	public synchronized V put(K key, V value) {
		// A null key is ignored and gives null, instead of the exception Hashtable would throw.
		if(key==null)
			return null;
		V ret = null;
		V prev = this.get(key);
		// A null value removes the key, because Hashtable cannot store null.
		if (value != null){
			// Storing the same instance again returns early, so the registrations are not updated.
			if( prev == value ){
				return prev;
			}
			ret = super.put(key, value);
		}
		else
			ret = super.remove(key);
		updateRegistrations();
		return ret;
	}


	protected void updateRegistrations(){
		this._removeNullServiceRegistrations();
		Iterator<ServiceRegistration> service_regs_it = this.service_regs.iterator();
		ServiceRegistration s_reg = null;
		while(service_regs_it.hasNext()){
			s_reg = service_regs_it.next();
			try{
				s_reg.setProperties(this);
			}catch(Exception e){
			}
		}
	}

	protected void _removeNullServiceRegistrations(){
		int i;
		for(i=0; i < service_regs.size(); i++){
			try {
				// After a removal, i-- keeps the index on the element that shifted into the freed
				// slot.
				if( service_regs.get(i) == null || service_regs.get(i).getReference() == null )
					service_regs.remove(i--);
			} catch (Exception e) {
				service_regs.remove(i--);
			}
		}
	}

}
