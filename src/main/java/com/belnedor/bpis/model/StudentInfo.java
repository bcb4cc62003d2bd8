package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * One student; Serializable because the account store and Bundles keep it. username holds the
 * admission id, dob the birthday of the profile reply.
 */
public class StudentInfo implements Serializable {
    public String id;
    public String name;
    public String email;
    public String email2;
    public String grNo;
    public String roll;
    public String phone;
    public String phone2;
    public String address;
    public String birthday;
    public String classId;
    public String className;
    public String feeCardNo;
    public String busRouteId;
    public String profilePhoto;
    public String maskedEmail1;
    public String maskedEmail2;
    public String username;
    public String saralNo;
    public String bloodGroup;
    public String busStop;
    public String dob;
    public String birthPlace;
    public String birthTaluka;
    public String birthDistrict;
}
