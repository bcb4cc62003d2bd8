/*
 * Three public strings: a code, a label and a description.
 */
package com.belnedor.bpis.model;

public class TripleRecord {
    public String code;
    public String label;
    public String description;
}
