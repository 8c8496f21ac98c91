package com.dalvario.dgq.Comments.view;

import com.dalvario.dgq.Comments.model.CommentsHead;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.entity.CommentsData;
import com.dalvario.enums.ALVActionType;
import com.dalvario.paging.PagedDataView;

import java.util.List;

/**
 * View side of the comments page. Lists arrive with an ALVActionType that tells a refresh from a
 * load. ShowToast and showToast are both declared, so an implementation has to supply each one.
 */
public interface CommentsView extends PagedDataView<CommentsData>{
	/**
	 * 获取数据
	 * @param list
	 * @param actionType
	 */
	void setDatas(List<CommentsData> list, ALVActionType actionType);

	/**
	 * 刷新,加载的标志变量消除
	 */
	void removeNotify();

	/**
	 * 获取按钮
	 * @param list
	 */
	void getOperationData(List<Jurisdiction> list);

	/**
	 * 刷新UI
	 * @param postinfo 帖子详情数据
	 * @param type
	 */
	void doRefreshUI(CommentsData postinfo, ALVActionType type);

	/**
	 * 加载等待框
	 * @param loadMsg 等待框框的内容
	 */
	void loadDialog(String loadMsg);

	/**
	 * 移除等待框
	 */
	void removeDialog();

	/**
	 * 提示信息
	 * @param msg
	 */
	void ShowToast(String msg);

	/**
	 * 通知Header,刷新信息
	 * @param commentsHead
	 */
	void notifyHeadData(CommentsHead commentsHead);

	/**
	 * 评论成功后,向后台请求数据
	 * @param datas
	 */
	void doComments(CommentsData datas);

	/**
	 * 获取热门评论
	 * @param list
	 */
	void getHotCommentData(List<CommentsData> list);
	
	/**
	 * 得到热门评论数据后
	 * @param msg
	 */
	void getHotListSucess(String msg);
	
	/**
	 * 改变音乐状态
	 */
	void changeMusicStatue();
	
	/**
	 * 提示热门评论
	 */
	List<CommentsData> setHotCommentData();
	
	
	/**
	 * 提示信息
	 * @param msg
	 */
	public void showToast(String msg);


}
