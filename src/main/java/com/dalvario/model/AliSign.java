/*
 * Holds one string field, info_str, with no behavior of its own.
 */
package com.dalvario.model;

public class AliSign {
    public String info_str;
}
