/*
 * Data holder for one feed entry, carrying the server fields plus two local flags for list state.
 * The server fields only have plain getters and setters. isError and isLastRefresh are never
 * filled from the server fields; only the constructor or setters change them. A Flow built with
 * true as its argument is an error row whose other fields are all zero or null.
 */
package com.dalvario.business_dgq.bean;

import java.util.List;

public class Flow {

	/**
	 * Numeric server fields; each defaults to 0 when not set.
	 */
	private int bigpic,commentcnt,hotnews,isrecom,isvideo,miniimg_size,videoalltime;
	/**
	 * The date is kept as a long and is never converted inside this class.
	 */
	private long date;
	/**
	 * Both image lists start as null, so readers must check before iterating.
	 */
	private List<Lbimg> lbimg;
	private List<Miniimg> miniimg;
	/**
	 * String server fields default to null when absent.
	 */
	private String httpsurl,recommendtype,recommendurl,rowkey,shareurl,source,subtype,topic,type,url,urlfrom;
	//自定
	private boolean isLastRefresh = false;
	/**
	 * Starts false and is changed only by the one-argument constructor or setError.
	 */
	private boolean isError = false;

	/**
	 * Leaves every field at its default and both local flags false.
	 */
	public Flow(){}

	/**
	 * Builds an entry whose only meaningful value is the error flag, for example new Flow(true)
	 * for a failed-load row.
	 */
	public Flow(boolean isError){
		this.isError = isError;
	}

	/**
	 * Reports the local error flag, not any value from the server.
	 */
	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	/**
	 * Reports the local refresh marker, which starts false until setLastRefresh changes it.
	 */
	public boolean isLastRefresh() {
		return isLastRefresh;
	}

	/**
	 * Only this setter changes the refresh marker after construction.
	 */
	public void setLastRefresh(boolean isLastRefresh) {
		this.isLastRefresh = isLastRefresh;
	}

	public void setBigpic(int bigpic) {
		this.bigpic = bigpic;
	}

	public int getBigpic() {
		return bigpic;
	}

	public void setCommentcnt(int commentcnt) {
		this.commentcnt = commentcnt;
	}

	public int getCommentcnt() {
		return commentcnt;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getDate() {
		return date;
	}

	public void setHotnews(int hotnews) {
		this.hotnews = hotnews;
	}

	public int getHotnews() {
		return hotnews;
	}

	public void setHttpsurl(String httpsurl) {
		this.httpsurl = httpsurl;
	}

	public String getHttpsurl() {
		return httpsurl;
	}

	public void setIsrecom(int isrecom) {
		this.isrecom = isrecom;
	}

	public int getIsrecom() {
		return isrecom;
	}

	public void setIsvideo(int isvideo) {
		this.isvideo = isvideo;
	}

	public int getIsvideo() {
		return isvideo;
	}

	public void setLbimg(List<Lbimg> lbimg) {
		this.lbimg = lbimg;
	}

	public List<Lbimg> getLbimg() {
		return lbimg;
	}

	public void setMiniimg(List<Miniimg> miniimg) {
		this.miniimg = miniimg;
	}

	public List<Miniimg> getMiniimg() {
		return miniimg;
	}

	/**
	 * Stored on its own and not derived from the miniimg list, so the two can disagree.
	 */
	public void setMiniimg_size(int miniimg_size) {
		this.miniimg_size = miniimg_size;
	}

	public int getMiniimg_size() {
		return miniimg_size;
	}

	public void setRecommendtype(String recommendtype) {
		this.recommendtype = recommendtype;
	}

	public String getRecommendtype() {
		return recommendtype;
	}

	public void setRecommendurl(String recommendurl) {
		this.recommendurl = recommendurl;
	}

	public String getRecommendurl() {
		return recommendurl;
	}

	public void setRowkey(String rowkey) {
		this.rowkey = rowkey;
	}

	public String getRowkey() {
		return rowkey;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getTopic() {
		return topic;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrlfrom(String urlfrom) {
		this.urlfrom = urlfrom;
	}

	public String getUrlfrom() {
		return urlfrom;
	}

	public void setVideoalltime(int videoalltime) {
		this.videoalltime = videoalltime;
	}

	public int getVideoalltime() {
		return videoalltime;
	}
	
}
