/*
 * Wraps a raw Map and reads values as strings, giving null when a value is missing or is not a
 * String.
 */
package com.milerel.kclientlibv50;

import java.util.Map;

public class MyMap
{
	Map	map;

	public MyMap( Map map )
	{
		this.map = map;
	}
	
	String getString( String key )
	{
		try
		{
			return (String)this.map.get( key );
		}
		catch( Exception e )
		{
			return null;
		}
	}
}
