/*
 * One tag: its label text and where it sits on the image.
 */
package com.dalvario.dgq.customCamera.model;

public class TagModel
{
	public String text;
	public float positionX;
	public float positionY;
}
