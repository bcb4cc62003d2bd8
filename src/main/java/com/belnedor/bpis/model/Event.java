package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * One school event; Serializable so it can travel in an Intent. hasMore copies the reply's
 * nextpage flag, and unseen marks an event opened from a notification.
 */
public class Event implements Serializable {
    public String id;
    public String name;
    public String venue;
    public String image;
    public String date;
    public String time;
    public String classId;
    public String isGoingControlToShow;
    public String createdBy;
    public String createdDate;
    public boolean hasMore;
    public boolean unseen;
}
