package com.belnedor.bpis.model;

import java.io.Serializable;

public class Event implements Serializable {
}
