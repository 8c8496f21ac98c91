package com.dalvario.dgq.Comments.model;

import java.util.List;

/**
 * 评论点赞（jll_thread_post_good/add）的返回：results 为点过赞的回复，extraInfo.goodNum 为该回复的点赞数。
 */
public class CommentZambia {
	/**
	 * Both fields are null when the response lacks them. Callers should check before use.
	 */
	private List<ResultsBean> results;
	private ExtraInfoBean extraInfo;

	public List<ResultsBean> getResults() {
		return results;
	}

	public ExtraInfoBean getExtraInfo() {
		return extraInfo;
	}

	public static class ResultsBean {
		private int pid;

		public int getPid() {
			return pid;
		}
	}

	public static class ExtraInfoBean {
		private int goodNum;

		public int getGoodNum() {
			return goodNum;
		}
	}
}
