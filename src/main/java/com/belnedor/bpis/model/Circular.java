package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * One circular; Serializable so it can travel in an Intent. hasMore copies the reply's nextpage
 * flag, and unseen marks a circular opened from a notification.
 */
public class Circular implements Serializable {
    public String id;
    public String groupId;
    public String classId;
    public String subject;
    public String details;
    public String attachment;
    public String date;
    public String createdBy;
    public String deleted;
    public boolean hasMore;
    public boolean unseen;
}
