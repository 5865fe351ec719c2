/*
 * Keeps an in-memory history of system configurations plus one separately held "futurible"
 * configuration. Setting the current configuration appends to the history list, which is created
 * on first use. Reading the current configuration returns the last entry. The constructor
 * registers the instance under a fixed ID and lists IModelsRepository among its implemented
 * interfaces.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modelrepository.memory;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IModelsRepository;
import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfigurationSerializer;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

public class MemoryModelsRepository extends LoopResource implements IModelsRepository {
	
	protected static SmartLogger logger = SmartLogger.getLogger(MemoryModelsRepository.class);

	public final static String ID = "MemoryModelRepository";
	
	/**
	 * Starts null and is ordered oldest to newest; null and duplicate entries are appended like
	 * any other.
	 */
	public List<ISystemConfiguration> theSystemConfigurationsHistory = null;
	public ISystemConfiguration theFuturibleSystemConfiguration = null;
	
	public MemoryModelsRepository(BundleContext context) {
		super(context, ID);
		
		addImplementedInterface(IModelsRepository.class.getName());
	}
	
	public ISystemConfiguration getCurrentSystemConfiguration() {
		List<ISystemConfiguration> list = getSystemConfigurationsHistory();
		// With no history yet, the result is null rather than an exception, so callers must check
		// for it.
		if (list == null || list.size() == 0) return null;
		return list.get(list.size() - 1);
	}
	
	public IModelsRepository setCurrentSystemConfiguration(ISystemConfiguration theSystemConfiguration) {
		List<ISystemConfiguration> list = getSystemConfigurationsHistory();
		// After setting a and then b, the list is [a, b] and the current configuration is b.
		if (list == null) list = new ArrayList<>();
		list.add(theSystemConfiguration);
		// The write-back matters only when a new list was created just above.
		setSystemConfigurationsHistory(list);
		return this;
	}
	
	public IModelsRepository setFuturibleSystemConfiguration(ISystemConfiguration theFuturibleSystemConfiguration) {
		// Replaces the previous futurible value and never touches the history.
		this.theFuturibleSystemConfiguration = theFuturibleSystemConfiguration;
		return this;
	}
	
	public ISystemConfiguration getFuturibleSystemConfiguration() {
		return theFuturibleSystemConfiguration;
	}
	
	protected IModelsRepository setSystemConfigurationsHistory(List<ISystemConfiguration> theSystemConfigurationsHistory) {
		this.theSystemConfigurationsHistory = theSystemConfigurationsHistory;
		return this;
	}
	
	public List<ISystemConfiguration> getSystemConfigurationsHistory() {
		// Returns the stored list itself, so changes made by callers alter the history.
		return theSystemConfigurationsHistory;
	}
	
	public IModelsRepository setSerializer(ISystemConfigurationSerializer theSerializer) {
		return this;
	}


}
