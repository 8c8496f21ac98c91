/*
 * Binds a list of NumyphOrMangodFace records to rows of an XListView and registers itself as that
 * list's scroll listener, so scrolling drives both image loading and paging. getView fills a
 * recycled row from the record at its position, and hides the photo, age badge and bottom bar when
 * the record has no faceScore. Scroll callbacks record the visible window in firstVisible and
 * visibleEnd. loadVisibleImages reads that window, and loadMoreIfIdle asks the list for more items
 * once the window reaches the total and scrolling has stopped. Clicks open a large-image viewer, a
 * profile page or a marking screen, and the marking path registers an app-wide handler that
 * updates the record on success.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.dgq.ExamineBigImgActivity;
import com.dalvario.dgq.GodGiveMarkActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.NumyphOrMangodFace;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.ScaleImageView;
import com.dalvario.widget.waterpull.PLA_AbsListView;
import com.dalvario.widget.waterpull.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * Description :女神/男神的颜值适配器
 */
public class NymphGodFaceAdapter extends BaseAdapter implements PLA_AbsListView.OnScrollListener {
    private Context context;
    private List<NumyphOrMangodFace> faceList;
    /**
     * firstVisible and visibleEnd hold the half-open window of positions that onScroll reports;
     * for example, first 3 with 5 visible gives 3 up to 8 exclusive.
     */
    private int firstVisible;
    private int visibleEnd;
    /**
     * The total count that onScroll last reported; loadMoreIfIdle compares visibleEnd against it.
     */
    private int totalItems;
    /**
     * Counts the image loads that onScroll triggers while the first item is at the top, and caps
     * them at two.
     */
    private int autoLoadCount;
    private XListView listView;
    int lastScrollState = -1;
    /**
     * Set from onScrollStateChanged: false in state 0, true in states 1 and 2, and left unchanged
     * for any other value.
     */
    public boolean isScrolling = false;
    boolean loading = false;
    BaseApp app;
    private int rankType;
    /**
     * Recomputed on each getView call from the current record, so it only describes the row being
     * bound at that moment.
     */
    private boolean noScore;
    /**
     * Chooses the resource loader that loadAvatar and loadVisibleImages use for avatars.
     */
    private int avatarType;
    /**
     * Holds the latest handler from bindHandler; each marking click replaces it.
     */
    Handler handler;
    /** 分类id */
    private int fsid;

    /**
     * The list view is dereferenced at once to register this adapter as its scroll listener, so it
     * must not be null; typeId is kept as rankType and later sent as the "qi" extra.
     */
    public NymphGodFaceAdapter(Context context, List<NumyphOrMangodFace> faceList, XListView listView, int typeId) {
        initContext(context);
        this.context = context;
        this.faceList = faceList;
        this.listView = listView;
        this.listView.setOnScrollListener(this);
        rankType = typeId;
    }

    /**
     * Casts the application context to BaseApp, so the host application must be a BaseApp; app is
     * later used to hand the picture list to the viewer.
     */
    private void initContext(Context context) {
        this.context = context;
        app = (BaseApp) context.getApplicationContext();
    }

    /**
     * 设置分类ID
     *
     * @param fsid
     */
    public void setFsid(int fsid) {
        this.fsid = fsid;
    }

    List<Map<String, Object>> itemMaps = new ArrayList<Map<String, Object>>();

    @Override
    public int getCount() {
        return faceList.size();
    }

    @Override
    public Object getItem(int position) {
        return faceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FaceViewHolder holder = null;
        if (convertView == null) {
            holder = new FaceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dgq_nymph_and_god_item, null);
            holder.uploadView = (LinearLayout) convertView.findViewById(R.id.ll_god_item_upload_view);
            holder.itemView = (LinearLayout) convertView.findViewById(R.id.ll_god_item_view);
            holder.itemImage = (ScaleImageView) convertView.findViewById(R.id.iv_god_item_image);
            holder.headImage = (RoundImageView) convertView.findViewById(R.id.iv_include_god_user_head_image);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_include_god_head_user_nickname);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_god_head_user_sex);
            holder.ageLayout = (LinearLayout) convertView.findViewById(R.id.ll_god_head_user_age);
            holder.ageText = (TextView) convertView.findViewById(R.id.tv_god_head_user_age);
            holder.locationText = (TextView) convertView
                    .findViewById(R.id.tv_include_god_head_bottom_location);
            holder.locationButton = (Button) convertView.findViewById(R.id.btn_include_god_head_bottom_location);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_god_score_value);
            holder.markCountText = (TextView) convertView.findViewById(R.id.tv_god_give_mark_count);
            holder.myRankText = (TextView) convertView.findViewById(R.id.tv_god_my_rank);
            holder.giveMarkLayout = (LinearLayout) convertView.findViewById(R.id.ll_give_mark);
            holder.giveMarkText = (TextView) convertView.findViewById(R.id.tv_give_mark);
            holder.giveMarkParent = (LinearLayout) convertView.findViewById(R.id.ll_give_mark_parent);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.ll_god_item_bottom);
            holder.markYouText = (TextView) convertView.findViewById(R.id.tv_mark_you);
            convertView.setTag(holder);
        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }
        NumyphOrMangodFace info = faceList.get(position);

        // Resets the upload view and rank text on every bind so that no row keeps what it showed
        // last.
        holder.uploadView.setVisibility(View.GONE);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.uploadView.setVisibility(View.GONE);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.myRankText.setVisibility(View.GONE);
        holder.markYouText.setVisibility(View.VISIBLE);
        String userHeadImagUrl = info.users.fullAvatar;
        // A record without faceScore is treated as having no picture to show.
        if (info.faceScore == null) {
            noScore = true;
        } else {
            noScore = false;
        }
        holder.locationText.setText(info.users.hometown);
        loadAvatar(holder.headImage, userHeadImagUrl);
        holder.locationButton.setVisibility(View.VISIBLE);
        // Names longer than five characters are cut to their first four plus an ellipsis, so
        // "abcdefg" becomes "abcd...", while a five-character name is shown whole.
        holder.nicknameText.setText(info.users.nickname.length() > 5 ? info.users.nickname.substring(0, 4)
                + "..." : info.users.nickname);
        holder.nicknameText.setTextSize(13);
        holder.nicknameText.setTextColor(context.getResources().getColor(R.color.dgq_color_333333));
        // Without faceScore the age badge, photo and bottom bar are hidden; the nickname, avatar,
        // location, score and time are still filled in.
        if (noScore) {
            holder.ageLayout.setVisibility(View.GONE);
            holder.itemImage.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.ageLayout.setVisibility(View.VISIBLE);
            holder.itemImage.setVisibility(View.VISIBLE);
            // Sex 0 gets the women's badge and icon; any other value gets the men's.
            if (info.users.sex == 0) {
                holder.ageLayout.setBackgroundResource(R.drawable.dgq_editorail_women_shape);
                holder.sexIcon.setBackgroundResource(R.drawable.icn_women_trant);
            } else {
                holder.ageLayout.setBackgroundResource(R.drawable.dgq_editorail_man_shape);
                holder.sexIcon.setBackgroundResource(R.drawable.icn_man_trant);
            }
            holder.ageText.setText(info.users.age + "");
            String img = info.faceScore.minPicFull;
            // Uses the small picture and its stored dimensions, not the full picture.
            loadPicture(holder.itemImage, img, info.faceScore.minWidth, info.faceScore.minHeight);
            // isGrade 0 shows the blue call to action. Any other value shows the gray done state,
            // and onClick ignores clicks on it.
            if (info.faceScore.isGrade == 0) { // 没有评论
                holder.giveMarkLayout.setBackgroundResource(R.drawable.dgq_canvas_bg_rectangle_blue);
                holder.giveMarkText.setText("立即回评");
                holder.giveMarkText.setTextColor(Color.WHITE);
            } else { // 已经回评
                holder.giveMarkLayout.setBackgroundResource(R.drawable.dgq_canvas_bg_rectangle_gray);
                holder.giveMarkText.setText("已回评");
                holder.giveMarkText.setTextColor(Color.GRAY);
            }
        }
        // gradeScore is filled in for every row, with or without faceScore.
        holder.scoreText.setText(info.gradeScore + "");
        String forwarTime = com.dalvario.dgq.util.DateUtils.formatRelativeTimestamp(info.addtime);
        holder.markCountText.setText(forwarTime);
        // One listener per bind captures this position and record, so it is rebuilt each time a
        // recycled row receives a new record.
        ItemClickListener listener = new ItemClickListener(position, info, holder);
        holder.giveMarkLayout.setOnClickListener(listener);
        holder.giveMarkText.setOnClickListener(listener);
        holder.itemImage.setOnClickListener(listener);
        holder.giveMarkParent.setOnClickListener(listener);
        holder.headImage.setOnClickListener(listener);
        return convertView;
    }

    /**
     * 为点击给应用 评价的Item
     *
     * @param face
     */
    private void bindHandler(final NumyphOrMangodFace face) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) { // 评价成功后，更新数据
                    face.faceScore.member++;
                    face.faceScore.isGrade = 1;
                    notifyDataSetChanged();
                }
            }
        };
        BaseApp.getInstance().setHandler(handler);

    }

    /**
     * Converts the stored dp dimensions to pixels and passes them to the ScaleImageView before the
     * load starts with the post-photo loader's options and listener.
     */
    private void loadPicture(ScaleImageView iv, String url, int imageWidth, int imageHeight) {
        int width = DensityUtil.dpToPx(imageWidth);
        int height = DensityUtil.dpToPx(imageHeight);
        iv.setImageWidth(width);
        iv.setImageHeight(height);
        ImageLoader.getInstance().displayImage(url, iv, ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                ImageOptions.getPostPhotoLoader().getListener());
    }

    private void loadAvatar(RoundImageView iv, String url) {
        ImageLoader.getInstance().displayImage(url, iv,
                ImageOptions.getResourceLoader(avatarType).getDisplayOptions(),
                ImageOptions.getResourceLoader(avatarType).getListener());
    }

    /** 加载界面中可见的图片 */
    public void loadVisibleImages() {
        try {
            for (int i = firstVisible; i < visibleEnd && i < faceList.size(); i++) {
                String url = faceList.get(i).faceScore.picFull;
                ImageView imageView = (ImageView) listView.findViewWithTag(url);
                if (imageView != null) {
                    ImageLoader.getInstance()
                            .displayImage(url, imageView,
                                    ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                                    ImageOptions.getPostPhotoLoader().getListener());
                }
                String avatarUrl = faceList.get(i).users.fullAvatar;
                RoundImageView headimageView = (RoundImageView) listView
                        .findViewWithTag(avatarUrl);
                if (headimageView != null) {
                    ImageLoader.getInstance()
                            .displayImage(avatarUrl, headimageView,
                                    ImageOptions.getResourceLoader(avatarType).getDisplayOptions(),
                                    ImageOptions.getResourceLoader(avatarType).getListener());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // Images are reloaded on the stop state before the paging check runs.
        if (scrollState == 0) {
            // 滑动停止时加载可见的item
            loadVisibleImages();
        }
        loadMoreIfIdle(view, scrollState);
        switch (scrollState) {
            case 0:
                isScrolling = false;
                break;
            case 1:
                isScrolling = true;
                break;
            case 2:
                isScrolling = true;
                break;
            default:
                break;
        }
    }

    /**
     * For example, firstVisibleItem 4 with 6 visible items gives visibleEnd 10.
     */
    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        visibleEnd = firstVisible + visibleItemCount;
        this.totalItems = totalItemCount;
        // While the top item is visible, images are loaded at most twice over the adapter's life,
        // because autoLoadCount is never reset here.
        if (firstVisibleItem == 0) {
            try {
                if (autoLoadCount < 2) {
                    loadVisibleImages();
                    autoLoadCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Child views are found once per inflated row and kept in the row's tag.
     */
    private static class FaceViewHolder {
        LinearLayout uploadView;
        LinearLayout itemView;
        ScaleImageView itemImage;
        RoundImageView headImage;
        TextView nicknameText;
        ImageView sexIcon;
        LinearLayout ageLayout;
        TextView ageText;
        TextView locationText;
        Button locationButton;
        TextView scoreText;
        TextView markCountText;
        TextView myRankText;
        LinearLayout giveMarkLayout;
        TextView giveMarkText;
        LinearLayout giveMarkParent;
        RelativeLayout bottomLayout;
        TextView markYouText;
    }

    /**
     * Asks the list to load more only when the end of the window equals the total that onScroll
     * reported and the state is 0. For example, with 20 items and the window 14 to 20, stopping
     * triggers a load.
     */
    private void loadMoreIfIdle(PLA_AbsListView view, int scrollState) {
        try {
            if (visibleEnd == totalItems
                    && scrollState == 0) {
                listView.startLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches by view id: the photo opens the image viewer, the avatar opens the profile page,
     * and the three marking views open the marking screen. The intent field is used only by the
     * marking path; the other paths build local intents.
     */
    class ItemClickListener implements View.OnClickListener {
        private NumyphOrMangodFace face;
        private FaceViewHolder holder;
        private int position;
        private Intent intent;

        public ItemClickListener(int position, NumyphOrMangodFace info, FaceViewHolder holder) {
            this.face = info;
            this.position = position;
            this.holder = holder;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Reports the click to Sensors Data before dispatching it.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            switch (v.getId()) {
                case R.id.iv_god_item_image: {
                    // Gives up if the clicked record, read again from faceList by position, lacks
                    // faceScore or users.
                    if (faceList.get(position).faceScore == null ||
                            faceList.get(position).users == null) return;
                    // 查看大图
                    List<NumyphOrMangodInfo> godDatas = new ArrayList<NumyphOrMangodInfo>();
                    // 用户的信息丢失了，添加上用户信息
                    for (int i = 0; i < faceList.size(); i++) {
                        // Builds the viewer's list from every record that has a faceScore, and
                        // copies each record's users onto its faceScore so every viewer item
                        // carries its user.
                        if (faceList.get(i).faceScore != null) {
                            faceList.get(i).faceScore.users = faceList.get(i).users;
                            godDatas.add(faceList.get(i).faceScore);
                        }
                    }
                    // 得到当前点击的图片位置
                    int indexPosition = 0;
                    // Finds the clicked picture by thid; if nothing matches, the loop ends at the
                    // last element and index 0 is used. With three pictures and the clicked thid
                    // on the second, the index is 1.
                    for (int i = 0; i < godDatas.size(); i++) {
                        if (godDatas.get(i).thid == face.faceScore.thid) {
                            indexPosition = i;
                            break;
                        } else if (i == godDatas.size() - 1) {
                            indexPosition = 0;
                            break;
                        }
                    }
                    // The list travels through the app's data table under "godDatas" rather than
                    // in the intent; "position" tells the viewer which entry to show first.
                    app.setDataTable("godDatas", godDatas);
                    Intent intent = new Intent(context, ExamineBigImgActivity.class);
                    intent.putExtra("position", indexPosition);
                    intent.putExtra("fsid", fsid);
                    intent.putExtra("sex", face.users.sex);
                    intent.putExtra("qi", rankType);
                    intent.putExtra("thid", face.thid);// 传递话题id
                    context.startActivity(intent);
                    break;
                }
                // Opens the author's profile and passes the uid, avatar URL, nickname and sex.
                case R.id.iv_include_god_user_head_image: {//  头像
                    Intent intent = new Intent();
                    intent.setClass(context, PersionalCenterActivity.class);
                    intent.putExtra("uid", face.uid);
                    intent.putExtra("avater", face.users.fullAvatar);
                    intent.putExtra("author", face.users.nickname);
                    intent.putExtra("sex", face.users.sex);
                    context.startActivity(intent);
                    break;
                }
                case R.id.ll_give_mark_parent://立即评分
                case R.id.ll_give_mark:
                case R.id.tv_give_mark:
                    // Only unmarked pictures open the marking screen; a record that is already
                    // marked or has no faceScore makes the click do nothing.
                    if (face != null && face.faceScore != null) {
                        if (face.faceScore.isGrade == 0) {
                            bindHandler(face);
                            intent = new Intent(context, GodGiveMarkActivity.class);
                            intent.putExtra("pic", face.faceScore.minPicFull);
                            intent.putExtra("thid", face.faceScore.thid);
                            intent.putExtra("fsid", face.faceScore.fsid);
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

}
