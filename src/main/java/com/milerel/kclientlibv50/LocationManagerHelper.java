/*
 * Keeps the most recent position delivered through the LocationListener callbacks and hands it out
 * as formatted strings. GetLocation clears any stored fix, then polls in a loop with
 * CUtil.Sleep(500) between passes until a fix appears or the timeout runs out. On each pass it
 * also asks an optional second helper, and on the fifth pass it tries the provider's cached fix.
 * getImediateLocation formats whatever fix is stored, without waiting. In both paths, longitude
 * and latitude are scaled by CDadosCarregados.m_coordinatesMultiplyer, and absent altitude, speed,
 * bearing or accuracy become empty strings.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationManagerHelper implements LocationListener
{
	/**
	 * Holds a copy of the latest fix, or null when there has been none since the last Clear. The
	 * field is volatile so that a reader on another thread sees a newly assigned reference.
	 */
	private volatile Location 	lastLocation = null;
	@SuppressWarnings("unused")
	private volatile boolean	providerEnabled = true;
	
	public LocationManagerHelper()
	{
        lastLocation = null;
	}
	
	/**
	 * The early return matters because synchronizing on a null reference throws
	 * NullPointerException.
	 */
	public void Clear()
	{
        if(lastLocation == null)
        	return;
        
        synchronized(lastLocation)
        {
        	lastLocation = null;
        }
	}
	
	/**
	 * Returns 0 when the timeout passes without a fix. It returns 1 when this helper's own fix was
	 * used while a second helper was given, and 2 when the fix came through the second helper or
	 * no second helper was given. The output StringP objects are written only when the result is 1
	 * or 2.
	 */
	public int GetLocation(int timeout, StringP longitude, StringP latitude, StringP altitude, StringP speed, StringP bearing, StringP accuracy, LocationManagerHelper llocationHelper, String provider)
	{
        int ret = 0;

        // Both helpers are cleared before waiting, so a fix stored before this call is never
        // reported. Only fixes that arrive during the wait, or the cached fallback, can produce a
        // result.
        Clear();
        LocationManager locationManager = null;

        // With no top form or an empty provider name, locationManager stays null and the
        // cached-fix fallback below never runs.
        if (CDadosCarregados.m_topForm != null && !provider.equals("")) 
        {
            locationManager = (LocationManager) CDadosCarregados.m_topForm.getSystemService(Context.LOCATION_SERVICE);
        }
        if(llocationHelper != null)
        	llocationHelper.Clear();
        
        long stTime = CUtil.GetTickCount();
        long curTick = CUtil.GetTickCount();
        int loopCnt = 0;
        
    	while(curTick - stTime < timeout)
    	{
	        if(lastLocation != null)
	        {
		        synchronized(lastLocation)
		        {
			        longitude.m_str = CUtil.DoubleToString(lastLocation.getLongitude() * CDadosCarregados.m_coordinatesMultiplyer,
				            19, 9);
			        latitude.m_str = CUtil.DoubleToString(lastLocation.getLatitude() * CDadosCarregados.m_coordinatesMultiplyer,
					            19, 9);
			        if (lastLocation.hasAltitude()) 
			        {
			            altitude.m_str = CUtil.DoubleToString(lastLocation.getAltitude(), 19, 9);
			        } 
			        else 
			        {
			            altitude.m_str = "";
			        }
			
			        if (lastLocation.hasSpeed()) 
			        {
			            speed.m_str = CUtil.DoubleToString(lastLocation.getSpeed(), 19, 9);
			        } 
			        else 
			        {
			            speed.m_str = "";
			        }
			
			        if (lastLocation.hasBearing()) 
			        {
			            bearing.m_str = CUtil.DoubleToString(lastLocation.getBearing(), 19, 9);
			        } 
			        else 
			        {
			            bearing.m_str = "";
			        }
			
			        if (lastLocation.hasAccuracy()) 
			        {
			            accuracy.m_str = CUtil.DoubleToString(lastLocation.getAccuracy(), 19, 9);
			        } 
			        else 
			        {
			            accuracy.m_str = "";
			        }
			        
			        // The code tells the caller whether this helper's own fix answered even though
			        // a second helper was available.
			        if(llocationHelper != null)
			        	ret = 1;
			        else
			        	ret = 2;

			        return ret;
		        }
	        }
	        
	        // The second helper is consulted on every pass. Its getImediateLocation writes the
	        // same output objects and returns 2 whenever it has a fix, which ends the loop.
	        if(llocationHelper != null && llocationHelper.getImediateLocation(longitude, latitude, altitude, speed, bearing, accuracy) != 0)
	        {
	        	ret = 2;
	        	break;
	        }
	        loopCnt++;
	        // The cached fix is tried only when loopCnt equals 5, and loopCnt keeps rising
	        // afterwards, so this happens at most once. A fix less than 40000 ms old by wall-clock
	        // time is placed in the second helper if there is one, otherwise in this helper. The
	        // next pass then picks it up.
	        if(loopCnt == 5 && !provider.equals("") && locationManager != null)
	        {
	        	try 
	        	{
	        		Location l = locationManager.getLastKnownLocation(provider);
	        		if(l != null && System.currentTimeMillis() - l.getTime() < 40000)
	        		{
	                    if(llocationHelper != null)
	                        llocationHelper.lastLocation = l;
	                    else
	                        lastLocation = l;
	                    // re-check immediately, without sleeping
	                    continue;
	        		}
	        	}
	        	catch(Exception e)
	        	{	        		
	        	}
	        }
	        
    		// curTick is refreshed only after the pause, so the timeout check always compares
    		// against the time measured after the latest sleep.
    		CUtil.Sleep(500);
            curTick = CUtil.GetTickCount();
    	}
    	
    	return ret;
	}

	/**
	 * Returns 0 and leaves the outputs untouched when no fix is stored; otherwise it writes all
	 * six strings and returns 2.
	 */
	public int getImediateLocation(StringP longitude, StringP latitude, StringP altitude, StringP speed, StringP bearing, StringP accuracy)
	{
        if(lastLocation == null)
        	return 0;
        
        synchronized(lastLocation)
        {
	        longitude.m_str = CUtil.DoubleToString(lastLocation.getLongitude() * CDadosCarregados.m_coordinatesMultiplyer,
		            19, 9);
	        latitude.m_str = CUtil.DoubleToString(lastLocation.getLatitude() * CDadosCarregados.m_coordinatesMultiplyer,
			            19, 9);
	        if (lastLocation.hasAltitude()) 
	        {
	            altitude.m_str = CUtil.DoubleToString(lastLocation.getAltitude(), 19, 9);
	        } 
	        else 
	        {
	            altitude.m_str = "";
	        }
	
	        if (lastLocation.hasSpeed()) 
	        {
	            speed.m_str = CUtil.DoubleToString(lastLocation.getSpeed(), 19, 9);
	        } 
	        else 
	        {
	            speed.m_str = "";
	        }
	
	        if (lastLocation.hasBearing()) 
	        {
	            bearing.m_str = CUtil.DoubleToString(lastLocation.getBearing(), 19, 9);
	        } 
	        else 
	        {
	            bearing.m_str = "";
	        }
	
	        if (lastLocation.hasAccuracy()) 
	        {
	            accuracy.m_str = CUtil.DoubleToString(lastLocation.getAccuracy(), 19, 9);
	        } 
	        else 
	        {
	            accuracy.m_str = "";
	        }
	        return 2;
        }
	}
	
	/**
	 * Stores a new Location built from the delivered one rather than keeping the caller's object.
	 * The first fix is assigned without locking because there is no object to lock on yet.
	 */
	@Override
	public void onLocationChanged(Location location) 
	{
        if(lastLocation == null)
        {
        	lastLocation = new Location(location);
        	return;
        }
        
        synchronized(lastLocation)
        {
        	lastLocation = new Location(location);
        }
	}

	@Override
	public void onProviderDisabled(String provider) 
	{
		providerEnabled = false;
	}

	@Override
	public void onProviderEnabled(String provider) 
	{
		providerEnabled = true;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
	}
}
