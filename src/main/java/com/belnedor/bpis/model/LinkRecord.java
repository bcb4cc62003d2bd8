package com.belnedor.bpis.model;

/**
 * Plain data holder for one titled link.
 */
public class LinkRecord {
    public String title;
    public String type;
    public String url;
}
