package com.belnedor.bpis.model;

/**
 * One transport route with its driver and contact numbers.
 */
public class TransportRoute {
    public String id;
    public String routeName;
    public String driverName;
    public String description;
    public String fare;
    public String mobile1;
    public String mobile2;
    public String latitude;
    public String longitude;
}
