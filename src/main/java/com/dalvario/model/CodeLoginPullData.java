/*
 * Wraps one success flag set by its only constructor.
 */
package com.dalvario.model;

public class CodeLoginPullData {
    public boolean isSucess;

    public CodeLoginPullData(boolean isSucess) {
        this.isSucess = isSucess;
    }
}
