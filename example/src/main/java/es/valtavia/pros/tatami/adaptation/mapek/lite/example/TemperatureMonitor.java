/*
 * Turns each measure the probe reports into a new value of the temperature knowledge property,
 * reached through the monitoring module and its knowledge module; HeaterExample creates that
 * property before this monitor is deployed.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.example;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.Monitor;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IMonitor;

import org.osgi.framework.BundleContext;

/**
 * Writes each measure into the knowledge property of the temperature
 */
public class TemperatureMonitor extends Monitor {

	public TemperatureMonitor(BundleContext context) {
		super(context, "TemperatureMonitor");
	}

	@Override
	public IMonitor report(Object measure) {
		getTheMonitoringModule().getTheKnowledgeModule().getTheKnowledge()
				.getKnowledgeProperty(TemperatureRule.PROPERTY).setValue(measure);
		return this;
	}

}
