/*
 * Holds a category name together with its list of ExamEntry items.
 */
package com.belnedor.bpis.model;

import java.util.ArrayList;

public class CategoryRecord {
    public String name;
    public ArrayList<ExamEntry> items;
}
