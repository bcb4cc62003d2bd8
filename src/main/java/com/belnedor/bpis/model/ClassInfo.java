package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * The school's details from the login reply; Serializable because the account store keeps it.
 */
public class ClassInfo implements Serializable {
    public String schoolName;
    public String schoolAddress;
    public String schoolPhone1;
    public String schoolPhone2;
    public String schoolEmail;
    public String aboutSchool;
    public String facebookLink;
    public String twitterLink;
    public String googleplusLink;
    public String basePath;
    public String schoolCode;
}
