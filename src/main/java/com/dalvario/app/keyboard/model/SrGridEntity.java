/*
 * Holds one grid cell: its display text, selection flag and index.
 */
package com.dalvario.app.keyboard.model;

public class SrGridEntity {
    public String num;
    public boolean isSelect;
    public int pos;//item的位置
}
