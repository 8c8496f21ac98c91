/*
 * City record, linked to its province by province_id.
 */
package com.dalvario.zhaogongzuowang.selectcity.model;

/**
 * 城市
 */
public class City {
  public int id;
  public String name;
  public int province_id;
}
