package com.dalvario.app.Help;

import com.dalvario.app.Help.model.Question;

import java.util.List;

/**
 * 帮助中心分类列表数据界面回调方法
 */
public interface HelpCategoryView {
  //分类列表数据回调
  void setCategoryList(List<Question> data);

  //消息提示回调
  void showMsg(String msg);
}
