/*
 * Exercises the OSGi helpers against a running framework. OSGiBean registers itself under its
 * added interfaces while started. OSGiUtils looks services up by class and LDAP filter.
 * OSGiDependencyConfigurator reacts to services of a class appearing and going, and the two
 * hashtable types treat null keys and values specially.
 */
package es.valtavia.pros.tatami.osgi.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import es.valtavia.pros.tatami.adaptation.mapek.lite.FelixTest;
import es.valtavia.pros.tatami.osgi.utils.components.AutoRegisteredHashtable;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiBean;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiDependencyConfigurator;
import es.valtavia.pros.tatami.osgi.utils.components.OSGiUtils;
import es.valtavia.pros.tatami.osgi.utils.components.THashtable;
import es.valtavia.pros.tatami.osgi.utils.interfaces.IOSGiBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * OSGi beans, look-ups and dependencies in the service registry
 */
class OSGiUtilsTest extends FelixTest {

	OSGiBean bean(String id) {
		OSGiBean theBean = new OSGiBean(context, id);
		theBean.addImplementedInterface(IOSGiBean.class.getName());
		return theBean;
	}

	@Test
	void beanIsRegisteredWhileStartedWithLiveProperties() {
		OSGiBean theBean = bean("b1");
		// Not started yet, so no IOSGiBean service is registered.
		assertNull(OSGiUtils.getService(context, IOSGiBean.class));

		theBean.start();
		theBean.setProperty("color", "red");
		// Properties set after start reach the registration, which also carries the bean's id and
		// enabled=true.
		assertSame(theBean, OSGiUtils.getService(context, IOSGiBean.class, "(&(id=b1)(color=red)(enabled=true))"));
		// A null value removes the property, so no registration matches (color=*).
		theBean.setProperty("color", null);
		assertNull(OSGiUtils.getService(context, IOSGiBean.class, "(color=*)"));

		theBean.stop();
		assertNull(OSGiUtils.getService(context, IOSGiBean.class));
	}

	@Test
	void lookUpsWithAndWithoutFilter() {
		OSGiBean theFirst = bean("b1");
		OSGiBean theSecond = bean("b2");
		theFirst.start();
		theSecond.start();

		// Compared as sets so the order of the two registrations does not matter.
		assertEquals(Set.of(theFirst, theSecond), Set.copyOf(OSGiUtils.getServices(context, IOSGiBean.class)));
		assertEquals(List.of(theSecond), OSGiUtils.getServices(context, IOSGiBean.class, "(id=b2)"));
		assertSame(theSecond, OSGiUtils.getService(context, IOSGiBean.class, "(id=b2)"));
		// With no match the list look-up gives null, not an empty list, just as getService does.
		assertNull(OSGiUtils.getServices(context, IOSGiBean.class, "(id=b3)"));
		assertNull(OSGiUtils.getService(context, Runnable.class));
	}

	/**
	 * A configurator of the class that records each resource registered, and forgets it when unregistering
	 */
	OSGiDependencyConfigurator configurator(Class<?> c, List<Object> configured) {
		return new OSGiDependencyConfigurator(context, c) {
			@Override
			protected OSGiDependencyConfigurator configureOnRegistered(Object resource) {
				configured.add(resource);
				return this;
			}

			@Override
			protected OSGiDependencyConfigurator configureOnUnegistering(Object resource) {
				// configured is a List<Object>, so remove(Object) drops the first equal element
				// rather than an index.
				configured.remove(resource);
				return this;
			}
		};
	}

	@Test
	void dependencyIsConfiguredWithAnExistingAndALaterServiceUntilItGoes() {
		List<Object> configured = new ArrayList<Object>();
		OSGiBean theExisting = bean("existing");
		theExisting.start();
		// A service already registered is configured as soon as the configurator starts.
		configurator(IOSGiBean.class, configured).start();
		assertEquals(List.of(theExisting), configured);

		// Shares the list with the first configurator but reacts only to Runnable services.
		configurator(Runnable.class, configured).start();
		Runnable theLater = () -> { };
		context.registerService(Runnable.class, theLater, null);
		assertEquals(List.of(theExisting, theLater), configured);

		// Stopping the bean unregisters it, and the first configurator removes it from the list.
		theExisting.stop();
		assertEquals(List.of(theLater), configured);
	}

	@Test
	void hashtablesIgnoreANullKeyAndRemoveOnANullValue() {
		for (Hashtable<String, Object> table : List.<Hashtable<String, Object>>of(new THashtable<String, Object>(), new AutoRegisteredHashtable<String, Object>(context))) {
			// Unlike java.util.Hashtable, which throws NullPointerException on a null key or
			// value, these tables ignore a null key and treat a null value as a removal, leaving
			// size 0.
			assertNull(table.put(null, "v"));
			table.put("k", "v");
			table.put("k", null);
			assertEquals(0, table.size());
		}
	}

}
