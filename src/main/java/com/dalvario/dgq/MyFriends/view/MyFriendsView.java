/*
 * Callbacks that MyFriendsPresenter drives: the view supplies page ids and receives list data,
 * extra counts, refresh completion and page advances, each keyed by apiParamRefresh.
 */
package com.dalvario.dgq.MyFriends.view;

import com.dalvario.business_dgq.bean.UidInfo;

import java.util.List;

public interface MyFriendsView {

	/** 填充数据 */
	public void initData(List<UidInfo> list,int apiParamRefresh);

	/** 显示toast */
	public void showToast(String msg);

	/** 完成刷新 */
	public void compleRefresh(boolean isSuccess, int endMark,int apiParamRefresh);

	/** 获取pageID */
	public int getPageId(int apiParamRefresh);

	/** 显示额外信息 */
	public void initMyFriendExtraInfo(int friends,int fans,int follow);

	/** 添加页面 */
	public void addPage(int apiParamRefresh);
}
