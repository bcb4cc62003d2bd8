package com.belnedor.bpis.model;

/**
 * One tracked vehicle. coordinates holds the position as the server sends it, title its label.
 */
public class BusLocation {
    public String vehicleId;
    public String coordinates;
    public String location;
    public String speed;
    public String lastUpdated;
    public String title;
    public String busIndex;
}
