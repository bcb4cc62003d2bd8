package com.belnedor.bpis.model;

/**
 * One photo of an album, with the path it is fetched from.
 */
public class AlbumPhoto {
    public String id;
    public String albumId;
    public String type;
    public String path;
    public String name;
    public String createdBy;
}
