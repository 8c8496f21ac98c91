package com.dalvario.dgq.AddFriend.view;

import com.dalvario.paging.PagedDataView;
import com.dalvario.dgq.AddFriend.adapter.SearchResultAdapter;
import com.dalvario.dgq.AddFriend.model.SearchOrInviteInfo;
import com.dalvario.dgq.entity.enums.SearchAndInviteType;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;

import java.util.List;

/**
 * This is the view contract for the add-friend screen, built on top of the paged-data view.
 */
public interface AddFriendView extends PagedDataView<SearchOrInviteInfo>{


	/**
	 * 刷新UI
	 * @param adapterDiff adapter
	 * @param listView listview
	 * @param Diff baseinfo list
	 * @param actionType 刷新类型
	 * @param responseObject 数据
	 */
	void doRefreshUI(SearchResultAdapter adapterDiff, AutoListView listView, List<SearchOrInviteInfo> Diff, ALVActionType actionType, Object responseObject,SearchAndInviteType type);

	/**
	 * 刷新通讯录好友UI
	 */
	void doReFreshFriendUI();

	/**
	 * 完成好友刷新
	 * @param refresh
	 * @param data
     */
	public void completeFriendRefresh(boolean refresh, int data);

	/**
	 * 获取通讯录好友列表
	 */
	List<SearchOrInviteInfo> getFriendDatas();

	/**
	 * This receives the bound company's review status. -1 blocks switching company.
	 */
	void getCompanyStatus(int status);

	void showToast(String msg);

	/**
	 * These are callbacks for the outcome of binding a hometown on the server.
	 */
	void BandHomeTowmSuccess();

	void BandHomeTowmError();
}
