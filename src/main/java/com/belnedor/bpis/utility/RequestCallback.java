package com.belnedor.bpis.utility;

/**
 * ResultCallback under the name some screens implement; PushRequestTask takes either.
 */
public interface RequestCallback extends ResultCallback {
}
