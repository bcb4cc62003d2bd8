package com.belnedor.bpis.model;

import java.io.Serializable;

public class Staff implements Serializable {
}
