/*
 * Shows topics as cards in a horizontal strip, loading each card's rounded image and title. When
 * the image is tapped, it opens either the screen of all topics or one topic's screen. A card's
 * spacer views and its "more" icon depend on the holder's layout position and on a count supplied
 * from outside. For the last card to show its "more" entry, setCount must receive the item total
 * before binding. On click, a topic whose id is 0 acts as the "more" entry rather than a real
 * topic.
 */
package com.dalvario.dgq.Topic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.dgq.Topic.HuaTiMoreActivity;
import com.dalvario.dgq.Topic.TopicActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.srecyclerview.BaseSRVAdapter;
import com.dalvario.widget.srecyclerview.SRVHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicHeadAdapter extends BaseSRVAdapter<HuaTi> {
    /**
     * Used only to start the next activity from the click handler.
     */
    private Context context;

    public TopicHeadAdapter(Context context, @Nullable List<HuaTi> datas) {
        super(datas, R.layout.topic_head_hor_layout);
        this.context = context;
    }

    @Override
    public void onBindView(SRVHolder holder, HuaTi item, int position) {
        bindHuaTi(holder, item, position);
    }

    //条目总数，用于判断最后一项
    private int count=0;

    public void setCount(int count) {
        this.count = count;
    }

    public void bindHuaTi(SRVHolder holder, final HuaTi huaTi, int position) {
        final ImageView topicImage = (ImageView) holder.getView(R.id.topic_huati_img);
        // A RuntimeException from the image loader is printed and swallowed, so the card still
        // gets its title and click handling.
        try {
            ImageLoader.getInstance().displayImage(huaTi.topicImg,topicImage , ImageOptions.getRoundedLoader(4).getDisplayOptions());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        holder.setTextView(R.id.topic_huati_content,huaTi.topicTitle);
        // Built once, the first time any card binds, as 146×60 dp converted to pixels, and kept
        // for later binds.
        if (layoutParams==null){
            layoutParams= new LinearLayout.LayoutParams(DensityUtil.dpToPx(146),DensityUtil.dpToPx(60));
        }
        //首项显示左侧间隔，末项显示"更多"入口
        switch (holder.getLayoutPosition()){
            case 0:
                holder.setVisible(R.id.view_left,View.VISIBLE);
                holder.setVisible(R.id.view_meddle,View.VISIBLE);
                holder.setVisible(R.id.view_right,View.GONE);
                holder.setVisible(R.id.iv_huati_more,View.GONE);
                break;
            default:
                // Example: after setCount(5), position 4 shows the right spacer and the "more"
                // icon, while positions 1 to 3 show only the middle spacer.
                if (holder.getLayoutPosition()==count-1){
                    holder.setVisible(R.id.view_left,View.GONE);
                    holder.setVisible(R.id.view_meddle,View.GONE);
                    holder.setVisible(R.id.view_right,View.VISIBLE);
                    holder.setVisible(R.id.iv_huati_more,View.VISIBLE);
                }else {
                    holder.setVisible(R.id.view_left,View.GONE);
                    holder.setVisible(R.id.view_meddle,View.VISIBLE);
                    holder.setVisible(R.id.view_right,View.GONE);
                    holder.setVisible(R.id.iv_huati_more,View.GONE);
                }
                break;
        }
        // A new listener is set on every bind, replacing the one left by whatever item this
        // recycled holder showed before.
        topicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of 0 marks the "more" entry, which opens the all-topics screen with no
                // extras.
                if (huaTi.id==0){
                    SensorsTracker.trackClick("打工圈-更多话题",topicImage);
                    Intent intent = new Intent(context, HuaTiMoreActivity.class);
                    context.startActivity(intent);
                }else {
                    SensorsTracker.trackClick("打工圈-话题",topicImage);
                    Intent intent = new Intent(context, TopicActivity.class);
                    // Sends the whole topic under "itemData" and its id under "tpid". For putExtra
                    // to accept the object, HuaTi must be Serializable or Parcelable.
                    intent.putExtra("itemData", huaTi);
                    intent.putExtra("tpid", huaTi.id);
                    context.startActivity(intent);
                }
            }
        });
    }
    private LinearLayout.LayoutParams layoutParams;
}
