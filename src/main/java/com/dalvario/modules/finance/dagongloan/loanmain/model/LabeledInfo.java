/*
 * Holds a name, its value and a hint string, all set together by the constructor.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.model;

public class LabeledInfo {
    public String name;
    public String value;
    public String hint;

    public LabeledInfo(String name, String value,String hint) {
        this.name = name;
        this.value = value;
        this.hint = hint;
    }
}
