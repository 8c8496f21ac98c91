/*
 * Holds an integer status, which the no-argument constructor leaves at 0.
 */
package com.dalvario.model;

public class H5Result {
    public int status;

    public H5Result(int status) {
        this.status = status;
    }

    public H5Result() {
    }
}
