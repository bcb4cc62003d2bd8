package com.belnedor.bpis.model;

/**
 * Plain data holder for one message and its optional attachment URL.
 */
public class MessageRecord {
    public String subject;
    public String body;
    public String status;
    public String sender;
    public String date;
    public String attachmentUrl;
}
