package com.belnedor.bpis.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One logged-in account, kept by AccountStore under its studentId; Serializable because the map
 * of accounts is stored as serialized text.
 */
public class AccountInfo implements Serializable {
    public String studentId;
    public String userType;
    public String token;
    public String orderID;
    public StudentInfo studentInfo;
    public ArrayList<ClassInfo> classInfoList;
    public ArrayList<EventRecord> eventRecordList;
    public ArrayList<String> notificationIds = new ArrayList<String>();
    public int unseenAlerts;
    public int unseenNotices;
    public int unseenEvents;
    public int unseenHomework;
    public int unseenCirculars;
}
