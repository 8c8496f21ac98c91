package com.dalvario.app.Help;

import com.dalvario.app.Help.model.Category;
import com.dalvario.app.Help.model.Question;

import java.util.List;

/**
 * 帮助中心数据界面回调方法
 */
public interface HelpDataView {
  //分类数据回调
  void setHelpCategoryData(List<Category> data);
  //问题数据回调
  void setHelpQuestionData(List<Question> data);
  //消息提示回调
  void showCategoryMsg(String msg);
  //消息提示回调
  void showQuestionMsg(String msg);
}
