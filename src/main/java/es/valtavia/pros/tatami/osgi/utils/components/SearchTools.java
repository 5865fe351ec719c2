package es.valtavia.pros.tatami.osgi.utils.components;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * It simplifies the access to the OSGi Service Registry.
 */
public class SearchTools {

	/**
	 * It returns the first service instance founded in the OSGi Service Registry with the filter.
	 * 
	 * @param context : the BundleContext whose OSGi Service Registry will be searched. 
	 * @param className : the registered interface name of the service we are searching for.
	 * @param filter : a filter as a String compliant with the LDAP filter language.
	 * @return the object found or null if search fails.
	 */
	public static Object doSearch(BundleContext context, String className, String filter) {
		// A null context gives null rather than an exception.
		if (context==null)
			return null;
		ServiceReference[] refs = null;
		try {
			// This returns null when nothing matches. On a bad filter the exception is printed,
			// refs stays null and the method returns null.
			refs = context.getAllServiceReferences(className, filter);
		} catch (InvalidSyntaxException e) {
			e.printStackTrace();
		}

		if ((refs == null)||(refs.length <= 0)) {
			return null;
		} else {
			// The first reference as returned is used; no ranking order is applied.
			return context.getService(refs[0]);
		}

	}
	/**
	 * It returns the first service instance founded in the OSGi Service Registry with the filter.
	 * 
	 * @param context : the BundleContext whose OSGi Service Registry will be searched. 
	 * @param clase : the registered interface of the service we are searching for.
	 * @param filter : a filter as a String compliant with the LDAP filter language.
	 * @return the object found or null if search fails.
	 */
	@SuppressWarnings("unchecked")
	public static <C> C doSearch(BundleContext context, Class<C> clase, String filter) {
		if (context==null)
			return null;
		ServiceReference[] refs = null;
		try {
			refs = context.getAllServiceReferences(clase.getName(), filter);
		} catch (InvalidSyntaxException e) {
			e.printStackTrace();
		}

		if ((refs == null)||(refs.length <= 0)) {
			return null;
		} else {
			return (C)(context.getService(refs[0]));
		}

	}

	/**
	 * It returns a list of services that accomplish the search criteria.
	 * 
	 * @param context: the BundleContext whose OSGi Service Registry will be searched.
	 * @param resourceClass: the registered interface name of the service we are searching for.
	 * @param filter: tne search filter string. It must be a valid LDAP filter.
	 * @return a list of the services found, or null if none is registered.
	 */
	public static <C> List<C> search(BundleContext context, Class<C> resourceClass, String filter) {
		
		ServiceReference[] refs = null;
		List<C> list = null;
		try {
			refs = context.getAllServiceReferences(resourceClass.getName(), filter);
		} catch (InvalidSyntaxException e) {
			e.printStackTrace();
		}
		// Returns null, not an empty list, when nothing matches or the filter is invalid.
		if (refs == null)
			return null;
		list = new ArrayList<C>(refs.length);
		for (int i = 0; i < refs.length; i++) {
			// An entry is null if its service is unregistered between the lookup and getService.
			list.add((C)context.getService(refs[i]));
		}
		return list;
	}

}
