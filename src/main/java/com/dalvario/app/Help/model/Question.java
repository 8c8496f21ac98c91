/*
 * Plain record for one help question, including its category and article link; it is not
 * Serializable.
 */
package com.dalvario.app.Help.model;

public class Question {
	   public int id;
	   public String title;
       public String content;
	   public String articleUrl;
       public int categoryId;
       public int adminId;
}
