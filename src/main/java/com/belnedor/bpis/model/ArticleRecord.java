package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * Plain data holder; Serializable so it can travel in an Intent or Bundle.
 */
public class ArticleRecord implements Serializable {
    public String title;
    public String body;
    public String date;
    public String author;
    public boolean read;
}
