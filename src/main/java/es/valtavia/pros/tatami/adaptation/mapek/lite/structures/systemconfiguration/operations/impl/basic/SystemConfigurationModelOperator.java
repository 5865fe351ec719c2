/*
 * Base for loop resources that operate on configuration models, supplying a helper that computes
 * the list produced by applying additions and removals to a current list.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.operations.impl.basic;

import es.valtavia.pros.tatami.adaptation.mapek.lite.impl.LoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.operations.interfaces.ISystemConfigurationModelOperator;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

@SuppressWarnings("rawtypes")
public abstract class SystemConfigurationModelOperator extends LoopResource implements ISystemConfigurationModelOperator
{
	public SystemConfigurationModelOperator(BundleContext context, String id)
	{
		super(context, id);
	}
	
	/**
	 * Keeps current items absent from objectsToRemove, in order, then appends additions not
	 * already present; null lists count as empty. E.g. current [a,b,c], add [c,d], remove [b]
	 * gives [a,c,d].
	 */
	protected <C> List<C> project(List<C> currentObjects, List<C> objectsToAdd, List<C> objectsToRemove)
	{
		List<C> projection = new ArrayList<C>();
		
		if(currentObjects != null)
		{
			for(C currentObject : currentObjects)
			{
				// Removals filter only the current list, so an item in both add and remove ends up
				// present; duplicates already in currentObjects are kept.
				if(objectsToRemove == null || !objectsToRemove.contains(currentObject))
				{
					projection.add(currentObject);
				}
			}
		}
		
		if(objectsToAdd != null)
		{
			for(C objectToAdd : objectsToAdd)
			{
				// Checked against the growing projection, so repeats within objectsToAdd are added
				// once; equality is by equals, with linear lookups.
				if(!projection.contains(objectToAdd))
				{
					projection.add(objectToAdd);
				}
			}
		}
		
		return projection;
	}
}
