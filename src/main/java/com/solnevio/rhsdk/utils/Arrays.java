/*
 * Reports whether an array holds an element equal to the target, giving false for a null or empty
 * array.
 */
package com.solnevio.rhsdk.utils;

public class Arrays
{

	public static boolean contain(Object[] objects, Object target)
	{
		boolean result = false;
		if (objects == null || objects.length == 0)
			return result;
		
		for(Object obj : objects)
		{
			if (obj.equals(target))
			{
				result = true;
				break;
			}
		}
		return result;
	}
}
