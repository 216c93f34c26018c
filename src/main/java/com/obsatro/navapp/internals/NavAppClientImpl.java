/*
 * Client entry point that hands out one proxy per service interface, all backed by a single shared
 * ClientInvocationHandler built from the Context and the ErrorCallback. Every call on the returned
 * managers is funnelled into that one handler, and close shuts down that handler for all of them
 * at once. The make methods build local data object proxies at the library's own API level and do
 * not go through the handler.
 */
package com.obsatro.navapp.internals;

import android.content.Context;

import com.obsatro.navapp.Build;
import com.obsatro.navapp.Debug;
import com.obsatro.navapp.ErrorCallback;
import com.obsatro.navapp.GeoCoder;
import com.obsatro.navapp.LocationManager;
import com.obsatro.navapp.NavAppClient;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Track;
import com.obsatro.navapp.TripEventManager;
import com.obsatro.navapp.TripManager;
import com.obsatro.navapp.Utils;
import com.obsatro.navapp.VehicleProfile;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.api.util.LogUtils;

import java.lang.reflect.Proxy;

public class NavAppClientImpl implements NavAppClient {

    private final LocationManager locationManager;

    private final TripManager tripManager;

    private final Debug debug;

    private final GeoCoder geoCoder;

    private final Utils utils;

    private final TripEventManager tripEventManager;

    private final ClientInvocationHandler invocationHandler;

    public NavAppClientImpl(Context context, ErrorCallback callback) {
        if (Log.D)
            Log.d("NavAppClientImpl", "constructor");
        LogUtils.setupLogs();
        // The handler must exist before the proxies below are created, since each proxy is bound
        // to it at creation.
        invocationHandler = new ClientInvocationHandler(context, callback);

        // The proxies are built once here, so every getter returns the same instance on each call.
        utils = (Utils) createProxy(Utils.class);
        tripManager = (TripManager) createProxy(TripManager.class);
        locationManager = (LocationManager) createProxy(LocationManager.class);
        geoCoder = (GeoCoder) createProxy(GeoCoder.class);
        tripEventManager = (TripEventManager) createProxy(TripEventManager.class);
        debug = (Debug) createProxy(Debug.class);
    }

    @Override
    public void close() {
        if (Log.D)
            Log.d("NavAppClientImpl", "close");
        // Because the handler is shared, this affects every proxy that this client returned.
        invocationHandler.close();
    }

    private Object createProxy(Class<?> clazz) {
        // The interface's own class loader and a one-element interface array make the proxy
        // implement exactly that interface, plus Object's methods, which also reach the handler.
        return Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, invocationHandler);
    }

    @Override
    public Debug getDebug() {
        return debug;
    }

    @Override
    public GeoCoder getGeoCoder() {
        return geoCoder;
    }

    @Override
    public LocationManager getLocationManager() {
        return locationManager;
    }

    @Override
    public TripEventManager getTripEventManager() {
        return tripEventManager;
    }

    @Override
    public TripManager getTripManager() {
        return tripManager;
    }

    @Override
    public Utils getUtils() {
        return utils;
    }

    @Override
    public Routeable makeRouteable(double latitude, double longitude) {
        // Latitude and longitude are stored as given, in degrees; the micro-degree conversion is
        // not used on this path.
        return NavAppClientUtils.makeRouteableFromDegrees(latitude, longitude, Build.Version.API_LEVEL);
    }

    @Override
    public Track makeTrack() {
        return NavAppClientUtils.makeTrack();
    }

    @Override
    public VehicleProfile makeVehicleProfile() {
        return NavAppClientUtils.makeVehicleProfile();
    }

}
