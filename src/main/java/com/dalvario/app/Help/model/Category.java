/*
 * Serializable record for one help category: numeric id, display name, icon address, link and
 * status.
 */
package com.dalvario.app.Help.model;

import java.io.Serializable;

public class Category implements Serializable{
	   public int id;
       public String name;
       public String iconUrl;
	   public String url;
       public int status;
}
