/*
 * Serializable holder for one photo: an int id and two image path strings.
 */
package com.dalvario.dgq.entity;

import java.io.Serializable;

public class Photo implements Serializable{
	public int id;
	public String fullPhoto;
	public String fullPhotoMin;
}
