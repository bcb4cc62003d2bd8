package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * One homework entry; Serializable so it can travel in an Intent. hasMore copies the reply's
 * nextpage flag, and unseen marks an entry opened from a notification.
 */
public class Homework implements Serializable {
    public String id;
    public String classId;
    public String title;
    public String details;
    public String startDate;
    public String endDate;
    public String attachment;
    public String createdBy;
    public String createdOn;
    public String subjectName;
    public boolean hasMore;
    public boolean unseen;
}
