/*
 * Parses a response into one ImageEntity through JsonUtil2.parseObject; any exception reaches the
 * caller.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.ImageEntity;
import com.dalvario.dgq.httpclient.JsonUtil2;

public class ImageApi {

	public ImageEntity parseImage(Object result){
		ImageEntity imgEntity= new ImageEntity();
		return JsonUtil2.parseObject(result, ImageEntity.class);
	}
}
