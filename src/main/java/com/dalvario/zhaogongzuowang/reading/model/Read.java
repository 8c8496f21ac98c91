package com.dalvario.zhaogongzuowang.reading.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading-list item with non-null defaults: title, author, post count, two ids, a hot-time string
 * and a list of image strings.
 */
public class Read {
  @NonNull
  public String title = "";
  public String author = "";
  public int posts = 0;
  public int thid = 0;
  public int tid = 0;
  public String hot_time = "";
  public List<String> images = new ArrayList<>();
}
