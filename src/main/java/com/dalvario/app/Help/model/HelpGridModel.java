/*
 * Serializable item for the help and article grids; isSpace marks a filler cell that the grid
 * adapter shows without its centre block.
 */
package com.dalvario.app.Help.model;

import java.io.Serializable;

public class HelpGridModel implements Serializable {
      public int id;
	  public String title;
	  public String content;
	  public int isHot;//是否是热门
	  public String image;
	  public String url;
	  public boolean isSpace;//是否是空值
}
