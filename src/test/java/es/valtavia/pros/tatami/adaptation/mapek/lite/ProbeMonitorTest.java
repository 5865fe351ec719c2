/*
 * Tests that a probe passes each measure to its monitors. It uses anonymous Monitor subclasses
 * whose report method appends id=measure to one shared list, so the list order is the report order
 * across all monitors.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite;

import static org.junit.jupiter.api.Assertions.assertEquals;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.Monitor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IMonitor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.example.TemperatureProbe;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A probe reports each measure to the monitors added to it, each once
 */
class ProbeMonitorTest {

	List<String> reports = new ArrayList<String>();

	IMonitor monitor(String id) {
		return new Monitor(null, id) {
			@Override
			public IMonitor report(Object measure) {
				reports.add(getId() + "=" + measure);
				return this;
			}
		};
	}

	@Test
	void measureReachesEveryMonitorAddedOnce() {
		TemperatureProbe theProbe = new TemperatureProbe(null);
		IMonitor theFirst = monitor("m1");
		// Measured before any monitor is added, so nothing is recorded for 1.
		theProbe.measure(1);
		theProbe.addTheMonitor(theFirst).addTheMonitor(monitor("M1")).addTheMonitor(theFirst).addTheMonitor(monitor("m2"));
		theProbe.measure(2);
		// The expected list shows that monitors are matched by id regardless of case. "M1" and the
		// second theFirst add no report, and removing a new "M1" monitor stops m1.
		theProbe.removeTheMonitor(monitor("M1"));
		theProbe.measure(3);
		theProbe.removeTheMonitors();
		theProbe.measure(4);

		assertEquals(List.of("m1=2", "m2=2", "m2=3"), reports);
	}

}
