/*
 * Gives each test its own embedded Apache Felix and bundle context, started before the test and
 * stopped after it.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite;

import es.valtavia.pros.tatami.adaptation.mapek.lite.example.HeaterExample;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

/**
 * Each test runs in its own Apache Felix, embedded
 */
public abstract class FelixTest {

	protected Framework felix;
	protected BundleContext context;

	@BeforeEach
	void startFelix() throws Exception {
		felix = HeaterExample.startFelix("target/felix-test");
		context = felix.getBundleContext();
	}

	@AfterEach
	void stopFelix() throws Exception {
		felix.stop();
		// Waits up to 10000 ms for the framework to stop before the next test starts a new one.
		felix.waitForStop(10000);
	}

}
