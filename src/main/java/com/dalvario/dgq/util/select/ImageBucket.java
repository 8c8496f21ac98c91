/*
 * Holds a named group of image items with a count, starting empty at zero.
 */
package com.dalvario.dgq.util.select;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String name;
	public List<ImageItem> imageList;
	public ImageBucket() {
		count = 0;
		imageList = new ArrayList<ImageItem>();
	}
}
