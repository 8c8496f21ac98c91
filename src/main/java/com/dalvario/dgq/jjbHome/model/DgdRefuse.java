/*
 * Serializable holder for a popup's icon, link and type flag, plus one nested date entry.
 */
package com.dalvario.dgq.jjbHome.model;

import java.io.Serializable;

public class DgdRefuse implements Serializable {
	/**
	 * Created with the object, so dateArr is non-null on a fresh instance.
	 */
	public DataArray dateArr = new DataArray();
	public String icon;
	/**
	 * 是否需要弹窗，0不需要
	 */
	public int type;
	public String url;

	public class DataArray implements Serializable {
		public String date;
		public String time;
		/**
		 * 时间戳单位为毫秒
		 */
		public long timeStr;

		/**
		 * 是否早晚班 1早班 2晚班
		 */
		public String timeType;
	}
}
