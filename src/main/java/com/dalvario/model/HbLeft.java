/*
 * Holds a show flag, an image string and a shake flag; the one-argument constructor sets only
 * isSHow.
 */
package com.dalvario.model;

public class HbLeft {
    public boolean isSHow;
    public String hbImg;
    public boolean shake;

    public HbLeft() {
    }

    public HbLeft(boolean isSHow) {
        this.isSHow = isSHow;
    }
}
