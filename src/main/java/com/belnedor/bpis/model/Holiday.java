package com.belnedor.bpis.model;

/**
 * One holiday; dates and the day count are kept as the server's text.
 */
public class Holiday {
    public String id;
    public String name;
    public String description;
    public String fromDate;
    public String toDate;
    public String noOfDays;
    public String fromDateDay;
    public String toDateDay;
}
