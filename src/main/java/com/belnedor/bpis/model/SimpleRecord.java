/*
 * A plain pair of public strings: a key and a value.
 */
package com.belnedor.bpis.model;

public class SimpleRecord {
    public String key;
    public String value;
}
