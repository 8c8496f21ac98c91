package com.dalvario.dgq.customCamera.tagview;

import java.io.Serializable;

/**
 * 图片上一个标签的数据：标签 id 与文字、朝向、类型，图片坐标（pic_x/pic_y）与在容器中的边距。
 */
public class TagInfo implements Serializable {
	/**
	 * Fixed so saved or passed instances still deserialize when the class changes.
	 */
	private static final long serialVersionUID = 1L;

	public enum Direction {
		Left, Right
	}

	public enum Type {
		CustomPoint, OfficalPoint
	}

	public int bid;
	public String bname;
	/**
	 * New tags default to facing left and to the custom type.
	 */
	public Direction direct = Direction.Left;
	public Type type = Type.CustomPoint;
	public double pic_x;
	public double pic_y;
	public int leftMargin;
	public int topMargin;
}
