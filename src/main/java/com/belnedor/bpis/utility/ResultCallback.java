/*
 * Callback interface that passes a PushRequestTask to onResult.
 */
package com.belnedor.bpis.utility;

public interface ResultCallback {
    void onResult(PushRequestTask result);
}
