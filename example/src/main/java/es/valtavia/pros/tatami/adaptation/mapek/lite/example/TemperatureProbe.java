package es.valtavia.pros.tatami.adaptation.mapek.lite.example;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.Probe;

import org.osgi.framework.BundleContext;

/**
 * Reports each measure of the temperature to its monitors
 */
public class TemperatureProbe extends Probe {

	public TemperatureProbe(BundleContext context) {
		super(context, "TemperatureProbe");
	}

	public void measure(Object value) {
		// The value goes to the monitors as it is, with no conversion; main passes a Double.
		reportMeasure(value);
	}

}
