package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * One photo album; Serializable so it can travel in an Intent or Bundle. hasMore tells whether the
 * server has a further page of albums.
 */
public class Album implements Serializable {
    public String id;
    public String description;
    public String name;
    public String createdBy;
    public boolean hasMore;
}
