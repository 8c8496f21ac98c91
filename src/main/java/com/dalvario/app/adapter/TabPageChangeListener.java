/*
 * Tracks page changes in a three-tab ViewPager. On each selection it slides a cursor image from
 * the old tab slot to the new one, recolours the tab labels and forwards the position to an
 * optional listener.
 */
package com.dalvario.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
  /**
   * The start point for the next cursor animation. It is updated only after the animation has been
   * built.
   */
  private int currentPage = 0;
  private int spacing = 0;
  private int cursorWidth;
  int pageOffset;
  private ImageView cursor;
  private TextView tabOne, tabTwo,tabThree;
  private Context context;
  private PageSelectedListener listener;

  public TabPageChangeListener(Context context, int spacing,
          int cursorWidth, ImageView cursor,
          TextView tabOne, TextView tabTwo, TextView tabThree,PageSelectedListener listener) {
    pageOffset = this.spacing*2+this.cursorWidth;
    this.context = context;
    this.spacing = spacing;
    this.cursorWidth = cursorWidth;
    this.cursor = cursor;
    this.tabOne = tabOne;
    this.tabTwo = tabTwo;
    this.tabThree = tabThree;
    this.listener = listener;
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    // One tab slot is the cursor width plus spacing on both sides. For example, spacing 20 and
    // width 100 give 140px, so moving from page 0 to page 2 slides the cursor from x=0 to x=280.
    pageOffset = this.spacing*2+this.cursorWidth;
    Animation animation = new TranslateAnimation(pageOffset * currentPage,
            pageOffset * position, 0, 0);
    highlightTab(position);
    this.currentPage = position;
    // Keeps the cursor at its end position after the animation, since the view itself is not
    // moved.
    animation.setFillAfter(true);
    animation.setDuration(300);
    cursor.startAnimation(animation);
    if (this.listener != null) {
      this.listener.onPageSelected(position);
    }
  }

  /**
   * Colours the tab at position with the highlight colour and the other two grey. A position
   * outside 0 to 2 leaves all three grey.
   */
  void highlightTab(int position){
      TextView[] tabs = {tabOne,tabTwo,tabThree};
      for(int i=0;i<tabs.length;i++){
          if (i == position) {
            tabs[i].setTextColor(context.getResources().getColor(R.color.color_046FDB));
          } else {
            tabs[i].setTextColor(context.getResources().getColor(R.color.color_7f7f7f));
          }
      }
  }

  public interface PageSelectedListener {
    void onPageSelected(int position);
  }
}
