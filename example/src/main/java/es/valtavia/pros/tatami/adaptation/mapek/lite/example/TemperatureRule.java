/*
 * Turns each numeric temperature into a configuration proposal for the heating model. Strictly
 * above THRESHOLD, it proposes adding the Fan, binding the Heater's fan requirement to it and
 * setting its speed; otherwise it proposes removing that binding and the Fan. HeaterExample shares
 * the component and model constants and builds its initial configuration from HEATER and
 * REFERENCE_MODEL.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.example;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingEndpointSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.BindingSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.ParameterValueSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.impl.basic.RuleComponentsSystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IBindSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.structures.systemconfiguration.interfaces.IComponentSpecification;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.components.AdaptationRule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledgeProperty;
import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.RuleException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;
import es.valtavia.pros.tatami.osgi.utils.interfaces.IIdentifiable;
import es.valtavia.pros.tatami.osgi.utils.interfaces.ILifeCycleManager;

import org.osgi.framework.BundleContext;

/**
 * Above 30 degrees, the Fan is deployed, bound to the Heater and set to a
 * fixed speed; at 30 or below, it is unbound and undeployed.
 */
public class TemperatureRule extends AdaptationRule {

	public static final String ID = "TemperatureRule";
	public static final String PROPERTY = "temperature";
	public static final String REFERENCE_MODEL = "heating";
	/**
	 * Used in a strict greater-than test: 30.5 adds the Fan, while 30 and anything below remove
	 * it.
	 */
	public static final double THRESHOLD = 30;

	public static final String REQUIRE_FAN = "Heater.require.FanService";
	public static final String SUPPLY_FAN = "Fan.supply.FanService";
	public static final String PARAMETER_SPEED = "speed";
	public static final Integer SPEED = 3;

	/**
	 * Specifications compare by id and version, so these constants match any specification built
	 * with "Heater" or "Fan" and "1.0.0".
	 */
	public static final IComponentSpecification HEATER = ComponentSpecification.build("Heater", "1.0.0");
	public static final IComponentSpecification FAN = ComponentSpecification.build("Fan", "1.0.0");
	public static final IBindSpecification HEATER_TO_FAN = BindingSpecification.build(
			BindingEndpointSpecification.build(HEATER, REQUIRE_FAN), BindingEndpointSpecification.build(FAN, SUPPLY_FAN));

	public TemperatureRule(BundleContext context) {
		super(context, ID);
	}

	@Override
	public boolean checkAffectedByChange(IKnowledgeProperty property) {
		// Only Number values count as a change for this rule; null and text values return false.
		return property.getValue() instanceof Number;
	}

	@Override
	public IRuleSystemConfiguration onExecute(IKnowledgeProperty property) throws RuleException {
		// A fresh id on each call, so each proposal is a distinct configuration.
		RuleComponentsSystemConfiguration proposal = RuleComponentsSystemConfiguration.build(IIdentifiable.getFreshId(), REFERENCE_MODEL);
		if (((Number) property.getValue()).doubleValue() > THRESHOLD) {
			proposal.addComponentToAdd(FAN).addBindingToAdd(HEATER_TO_FAN);
			proposal.setParameterValue(new ParameterValueSpecification(FAN, PARAMETER_SPEED, SPEED));
		} else {
			// The removal is proposed on every reading at or below the threshold, even when the
			// Fan was never added.
			proposal.addBindingToRemove(HEATER_TO_FAN).addComponentToRemove(FAN);
		}
		return proposal;
	}

	/**
	 * A stopped rule listens no more
	 */
	@Override
	public ILifeCycleManager stop() {
		getBundleContext().removeServiceListener(this);
		return super.stop();
	}

}
