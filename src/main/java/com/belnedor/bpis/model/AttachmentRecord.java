package com.belnedor.bpis.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, but serializing it needs every SubjectMark in attachments to be Serializable too.
 */
public class AttachmentRecord implements Serializable {
    public String title;
    public String date;
    public String category;
    public String description;
    public String fileName;
    public String author;
    public ArrayList<SubjectMark> attachments;
}
