// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
