/*
 * One block of an edited post body: either text, or an image with its path and size.
 */
package com.dalvario.dgq.Comments.model;

public class EditData {
	public float width;
	public float hight;
	public float height;
	public int type; // 0 表示"文字" 1表示"图片"
	public String imagePath;// 图片的URL
	public String inputStr="";//输入文字
}
