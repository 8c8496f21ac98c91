/*
 * Public-field holder that pairs a string with an int position and a selection flag.
 */
package com.dalvario.zhaogongzuowang.keyboard.model;

public class SrGridEntity {
    public String num;
    public int pos;
    public boolean isSelect;
}
