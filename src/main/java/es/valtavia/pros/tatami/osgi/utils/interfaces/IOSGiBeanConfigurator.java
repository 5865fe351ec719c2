package es.valtavia.pros.tatami.osgi.utils.interfaces;

/**
 * Setup side of a bean; each setter returns the configurator, so calls can chain before start.
 */
public interface IOSGiBeanConfigurator {

	public IOSGiBean getBean();

	public IOSGiBeanConfigurator setId(String id);
	public IOSGiBeanConfigurator addImplementedInterface(String i);
	
	public IOSGiBeanConfigurator enable();
	public IOSGiBeanConfigurator disable();
	
}
