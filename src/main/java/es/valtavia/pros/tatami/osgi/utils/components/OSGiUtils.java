package es.valtavia.pros.tatami.osgi.utils.components;

import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * Look-ups in the OSGi Service Registry by the registered interface, handed on to SearchTools.
 */
public final class OSGiUtils {

	/**
	 * @return the first service registered under the interface, or null if none is.
	 */
	public static Object getService(BundleContext context, Class<?> clase) {
		// A null filter means the service is matched by interface name only.
		return getService(context, clase, null);
	}

	/**
	 * @return the first service registered under the interface that matches the LDAP filter, or null if none does.
	 */
	public static Object getService(BundleContext context, Class<?> clase, String filter) {
		// The lookup uses the fully qualified interface name, for example "a.b.IFoo".
		return SearchTools.doSearch(context, clase.getName(), filter);
	}

	/**
	 * @return the services registered under the interface, or null if none is.
	 */
	public static <C> List<C> getServices(BundleContext context, Class<C> clase) {
		return getServices(context, clase, null);
	}

	/**
	 * @return the services registered under the interface that match the LDAP filter, or null if none does.
	 */
	public static <C> List<C> getServices(BundleContext context, Class<C> clase, String filter) {
		// The Class is passed on unchanged, so the returned list is typed as C.
		return SearchTools.search(context, clase, filter);
	}

}
