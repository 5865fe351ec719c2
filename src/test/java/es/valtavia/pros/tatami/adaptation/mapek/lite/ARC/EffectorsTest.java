/*
 * Runs ARCSystemEffectors4OSGi against DeviceARC instances inside the embedded Felix that
 * FelixTest provides. Before each test it builds fresh effectors and two device ARCs, and starts
 * only the Heater. executeAction takes one plan action, made of an operation and its
 * specification, and returns whether it was carried out. The tests cover each operation on started
 * ARCs, choosing an ARC by version, deploying a component by starting a provider's bundle, and
 * failure when no ARC answers for a component.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.ARC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.effectors.Effectors4OSGi.ARCSystemEffectors4OSGi;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.effectors.Effectors4OSGi.BundleProvider.interfaces.IAdaptiveReadyComponentsProvider;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan.ARCAdaptationPlanAction;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.adaptationplan.ARCAdaptationPlanAction.EOperation;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingEndpointSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ParameterValueSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.FelixTest;
import es.valtavia.pros.tatami.adaptation.mapek.lite.example.DeviceARC;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.SynchronousBundleListener;

/**
 * ARCSystemEffectors4OSGi on the adaptive-ready components of the OSGi service registry
 */
class EffectorsTest extends FelixTest {

	/**
	 * Ghost never gets a DeviceARC, so actions that name it have nothing to reach.
	 */
	static final IComponentSpecification HEATER = ComponentSpecification.build("Heater", "1.0.0");
	static final IComponentSpecification FAN = ComponentSpecification.build("Fan", "1.0.0");
	static final IComponentSpecification GHOST = ComponentSpecification.build("Ghost", "1.0.0");

	/**
	 * Rebuilt before every test on the context of that test's own framework.
	 */
	ARCSystemEffectors4OSGi theEffectors;
	DeviceARC theHeater;
	DeviceARC theFan;

	@BeforeEach
	void createARCs() {
		theEffectors = new ARCSystemEffectors4OSGi(context);
		theHeater = new DeviceARC(context, HEATER.getComponentId());
		theFan = new DeviceARC(context, FAN.getComponentId());
		// Only the Heater starts here. Each test decides whether and how the Fan starts, and the
		// bundle test relies on it not being started yet.
		theHeater.start();
	}

	/**
	 * Wraps one operation and its specification into a plan action and returns the effectors'
	 * success flag.
	 */
	boolean execute(EOperation operation, Object specification) {
		return theEffectors.executeAction(new ARCAdaptationPlanAction(operation, specification));
	}

	/**
	 * Unlike the planning test's helper, this one uses the given specifications as they are.
	 */
	static BindingSpecification binding(IComponentSpecification from, IComponentSpecification to) {
		return BindingSpecification.build(BindingEndpointSpecification.build(from, "req"), BindingEndpointSpecification.build(to, "sup"));
	}

	@Test
	void eachActionIsCarriedOutOnTheStartedARCs() {
		// With both ARCs started, every action below finds its target.
		theFan.start();

		assertTrue(execute(EOperation.DEPLOY, FAN));
		assertTrue(execute(EOperation.BIND_SERVICE, binding(HEATER, FAN)));
		assertTrue(execute(EOperation.SET_PARAMETER, new ParameterValueSpecification(FAN, "speed", 3)));
		assertTrue(theFan.isDeployed());
		assertSame(theFan, theHeater.getBoundService("req"));
		assertEquals(3, theFan.getParameter("speed"));

		// UNBIND_SERVICE removes the one named binding. UNBIND_SERVICES below names only the
		// Heater's 'req' endpoint, and afterwards nothing is bound to it.
		assertTrue(execute(EOperation.UNBIND_SERVICE, binding(HEATER, FAN)));
		assertNull(theHeater.getBoundService("req"));
		assertTrue(execute(EOperation.BIND_SERVICE, binding(HEATER, FAN)));
		assertTrue(execute(EOperation.UNBIND_SERVICES, BindingEndpointSpecification.build(HEATER, "req")));
		assertNull(theHeater.getBoundService("req"));
		assertTrue(execute(EOperation.UNDEPLOY, FAN));
		assertFalse(theFan.isDeployed());
	}

	@Test
	void actionOnAVersionReachesTheARCOfThatVersion() {
		// The two Fan ARCs share an id and differ only by their 'version' property.
		DeviceARC theNewFan = new DeviceARC(context, FAN.getComponentId());
		theFan.setProperty("version", FAN.getComponentVersion());
		theNewFan.setProperty("version", "2.0.0");
		theFan.start();
		theNewFan.start();

		// Deploying version 2.0.0 reaches only the new Fan. Setting a parameter on FAN, which is
		// version 1.0.0, reaches only the old Fan, as the assertions below check.
		assertTrue(execute(EOperation.DEPLOY, ComponentSpecification.build(FAN.getComponentId(), "2.0.0")));
		assertTrue(execute(EOperation.SET_PARAMETER, new ParameterValueSpecification(FAN, "speed", 3)));
		assertFalse(theFan.isDeployed());
		assertTrue(theNewFan.isDeployed());
		assertEquals(3, theFan.getParameter("speed"));
		assertNull(theNewFan.getParameter("speed"));
	}

	@Test
	void componentWithoutStartedARCIsDeployedByStartingTheBundleOfTheProvider() throws Exception {
		// a bundle made of a manifest alone, whose start starts the Fan
		Path theJar = Path.of("target/fan-bundle.jar");
		// Only manifest headers are written, so the jar has no classes. The listener below
		// supplies what happens when the bundle starts.
		Manifest theManifest = new Manifest();
		theManifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		theManifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		theManifest.getMainAttributes().putValue("Bundle-SymbolicName", "fan.bundle");
		// The try body is empty because opening and closing the stream is enough to write the jar
		// with its manifest.
		try (OutputStream out = new JarOutputStream(Files.newOutputStream(theJar), theManifest)) {
		}
		Bundle theBundle = context.installBundle(theJar.toUri().toString());
		// A SynchronousBundleListener is called during the start call itself, so the Fan ARC is
		// already started when the bundle's start returns.
		context.addBundleListener((SynchronousBundleListener) e -> {
			if (e.getType() == BundleEvent.STARTED && e.getBundle() == theBundle)
				theFan.start();
		});
		// The provider answers only for the id "Fan", whatever the version, and returns null for
		// any other id, so deploying Ghost still fails.
		IAdaptiveReadyComponentsProvider theProvider = (id, version) -> id.equals("Fan") ? theBundle : null;
		context.registerService(IAdaptiveReadyComponentsProvider.class, theProvider, null);

		// No Fan ARC is started yet, so the deploy can only succeed through the registered
		// provider. The bundle ends ACTIVE and the Fan is deployed.
		assertTrue(execute(EOperation.DEPLOY, FAN));
		assertEquals(Bundle.ACTIVE, theBundle.getState());
		assertTrue(theFan.isDeployed());
		assertFalse(execute(EOperation.DEPLOY, GHOST));
	}

	@Test
	void actionsOnAComponentWithoutARCFail() {
		// No ARC exists for Ghost, so every operation returns false. The started Heater does not
		// help, because each action names Ghost on at least one side.
		assertFalse(execute(EOperation.DEPLOY, GHOST));
		assertFalse(execute(EOperation.UNDEPLOY, GHOST));
		assertFalse(execute(EOperation.BIND_SERVICE, binding(HEATER, GHOST)));
		assertFalse(execute(EOperation.UNBIND_SERVICE, binding(GHOST, HEATER)));
		assertFalse(execute(EOperation.UNBIND_SERVICES, BindingEndpointSpecification.build(GHOST, "req")));
		assertFalse(execute(EOperation.SET_PARAMETER, new ParameterValueSpecification(GHOST, "speed", 3)));
	}

}
