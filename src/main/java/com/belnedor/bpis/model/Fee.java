package com.belnedor.bpis.model;

import java.util.ArrayList;

/**
 * One fee receipt; details holds its lines (ProfileRecord: section = type, photoUrl = details,
 * phone = amount).
 */
public class Fee {
    public String receiptNo;
    public String receiptDate;
    public String paymentMode;
    public String chequeNo;
    public String chequeDate;
    public String bankName;
    public String bankBranchName;
    public String bounced;
    public String replaced;
    public String amount;
    public String totalAmount;
    public String onlineTransactionId;
    public String onlineTransactionDate;
    public String paidAmount;
    public ArrayList<ProfileRecord> details = new ArrayList<ProfileRecord>();
}
