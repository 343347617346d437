/*
 * Runnable that clears a CallReceiver's alertShown flag, letting the next ringing broadcast send a
 * notification again.
 */
package com.telvelor.heart.receiver;

class ResetFlagTask implements Runnable {
    ResetFlagTask(CallReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    final CallReceiver receiver;

    @Override
    public void run() {
        receiver.alertShown = false;
    }
}
