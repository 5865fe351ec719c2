package es.valtavia.pros.tatami.osgi.utils.components;

import java.util.Hashtable;

/**
 * Has the same put rules as AutoRegisteredHashtable but updates no registrations: a null key is
 * ignored, a null value removes the key, and storing the identical instance returns early.
 */
public class THashtable<K,V> extends Hashtable<K,V>{

	@SuppressWarnings("unchecked")
	public synchronized <C> C get(K key, Class<C> clase){
		Object o = super.get(key);
		return o == null ? null : (C)o;
	}

	@Override
	public synchronized V put(K key, V value) {
		if(key==null)
			return null;
		V ret = null;
		V prev = this.get(key);
		if (value != null){
			if( prev == value ){
				return prev;
			}
			ret = super.put(key, value);
		}
		else
			ret = super.remove(key);
		return ret;
	}


}
