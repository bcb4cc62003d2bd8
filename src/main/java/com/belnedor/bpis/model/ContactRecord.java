package com.belnedor.bpis.model;

/**
 * Plain data holder with public fields for one contact.
 */
public class ContactRecord {
    public String name;
    public String email;
    public String role;
    public String address;
    public String phone;
    public String department;
}
