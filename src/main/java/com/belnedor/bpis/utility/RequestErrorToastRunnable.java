/*
 * Runnable that shows a short generic error toast, using the context of the PushRequestTask it
 * holds.
 */
package com.belnedor.bpis.utility;

import android.widget.Toast;

class RequestErrorToastRunnable implements Runnable{

    final PushRequestTask owner;

    RequestErrorToastRunnable(PushRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, "An error has occurred, please try again later", Toast.LENGTH_SHORT).show();
    }
}
