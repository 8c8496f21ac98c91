/*
 * Presenter helpers for a duration picker backed by a 48-cell grid. fillGrid appends alternating
 * groups of hour and half-hour values, selectItem marks one cell and asks the DataChangeView to
 * refresh, and buildSpan formats the chosen hours and minutes as styled text. The prompt in that
 * text depends on the type and classes arguments.
 */
package com.dalvario.app.keyboard.presenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.dalvario.app.keyboard.model.SrGridEntity;
import com.dalvario.app.keyboard.view.DataChangeView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.DensityUtil;

import java.util.List;

/**
 * 考情时长
 */
public class DurationBiz extends CustomBaseBiz<DataChangeView> {

    private String spanText;//时长文本
    /**
     * Step added per cell in fillGrid; the hour counter is an int, so the float sum is narrowed
     * back to an int on each addition.
     */
    private float scale = 1.0f;//时间单位
    /**
     * Kept between calls: buildSpan leaves prefix and spanText unchanged when classes is neither 0
     * nor 1.
     */
    private String prefix;      //时间前缀

    public DurationBiz(DataChangeView mvpView) {
        super(mvpView);
    }

    /**
     * 显示文案
     */
    public SpannableStringBuilder buildSpan(int type, String hours,String minutes,int classes){
        // With classes 1, type 0 picks the 工时 prompt and any other type picks the 请假时长 one. When
        // hours and minutes are both "0", the 请选择 form is used instead. Both strings must be
        // non-null.
        if(classes == 1 ){
            if(type ==0) {
                if (hours.equals("0") && minutes.equals("0")) {
                    prefix = "请选择工时：";
                } else {
                    prefix = "工时：";
                }
            }else{
                if (hours.equals("0") && minutes.equals("0")) {
                    prefix = "请选择请假时长：";
                } else {
                    prefix = "请假时长：";
                }
            }
            spanText = prefix + hours + "小时" + minutes + "分钟";
        }else if(classes == 0){

                if(type ==0) {
                    if (hours.equals("0") && minutes.equals("0")) {
                        prefix = "请选择加班时长：";
                    } else {
                        prefix = "加班时长：";
                    }
                }else{
                    if (hours.equals("0") && minutes.equals("0")) {
                        prefix = "请选择请假时长：";
                    } else {
                        prefix = "请假时长：";
                    }
                }
            spanText = prefix + hours + "小时" + minutes + "分钟";
        }
        // Span offsets assume the two-character units 小时 and 分钟. For prefix 工时： (length 3), hours
        // 8 and minutes 30, the text 工时：8小时30分钟 gets grey 14dp on [0,3), bold on [3,4), 14dp on
        // [4,6), bold on [6,8) and 14dp on [8,10).
        SpannableStringBuilder builder = new SpannableStringBuilder(spanText);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#adadad"));
        builder.setSpan(blueSpan, 0,prefix.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(14.0F));
        builder.setSpan(sizeSpan,0,prefix.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(DensityUtil.dpToPx(14.0F));
        builder.setSpan(sizeSpan1,prefix.length() + hours.length(),prefix.length() + 2 + hours.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(DensityUtil.dpToPx(14.0F));
        builder.setSpan(sizeSpan2,prefix.length() + 2 + hours.length() + minutes.length(),spanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan1,prefix.length(),prefix.length() + hours.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan,prefix.length() + 2 + hours.length(),prefix.length() + 2 + hours
                        .length() + minutes.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Appends to the given list and returns that same list, so calling it twice on one list yields
     * 96 cells.
     */
    public List<SrGridEntity> fillGrid(List<SrGridEntity> entityList){
        float minute = 0.5f;
        int hour = 0;
        // Cells go in groups of six. Groups 0, 2, 4 and 6 hold hours 0 to 23, and groups 1, 3, 5
        // and 7 hold 0.5 to 23.5, so cell 6 shows 0.5 and cell 12 shows 6.
        for (int i = 0; i < 48; i++) {
            int group = i/6;//每6个一组
            if (group % 2 == 0){//双数
                SrGridEntity entity = new SrGridEntity();
                entity.num = "" + hour;
                entity.pos = i;
                entityList.add(entity);
                hour += scale;
            }else{//单数
                SrGridEntity entity = new SrGridEntity();
                entity.num = "" + minute;
                entity.pos = i;
                entityList.add(entity);
                minute += scale;
            }
        }
        return entityList;
    }

    public void selectItem(List<SrGridEntity> list, int position){
        // Requires at least 48 entries. All flags are cleared first, so a negative position leaves
        // nothing selected before the view is told to refresh.
        for (int i = 0; i < 48; i++) {
            SrGridEntity entity = list.get(i);
            entity.isSelect = false;
        }
        if (position >= 0){
            SrGridEntity entity = list.get(position);
            entity.isSelect = true;
        }
        mvpView.notifyDataChange();
    }

}
