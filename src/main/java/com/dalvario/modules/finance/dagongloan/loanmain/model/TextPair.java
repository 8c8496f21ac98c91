/*
 * Holds a mutable key and value string pair set by the constructor.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.model;

public class TextPair {
    public String key;
    public String value;

    public TextPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
