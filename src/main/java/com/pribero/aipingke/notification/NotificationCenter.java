/*
 * Reflection-based publish and subscribe. addObserver records, per key, a weak reference to an
 * observer and the name of a method. sendNotification looks that method up by name and invokes it
 * with the payload. Because the references are weak, an observer can be garbage-collected without
 * unregistering, but its entry stays in the map until a removeObserver call finds it. The maps are
 * plain HashMaps with no synchronization.
 */
package com.pribero.aipingke.notification;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NotificationCenter {
	/**
	 * Maps each key to (weak observer reference → method name). WeakReference keeps Object's
	 * identity equality, so finding a given observer means scanning the entries and comparing
	 * get() results.
	 */
	private Map<String , Map<WeakReference<Object>, String>> obseverList;
	
	
	public NotificationCenter() { 
        super(); 
        
        obseverList = new HashMap<String , Map<WeakReference<Object>, String>>();
    } 

	public void sendNotification(String key, Object data)
	{
		Map<WeakReference<Object>, String> observerMap = this.obseverList.get(key);
		if (observerMap != null)
		{
			Set<WeakReference<Object>> WeakReferenceArray =  observerMap.keySet();
			for (WeakReference<Object> WeakReferenceObj : WeakReferenceArray)
			{
				if(WeakReferenceObj != null)
				{
					Object obj = WeakReferenceObj.get();
					if (obj != null)
					{
						String methodName = observerMap.get(WeakReferenceObj);
						Class<?> cls = obj.getClass();
						Method method;
						try {
							// getMethod finds only public methods, including inherited ones, whose
							// single parameter type is exactly Object. A method taking String is
							// not found, and the resulting NoSuchMethodException is only printed.
							method = cls.getMethod(methodName, Object.class);
							// Exceptions thrown by the observer arrive wrapped in
							// InvocationTargetException and are only printed, so the loop goes on
							// to the remaining observers.
							method.invoke(obj, data);
							
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
					
				}
				
			}
			
		}
	}
	
	public void removeObserver(Object advisorObj, String name)
	{
		Map<WeakReference<Object>, String> currentObserverMap = obseverList.get(name);

		if (currentObserverMap != null)
		{
			Set<WeakReference<Object>> WeakReferenceArray =  currentObserverMap.keySet();
				
			for (WeakReference<Object> WeakReferenceObj : WeakReferenceArray)
			{
				if(WeakReferenceObj != null)
				{
					// Matching is by identity. Only the first match is removed, and the break
					// stops iteration right after the map is changed.
					if (WeakReferenceObj.get() == advisorObj)
					{
						currentObserverMap.remove(WeakReferenceObj);
						break;
					}
				}
				
			}
			
			// An emptied key is dropped, so later sends for it find no map.
			if (currentObserverMap.size() == 0)
				this.obseverList.remove(name);
		}
	}

	public void removeObserver(Object observer)
	{
		// An explicit iterator lets keys be removed with keyIterator.remove() while the key set is
		// being walked.
		for (Iterator<String> keyIterator = this.obseverList.keySet().iterator(); keyIterator.hasNext();)
		{
			String key = keyIterator.next();
			Map<WeakReference<Object>, String> observerMap = this.obseverList.get(key);
			if (observerMap != null)
			{
				Set<WeakReference<Object>> obseverArray =  observerMap.keySet();
				for (WeakReference<Object> WeakReferenceObj : obseverArray)
				{
					if(WeakReferenceObj != null)
					{
						if (WeakReferenceObj.get() == observer)
						{
							observerMap.remove(WeakReferenceObj);
							break;
						}
					}
					
				}
				if (observerMap.size() == 0)
				{
					keyIterator.remove();
				}
				
			}
		}
	
	}
	
	// 注冊監聽
	public void addObserver(Object advisorObj, String key,String methmodName)
	{
		Map<WeakReference<Object>, String> currentObserverMap = obseverList.get(key);
		if (currentObserverMap != null)
		{
			boolean isAddAlready = false;
			Set<WeakReference<Object>> WeakReferenceArray =  currentObserverMap.keySet();
				
			for (WeakReference<Object> WeakReferenceObj : WeakReferenceArray)
			{
				if(WeakReferenceObj != null)
				{
					Object obj = WeakReferenceObj.get();
					// An observer already registered under this key has its method name replaced
					// rather than gaining a second entry.
					if (obj == advisorObj)
					{
						// replaces the method name in place without a structural change during iteration
						currentObserverMap.put(WeakReferenceObj, methmodName);
						
						isAddAlready = true;
					}
				}
				
			}
			if (!isAddAlready)
			{
				currentObserverMap.put(new WeakReference<Object>(advisorObj), methmodName);
			}
			
		}
		else
		{
			Map<WeakReference<Object>, String> observerMap = new HashMap<WeakReference<Object>, String>();
			observerMap.put(new WeakReference<Object>(advisorObj), methmodName);
			obseverList.put(key, observerMap);
		}
	}
}
