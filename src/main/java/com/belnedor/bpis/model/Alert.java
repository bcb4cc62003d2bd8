package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * One alert; Serializable so it can travel in an Intent. hasMore copies the reply's nextpage flag,
 * and unseen marks an alert opened from a notification.
 */
public class Alert implements Serializable {
    public boolean hasMore;
    public String id;
    public String studentId;
    public String heading;
    public String message;
    public String createdBy;
    public String isViewed;
    public String alertDate;
    public String attachment;
    public boolean unseen;
}
