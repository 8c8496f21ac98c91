/*
 * Parses CommentsList items through JsonUtil2.parseListById keyed on "uid", and returns the
 * incoming list unchanged if parsing throws.
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.entity.CommentsList;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

public class CommentsListApi {
	public List<CommentsList> parseCommentsList(List<CommentsList> resultList,Object result) {
		try {
			resultList = JsonUtil2.parseListById(result, CommentsList.class, resultList,"uid");
		} catch (Exception e) {
			return resultList;
		}
		return resultList;
	}
}
