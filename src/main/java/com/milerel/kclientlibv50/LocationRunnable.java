/*
 * Asks the shared navigation client for the current location when MyRun is called. The answer
 * arrives later through LocationListener2, which fills result and then sets flag to 1.
 */
package com.milerel.kclientlibv50;

class LocationRunnable implements MyRunnable {
    final CEventRunner owner;
    final ObjectP result;
    final IntP flag;

    LocationRunnable(final CEventRunner p_owner, final ObjectP p_result, final IntP p_flag) {
        owner = p_owner;
        result = p_result;
        flag = p_flag;
    }

    @Override
    public void MyRun() {
        CDadosCarregados.m_tomtomNavappClient.getLocationManager().getCurrentLocation(new LocationListener2(this));
    }
}
