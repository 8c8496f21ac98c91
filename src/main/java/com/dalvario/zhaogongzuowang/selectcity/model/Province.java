/*
 * Province record, the top level with only id and name.
 */
package com.dalvario.zhaogongzuowang.selectcity.model;

/**
 * 省
 */
public class Province {
  public int id;
  public String name;
}
