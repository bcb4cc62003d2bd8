package com.belnedor.bpis.model;

/**
 * One page of the school information list: its id, order and title.
 */
public class LinkRecord {
    public String id;
    public String orderId;
    public String title;
}
