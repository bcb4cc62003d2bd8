package com.belnedor.bpis.utility;

import android.widget.Toast;

/**
 * Runnable that shows a short generic error toast, using the context of the PushRequestTask it was
 * built with.
 */
class ErrorToastRunnable implements Runnable{

     final PushRequestTask owner;

    ErrorToastRunnable(PushRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, "An error has occurred, please try again later", Toast.LENGTH_SHORT).show();
    }
}
