/*
 * A serializable key and value pair, both held as plain strings.
 */
package com.belnedor.bpis.model;

import java.io.Serializable;

public class NoteRecord implements Serializable {
    public String key;
    public String value;
}
