package com.dalvario.dgq.sign.view;

import com.dalvario.dgq.sign.model.SignDetial;
import com.dalvario.dgq.sign.model.SignTotal;

import java.util.List;

/** 
 * 签到view大接口
 **/
public interface SignView {
	/**
	 * 设置签到总数
	 * @param total
	 */
	void setSignTotal(SignTotal total);

	/**
	 * 显示toast
	 * @param string
	 */
	void showToast(String string);

	/**
	 * 设置签到列表
	 * @param signDetialList
	 */
	void setSignDetialList(List<SignDetial> signDetialList);

	/**
	 * 签到成功
	 * @param body
	 */
	void signSuccess(SignTotal body);

	/**
	 * 签到失败
	 * @param string
	 */
	void signonError(String string);

	
	/**
	 * 设置兑吧URL
	 * @param fourteenDayUrl 14天
	 * @param twentyEightDayUrl 28天
	 */
	void setDuibaUrl(String fourteenDayUrl, String twentyEightDayUrl);

	/**
	 * 设置总签到排行榜
	 * @param todaySignRanking
	 */
	void setAllSignRanking(List<SignTotal> todaySignRanking);

	
	/**
	 * 设置本月签到的结束标志
	 * @param weekE
	 */
	void setWeekEndMark(int weekE);

	
	/**
	 * 设置本月的签到的排行榜
	 * @param weekSignRanking
	 */
	void setWeekSignRanking(List<SignTotal> weekSignRanking);

	/**
	 * 设置总签到的结束标志
	 * @param allE
	 */
	void setAllEndMark(int allE);
}
