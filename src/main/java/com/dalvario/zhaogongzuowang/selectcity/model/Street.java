/*
 * Street record, linked to its county by county_id.
 */
package com.dalvario.zhaogongzuowang.selectcity.model;

/**
 * 街道
 */

public class Street {
  public int id;
  public String name;
  public int county_id;
}
