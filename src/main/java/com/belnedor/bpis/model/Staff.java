package com.belnedor.bpis.model;

/**
 * One staff member as the login reply gives it.
 */
public class Staff {
    public String id;
    public String name;
    public String staffTypeId;
    public String birthday;
    public String gender;
    public String address;
    public String phone;
    public String phone2;
    public String email;
    public String password;
    public String staffType;
}
