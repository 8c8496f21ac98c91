/*
 * Lists the help questions of one category. The caller passes category_id and name in the intent;
 * initEvents titles the screen with the name and asks the CategoryBiz for that category. The biz
 * answers through setCategoryList or showMsg. Tapping a question opens its article url in a web
 * view, with the question title as the header.
 */
package com.dalvario.app.Help;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.Help.adapter.QuestionAdapter;
import com.dalvario.app.Help.biz.CategoryBiz;
import com.dalvario.app.Help.model.Question;
import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.view.AutoListViewWithScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 帮助中心-分类列表页面
 */
public class HelpCategoryListActivity extends CustomBaseActivity<CategoryBiz> implements
    View.OnClickListener, HelpCategoryView {
  private View backView;
  private ImageView backButton;
  private TextView titleText;
  private TextView emptyText;
  private AutoListViewWithScrollView listView;
  private QuestionAdapter adapter;
  /**
   * Backing list shared with the adapter; setCategoryList appends to it in place.
   */
  private List<Question> data =new ArrayList<>();
  @Override
  protected int getLayoutID() {
    return R.layout.activity_help_category_list;
  }

  @Override
  public CategoryBiz createBiz() {
    return new CategoryBiz(this);
  }

  @Override
  protected void initViews() {
    backView =
        findViewById(R.id.v_back);
    backButton= (ImageView) findViewById(R.id.btn_top_back);
    titleText= (TextView) findViewById(R.id.tv_top_title);
    emptyText= (TextView) findViewById(R.id.tv_empty);
    listView= (AutoListViewWithScrollView) findViewById(R.id.alv_problem);
  }

  @Override
  protected void initEvents() {
    backView.setOnClickListener(this);
    backButton.setOnClickListener(this);
    // A missing category_id reads as 0, which is still sent to the biz.
    int categoryId = getIntent().getIntExtra("category_id", 0);
    String name = getIntent().getStringExtra("name");
    titleText.setText(name);
    mvpBiz.loadCategoryList(categoryId);
    adapter=new QuestionAdapter(data,R.layout.help_list_item);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tap position is used directly as the index, with no header offset and no bounds
        // check.
        Question question=data.get(i);
        Intent intent=new Intent(HelpCategoryListActivity.this,WhiteWebviewActivity.class);
        intent.putExtra("loadurl", question.articleUrl);
        intent.putExtra("webView_title",question.title);
        startActivity(intent);
      }
    });
  }

  @Override
  public void setCategoryList(List<Question> data) {
    // A null or empty result only shows the empty hint and leaves any rows already listed.
    if (data==null||data.size()==0) {
      emptyText.setVisibility(View.VISIBLE);
    } else {
      emptyText.setVisibility(View.GONE);
      // Appends rather than replaces, so a second delivery adds its rows after the first.
      this.data.addAll(data);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showMsg(String msg) {
    showShortToast(msg);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.v_back:
      case R.id.btn_top_back:
        finish();
        break;
      default:
        break;
    }
  }
}
