/*
 * Runnable that asks the bus tracker map activity to fetch the vehicle location each time it runs.
 */
package com.belnedor.bpis.activity;

class MapRefreshRunnable implements Runnable
{
    final BusTracker_MapsActivity activity;

    MapRefreshRunnable(BusTracker_MapsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.fetchVehicleLocation();
    }
}
