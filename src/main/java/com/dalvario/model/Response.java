/*
 * Holds a value, a selection flag, an id, a name and a cycle string.
 */
package com.dalvario.model;

public class Response {
    public int value;
    public boolean isSelct;
    public String id;
    public String name;
    public String cycle;
}
