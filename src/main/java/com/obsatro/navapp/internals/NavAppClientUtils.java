/*
 * Builds data object proxies through DataObjectInvocationHandler, preloading coordinate values or
 * a fresh uid, and converts between degrees and micro-degrees.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navapp.Build;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Track;
import com.obsatro.navapp.VehicleProfile;

public class NavAppClientUtils {

    static Routeable makeRouteableFromDegrees(double latitude, double longitude, int apiLevel) {
        DataObjectInvocationHandler handler = new DataObjectInvocationHandler(Routeable.class, apiLevel);
        // Values are stored under the getter's name, so the proxy's getLatitude can return what is
        // set here.
        handler.setter("getLatitude", latitude);
        handler.setter("getLongitude", longitude);
        return (Routeable) handler.createProxyInstance();
    }

    public static Routeable makeRouteableFromMicroDegrees(int latitude, int longitude, int apiLevel) {
        DataObjectInvocationHandler handler = new DataObjectInvocationHandler(Routeable.class, apiLevel);
        // Micro-degree input is turned into degrees first, so both factories store the same unit.
        handler.setter("getLatitude", microDegreesToDegrees(latitude));
        handler.setter("getLongitude", microDegreesToDegrees(longitude));
        return (Routeable) handler.createProxyInstance();
    }

    static double microDegreesToDegrees(int microDegrees) {
        // Widening to double first keeps the division in floating point; 52520000 becomes 52.52.
        double degrees = microDegrees;
        return degrees / 1000000.0;
    }

    public static int microDegreeFromDegree(double degrees) {
        // The cast truncates toward zero, so 1.5 becomes 1500000 and any fraction of a
        // micro-degree is dropped.
        return (int) (1E6 * degrees);
    }

    public static Track makeTrack() {
        DataObjectInvocationHandler handler = new DataObjectInvocationHandler(Track.class, Build.Version.API_LEVEL);
        // Tracks and vehicle profiles start with a new uid; the routeables above get none.
        ReflectionUtils.addNewUidToDataObject(handler);
        return (Track) handler.createProxyInstance();
    }

    public static VehicleProfile makeVehicleProfile() {
        DataObjectInvocationHandler handler = new DataObjectInvocationHandler(VehicleProfile.class, Build.Version.API_LEVEL);
        ReflectionUtils.addNewUidToDataObject(handler);
        return (VehicleProfile) handler.createProxyInstance();
    }

}
