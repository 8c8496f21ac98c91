package com.dalvario.dgq.entity;

/**
 * 相册中的一个图片文件夹：路径、第一张图片、图片数。
 */
public class ImageFloder {
	private String dir;
	private String firstImagePath;
	/**
	 * Stays 0 until setCount runs, whatever dir holds.
	 */
	private int count;

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
