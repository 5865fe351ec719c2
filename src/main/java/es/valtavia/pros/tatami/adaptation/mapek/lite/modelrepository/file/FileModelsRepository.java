/*
 * Keeps the in-memory repository's system configurations and mirrors each change to JSON files
 * under a working folder. Every new current configuration is written to current.json and also to
 * history/<step>/systemconfiguration.json, with step counting up from 0. A futurible configuration
 * is written to futurible.json, and that file is deleted when it is set to null. Content comes
 * from the serializer if one is set, otherwise from toString. Call setWorkingFolder before start,
 * because start creates that folder.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.modelrepository.file;

import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IModelsRepository;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modelrepository.memory.MemoryModelsRepository;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfigurationSerializer;
import es.valtavia.pros.tatami.osgi.utils.interfaces.ILifeCycleManager;
import es.valtavia.pros.tatami.osgi.utils.interfaces.ITimeStamped;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;
import es.valtavia.pros.tatami.utils.file.FileMgmt;

import org.osgi.framework.BundleContext;

public class FileModelsRepository extends MemoryModelsRepository implements IModelsRepository {

	public static final String ID = "FileModelRepository";
	
	private String theExecutionInstanceId = null;
	/**
	 * Step number for the next history snapshot, raised once per setCurrentSystemConfiguration
	 * call.
	 */
	private int step = 0;
	private String workingFolder = null;
	private ISystemConfigurationSerializer theSerializer = null;
	
	
	protected FileModelsRepository(BundleContext context, String executionInstanceId) {
		super(context);
		logger = SmartLogger.getLogger(FileModelsRepository.class);
		theExecutionInstanceId = executionInstanceId;		
	}

	@Override
	public ILifeCycleManager start() {
		// Uses whatever setWorkingFolder stored, so that call must come first.
		FileMgmt.mkdir(workingFolder);
		return super.start();
	}
	
	public static FileModelsRepository create(BundleContext context, String executionInstanceId) {
		return new FileModelsRepository(context, executionInstanceId);
	}

	public static FileModelsRepository create(BundleContext context) {
		// Without an explicit id, the current timestamp serves as the execution instance id.
		return new FileModelsRepository(context, ITimeStamped.getCurrentTimeStamp());
	}
	
	public FileModelsRepository setWorkingFolder(String path) {
		workingFolder = path;
		// Strips one trailing slash so paths can be built with "/", for example "/data/run/"
		// becomes "/data/run"; a null path throws NullPointerException here.
		if (workingFolder.endsWith("/")) {
			workingFolder = workingFolder.substring(0, workingFolder.length() - 1);
		}
		
		return this;
	}
	
	@Override
	public IModelsRepository setCurrentSystemConfiguration(ISystemConfiguration theSystemConfiguration) {
		super.setCurrentSystemConfiguration(theSystemConfiguration);
		saveModel("", "current", theSystemConfiguration);
		// Post-increment means the first call writes history/0, the next history/1, and so on.
		saveModel(String.format("history/%s",step ++), "systemconfiguration", theSystemConfiguration);
		return this;
	}
	
	@Override
	public IModelsRepository setFuturibleSystemConfiguration(ISystemConfiguration theFuturibleSystemConfiguration) {
		super.setFuturibleSystemConfiguration(theFuturibleSystemConfiguration);
		if(theFuturibleSystemConfiguration!=null) {
			saveModel("", "futurible", theFuturibleSystemConfiguration);
		} else {
			// Removes the stale file so the folder shows a futurible only while one is set.
			removeModel("", "futurible");
		}
		return this;
	}
	
	private FileModelsRepository saveModel(String relativeLocation, String tag, ISystemConfiguration theSystemConfiguration) {
		// Collapses the double slash left by an empty location, for example "/w//current.json"
		// becomes "/w/current.json".
		String file = String.format("%s/%s/%s.json", workingFolder, relativeLocation, tag).replace("//", "/");
		
		String content = null;
		
		if(getTheSerializer()==null) {
			logger.warn("No Serializer found. Using default 'toString'");
			content = theSystemConfiguration.toString();			
		} else {
			content = getTheSerializer().serialize(theSystemConfiguration).toString();
		}
		
		if(content==null) {
			logger.error(String.format("No content to save in %s",file));
			return this;
		}
		
		// Save failures are only logged; the caller still gets this and no exception.
		if (!FileMgmt.saveFile(file, content)) {
			logger.error(String.format("Cannot save %s",file));
		}
		return this;
	}

	private FileModelsRepository removeModel(String relativeLocation, String tag) {
		String file = String.format("%s/%s/%s.json", workingFolder, relativeLocation, tag).replace("//", "/");
		FileMgmt.removeFile(file);
		return this;
	}
	
	private ISystemConfigurationSerializer getTheSerializer() {
		return theSerializer;
	}

	/**
	 * Returns this so it can be chained after create and setWorkingFolder.
	 */
	public IModelsRepository setSerializer(ISystemConfigurationSerializer theSerializer) {
		this.theSerializer = theSerializer;
		return this;
	}

	
}
