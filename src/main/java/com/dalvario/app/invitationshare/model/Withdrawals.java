/*
 * Wraps one public boolean set by the constructor and still writable afterward.
 */
package com.dalvario.app.invitationshare.model;

public class Withdrawals {

    public boolean isSucess;

    public Withdrawals(boolean isSucess) {
        this.isSucess = isSucess;
    }
}
