/*
 * County record, linked to its city by city_id.
 */
package com.dalvario.zhaogongzuowang.selectcity.model;

/**
 * 区县
 */
public class County {
  public int id;
  public String name;
  public int city_id;
}
