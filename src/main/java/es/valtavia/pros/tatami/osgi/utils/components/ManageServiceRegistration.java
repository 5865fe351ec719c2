/*
 * Unregisters a registration, doing nothing on null and swallowing any exception from the
 * framework.
 */
package es.valtavia.pros.tatami.osgi.utils.components;

import org.osgi.framework.ServiceRegistration;

public final class ManageServiceRegistration {

	public static void unregister(ServiceRegistration reg){
		if(reg!=null)
			try{
				reg.unregister();
			}catch(Exception e){
			}
	}


}
