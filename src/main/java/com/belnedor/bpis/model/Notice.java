package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * One notice; Serializable so it can travel in an Intent. hasMore copies the reply's nextpage
 * flag, and unseen marks a notice opened from a notification.
 */
public class Notice implements Serializable {
    public boolean hasMore;
    public String id;
    public String title;
    public String notice;
    public String noticeDate;
    public String createdBy;
    public String isViewed;
    public String attachment;
    public boolean unseen;
}
