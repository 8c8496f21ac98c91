/*
 * Returns the first index holding an equal string, or -1 when the array is null, the element is
 * null or empty, or nothing matches.
 */
package com.dalvario.dgq.util;

public class StringArrayUtils {
	
	public static int indexOfString(String[] array, String element) {
		
		if(array == null)
		{
			new IllegalArgumentException().printStackTrace();
		}
		else
		{
			for (int i = 0;i < array.length;i++)
			{
				if(element != null && !element.equals("") && element.equals(array[i]))
				{
					return i;
				}
			}
		}
		return -1;
		
	}
}
