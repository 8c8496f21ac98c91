/*
 * Holds a title, a selection flag and an integer type.
 */
package com.dalvario.model;

public class WeekFist {
    public String title;
    public boolean isSelect;
    public int type;
}
