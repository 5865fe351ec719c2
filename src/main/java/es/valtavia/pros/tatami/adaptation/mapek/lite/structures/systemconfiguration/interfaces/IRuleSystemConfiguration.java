package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces;

/**
 * The changes to the system configuration that an adaptation rule proposes
 */
public interface IRuleSystemConfiguration extends ISystemConfiguration
{
}
