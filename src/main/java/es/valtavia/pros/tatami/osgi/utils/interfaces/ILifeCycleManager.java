package es.valtavia.pros.tatami.osgi.utils.interfaces;

/**
 * Start/stop contract whose calls return the manager for chaining.
 */
public interface ILifeCycleManager {

	public ILifeCycleManager start();
	public ILifeCycleManager stop();
	public boolean isStarted();
}
