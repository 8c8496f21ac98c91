package com.dalvario.callback;

/**
 * Receives an untyped result handed back between screens.
 */
public interface DataReceiver {
    /**
     * Called when data is received.
     */
    public abstract void onReceived(Object data);
}
