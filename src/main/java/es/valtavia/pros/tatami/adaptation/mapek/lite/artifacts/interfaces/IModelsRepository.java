/*
 * Loop resource that stores system configurations: a current one, a futurible one and a history
 * list. Each setter returns the repository so calls can be chained. A serializer for system
 * configurations is supplied through setSerializer.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfigurationSerializer;

import java.util.List;

public interface IModelsRepository extends ILoopResource {

	public ISystemConfiguration getCurrentSystemConfiguration();

	public IModelsRepository setCurrentSystemConfiguration(ISystemConfiguration theSystemConfiguration);

	public ISystemConfiguration getFuturibleSystemConfiguration();

	public IModelsRepository setFuturibleSystemConfiguration(ISystemConfiguration theFuturibleSystemConfiguration);

	/**
	 * History is returned as a list of configurations, the same type that the current and
	 * futurible setters accept.
	 */
	public List<ISystemConfiguration> getSystemConfigurationsHistory();

	public IModelsRepository setSerializer(ISystemConfigurationSerializer theSerializer);

}
