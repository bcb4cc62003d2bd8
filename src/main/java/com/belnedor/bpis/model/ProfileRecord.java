/*
 * Holds profile fields, including a photo URL, all as public strings.
 */
package com.belnedor.bpis.model;

public class ProfileRecord {
    public String name;
    public String section;
    public String phone;
    public String grade;
    public String photoUrl;
}
