/*
 * An Integer id paired with a name; both are public, and the id can be null.
 */
package com.belnedor.bpis.utility;

public class IdNamePair {
    public Integer id;
    public String name;
}
