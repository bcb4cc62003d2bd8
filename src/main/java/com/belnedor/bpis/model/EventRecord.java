/*
 * A serializable event with a title, a location, and start and end dates, all held as strings.
 */
package com.belnedor.bpis.model;

import java.io.Serializable;

public class EventRecord implements Serializable {
    public String title;
    public String location;
    public String startDate;
    public String endDate;
}
