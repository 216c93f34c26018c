// Stand-in for the navigation app client SDK's public client interface (com.obsatro.navapp.NavAppClient), written from NavAppClientImpl and the app.
package com.obsatro.navapp;

public interface NavAppClient {
    void close();

    Debug getDebug();

    GeoCoder getGeoCoder();

    LocationManager getLocationManager();

    TripEventManager getTripEventManager();

    TripManager getTripManager();

    Utils getUtils();

    Routeable makeRouteable(double latitude, double longitude);

    Track makeTrack();

    VehicleProfile makeVehicleProfile();
}
