/*
 * Backs a ranking list of photo entries, where each row shows the entry's photo, the poster's
 * avatar, nickname, age, city, score, voter count and a grade button. Row 0 also shows a block for
 * the logged-in user when that user's sex matches the list's sex. The block is filled from the
 * setter-supplied score, rank and vote count, or shows an upload prompt when hasPhoto is false. A
 * per-row click listener opens the grading, big-image or personal-center screen. Before grading, a
 * Handler is registered so that a reply can mark the entry graded and redraw. The adapter
 * registers itself as the list's scroll callback, so ScrollLoadAdapter drives refreshImages.
 */
package com.dalvario.dgq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.dgq.ExamineBigImgActivity;
import com.dalvario.dgq.GodGiveMarkActivity;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("CutPasteId")
public class GodRankAdapter extends ScrollLoadAdapter {
    /**
     * The sex this list ranks. It is compared with the logged-in user's sex to decide whether row
     * 0 shows the user's own block, and it selects the avatar loader options and the default
     * avatar.
     */
    int sex;
    BaseApp app;
    AutoListView listView;
    /**
     * Rank, score and vote count of the current user. They are shown only in row 0's own block,
     * and only when hasPhoto is true.
     */
    int rank;

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    /**
     * A boxed Boolean that getView unboxes. It is also forwarded to the big-image screen as
     * isImage.
     */
    Boolean hasPhoto=false;
    double score;

    public void setScore(double score) {
        this.score = score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    int voteCount;
    String label;
    int sortOrder;


    /**
     * Holds the caller's list by reference, so entries added to it appear after
     * notifyDataSetChanged. Registering as listView's scroll callback is what makes on_Scroll and
     * refreshImages run for this adapter.
     */
    public GodRankAdapter(Context con, AutoListView listView, ArrayList<NumyphOrMangodInfo> infos, int sex, int post, int fsid, int qi) {
        this.context = con;
        this.infos = infos;
        this.listView = listView;
        this.sex = sex;
        app = BaseApp.getInstance();
        this.listView.set_OnScrollListener(this);
        this.post = post;
        this.fsid = fsid;
        qiValue = qi;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int index) {
        return infos.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    Context context;
    /**
     * Replaced on every initHandler call, so only the handler for the most recently clicked entry
     * is kept here.
     */
    Handler handler;
    ArrayList<NumyphOrMangodInfo> infos;
    /**
     * Passed unchanged to the grading screen as post.
     */
    int post;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        GodViewHolder holder;
        if (view == null) {
            holder = new GodViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dgq_include_god_nymph_ranklist, null);
            holder.rankLayout = (RelativeLayout) view.findViewById(R.id.rl_include_numphy_info);
            // The user block and the entry block reuse the same child ids. Each lookup is
            // therefore scoped to its container first, so it picks the right copy.
            holder.rankText = (TextView) view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.iv_include_god_user_rank_image);
            holder.headImage = (RoundImageView) view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.iv_include_god_user_head_image);
            holder.nicknameText = (TextView) view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.tv_include_god_head_user_nickname);

            holder.ageLayout = (LinearLayout) view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.ll_god_head_user_age);
            holder.sexImage = (ImageView) view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.iv_god_head_user_sex);
            holder.ageText = (TextView) view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.tv_god_head_user_age);
            holder.locationButton = (Button) view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.btn_include_god_head_bottom_location);
            holder.locationText  =(TextView)view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.tv_include_god_head_bottom_location);
            holder.numberText =  (TextView)view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.tv_include_god_head_bottom_number);
            holder.signButton = (Button) view.findViewById(R.id.rl_include_numphy_info).findViewById(R.id.btn_include_god_head_bottom_sign);
            holder.bottomLayout = (LinearLayout) view.findViewById(R.id.ll_include_bottom_numphy_info);
            holder.bottomRankText = (TextView) view.findViewById(R.id.ll_include_bottom_numphy_info).findViewById(R.id.iv_include_god_user_rank_image);
            holder.bottomHeadImage = (RoundImageView) view.findViewById(R.id.ll_include_bottom_numphy_info).findViewById(R.id.iv_include_god_user_head_image);
            holder.bottomNicknameText  = (TextView) view.findViewById(R.id.ll_include_bottom_numphy_info).findViewById(R.id.tv_include_god_head_user_nickname);

            holder.bottomAgeLayout = (LinearLayout) view.findViewById(R.id.ll_include_bottom_numphy_info).findViewById(R.id.ll_god_head_user_age);
            holder.bottomSexImage = (ImageView) view.findViewById(R.id.ll_include_bottom_numphy_info).findViewById(R.id.iv_god_head_user_sex);
            holder.bottomAgeText = (TextView) view.findViewById(R.id.ll_include_bottom_numphy_info).findViewById(R.id.tv_god_head_user_age);
            holder.bottomLocationButton = (Button) view.findViewById(R.id.ll_include_bottom_numphy_info).findViewById(R.id.btn_include_god_head_bottom_location);
            holder.bottomLocationText  =(TextView)view.findViewById(R.id.ll_include_bottom_numphy_info).findViewById(R.id.tv_include_god_head_bottom_location);
            holder.itemImage = (ScaleImageView) view.findViewById(R.id.iv_god_item_image);
            holder.sigenNumber = (TextView) view.findViewById(R.id.tv_include_item_sigen_number);
            holder.pepoleNumber = (TextView) view.findViewById(R.id.tv_include_item_pepole_number);
            holder.signToButton = (Button) view.findViewById(R.id.btn_include_item_bottom_sign_to);
            view.setTag(holder);
        } else {
            holder = (GodViewHolder) view.getTag();
        }
        // A position past the end of the list leaves the row as the recycled view last drew it.
        if (infos.size() > 0 && position < infos.size()) {
            final NumyphOrMangodInfo info = infos.get(position);
            // The user block appears only on row 0, and only for a list of the user's own sex.
            // Every other row hides it explicitly, because a recycled view may still have it
            // visible.
            if (position == 0 && BaseApp.userBaseInfos.sex == sex) {
                holder.rankLayout.setVisibility(View.VISIBLE);
                holder.locationButton.setVisibility(View.GONE);
                String headImage = BaseApp.userBaseInfos.fullAvatar;
                loadAvatar(holder.headImage, headImage);
                holder.nicknameText.setTextColor(Color.parseColor("#fa7daf"));
                holder.sexImage.setVisibility(View.GONE);
                holder.locationText.setVisibility(View.VISIBLE);
                holder.signButton.setVisibility(View.VISIBLE);
                // With a photo, the nickname slot shows the score followed by a unit text, then
                // the rank and vote count. For example, score 8.5, rank 3 and voteCount 12 give
                // "8.5", "排名：3" and "12人打分".
                if(hasPhoto){
                    holder.nicknameText.setText(score+"");
                    holder.ageText.setTextColor(Color.parseColor("#888888"));
                    holder.ageText.setVisibility(View.VISIBLE);
                    holder.ageText.setText("分");
                    holder.ageLayout.setBackgroundColor(Color.WHITE);
                    holder.numberText.setVisibility(View.VISIBLE);
                    holder.locationText.setText("排名："+rank);
                    holder.numberText.setVisibility(View.VISIBLE);
                    holder.numberText.setText(voteCount+"人打分");
                    holder.signButton.setText("邀请朋友打分");

                }else{
                    // Without a photo, the block shows an upload prompt and hides the age and
                    // voter-count texts.
                    holder.nicknameText.setText("我还没上传照片");
                    holder.ageText.setVisibility(View.GONE);
                    holder.locationText.setText("暂无排名");
                    holder.numberText.setVisibility(View.GONE);
                    holder.signButton.setText("上传照片");
                }
            } else {
                holder.rankLayout.setVisibility(View.GONE);
            }

            String itemImage = info.minPicFull;
            String imageHead = info.users.fullAvatar;
            // Each tag is the URL plus thid. refreshImages looks up on-screen views with
            // findViewWithTag, and appending thid keeps two entries with the same URL apart.
            holder.itemImage.setTag(itemImage+info.thid);
            holder.bottomHeadImage.setTag(imageHead+info.thid);
            // loadImage sets the view's width and height from the entry's dp sizes before the
            // bitmap arrives.
            loadImage(holder.itemImage, itemImage, info.minWidth, info.minHeight);
            loadAvatar(holder.bottomHeadImage,imageHead);
            holder.bottomNicknameText.setText(info.users.nickname);
            holder.bottomRankText.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            // Positions 0 to 2 show a medal drawable with no text. From position 3 on, the text is
            // the 1-based rank on a white background; for example, position 3 shows "4".
            if (position == 0) {
                holder.bottomRankText.setText("");
                holder.bottomRankText.setBackgroundResource(R.drawable.ranking_top1);
            } else if (position == 1) {
                holder.bottomRankText.setText("");
                holder.bottomRankText.setBackgroundResource(R.drawable.ranking_top2);
            } else if (position == 2) {
                holder.bottomRankText.setText("");
                holder.bottomRankText.setBackgroundResource(R.drawable.ranking_top3);
            } else{
                holder.bottomRankText.setText((position+1)+"");
                holder.bottomRankText.setBackgroundResource(R.color.dgq_white);
            }
            // isGrade 1 means the user already graded this entry. Any other value shows the active
            // grade button.
            if(info.isGrade==1){
                holder.signToButton.setBackgroundResource(R.drawable.dgq_bg_btn_cancel);
                holder.signToButton.setText("已打分");
            }else{
                holder.signToButton.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
                holder.signToButton.setText("打分");
            }

            holder.bottomSexImage.setImageResource(com.dalvario.dgq.view.icon.AvatarDefaults.getHeadIconRes(info.users.sex));
            // The age badge shape follows the list's sex rather than the entry user's sex; 0
            // selects the women shape.
            if (sex == 0) {
                holder.bottomAgeLayout.setBackgroundResource(R.drawable.dgq_editorail_women_shape);
            } else {
                holder.bottomAgeLayout.setBackgroundResource(R.drawable.dgq_editorail_man_shape);
            }
            holder.bottomAgeText.setText(info.users.age+"");
            holder.bottomLocationButton.setVisibility(View.GONE);
            holder.bottomLocationText.setText("来自"+info.city);
            holder.sigenNumber.setText(info.currScore+"分");
            holder.pepoleNumber.setText(info.member+"人打分");
            // A new listener is made on every bind and holds this row's position and entry, so a
            // recycled view never acts on an earlier row's data.
            GodItemClickListener itemClickListener = new GodItemClickListener(position, info, holder);
            holder.signButton.setOnClickListener(itemClickListener);
            holder.signToButton.setOnClickListener(itemClickListener);
            holder.bottomHeadImage.setOnClickListener(itemClickListener);
            holder.itemImage.setOnClickListener(itemClickListener);
            holder.nicknameText.setOnClickListener(itemClickListener);
        }
        return view;
    }
    /**
     * Child views of one row. Fields starting with "bottom" belong to the entry block, and the
     * unprefixed ones above them belong to the user's own block.
     */
    class GodViewHolder {
        RelativeLayout rankLayout;
        TextView rankText;
        RoundImageView headImage;
        TextView nicknameText;
        LinearLayout ageLayout;
        ImageView sexImage;
        TextView ageText;
        Button locationButton;
        TextView locationText;
        TextView numberText;
        Button signButton;
        LinearLayout bottomLayout;
        TextView bottomRankText;
        RoundImageView bottomHeadImage;
        TextView bottomNicknameText;
        LinearLayout bottomAgeLayout;
        ImageView bottomSexImage;
        TextView bottomAgeText;
        Button bottomLocationButton;
        TextView bottomLocationText;
        ScaleImageView itemImage;
        TextView sigenNumber;
        TextView pepoleNumber;
        Button signToButton;
    }
    /**
     * Handles clicks for one bound row by switching on the clicked view's id.
     */
    class GodItemClickListener implements View.OnClickListener {
        private int position;
        private NumyphOrMangodInfo info;
        private GodViewHolder holder;

        public GodItemClickListener(int position, NumyphOrMangodInfo info, GodViewHolder holder) {
            this.holder = holder;
            this.position = position;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_include_item_bottom_sign_to:
                    // A user who is not logged in is sent to the login screen with type 0.
                    if (BaseApp.isLogin()) {
                        // Entries already graded (isGrade not 0) ignore the click. Grading one's
                        // own entry needs isShare 1, and otherwise a toast is shown. Both paths
                        // register the handler before starting the grading screen, so that
                        // screen's reply can update this entry.
                        if (info.isGrade == 0) {
                            if (info.uid == BaseApp.userBaseInfos.uid){
                                if(info.isShare==1){
                                    initHandler(info);
                                    intent = new Intent(context, GodGiveMarkActivity.class);
                                    intent.putExtra("pic", info.picFull);
                                    intent.putExtra("thid", info.thid);
                                    intent.putExtra("fsid", info.fsid);
                                    intent.putExtra("post", post);
                                    context.startActivity(intent);
                                }else{
                                    Toast.makeText(context, "分享后才能给自己打分哦", Toast.LENGTH_SHORT).show();
                                }

                            }else {
                            initHandler(info);
                            intent = new Intent(context, GodGiveMarkActivity.class);
                            intent.putExtra("pic", info.picFull);
                            intent.putExtra("thid", info.thid);
                            intent.putExtra("fsid", info.fsid);
                            intent.putExtra("post", post);
                            context.startActivity(intent);
                            }
                        }
                    } else {
                        intent.setClass(context, LoginActivity.class);
                        intent.putExtra("type", 0);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.iv_god_item_image:
                    // Hands the app a shallow copy of the list under "godDatas". Later additions
                    // or removals in infos therefore do not change the list the big-image screen
                    // pages through from this position.
                    if (position < infos.size()) {
                        ArrayList<NumyphOrMangodInfo> temp_info = (ArrayList<NumyphOrMangodInfo>) infos.clone();
                        app.setDataTable("godDatas", temp_info);
                        intent = new Intent(context, ExamineBigImgActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("isImage",hasPhoto);
                        intent.putExtra("fromrank", false);
                        intent.putExtra("fsid", fsid);
                        intent.putExtra("sex", sex);
                        intent.putExtra("qi", qiValue);
                        intent.putExtra("thid",info.thid);
                        context.startActivity(intent);
                    }
                    break;
                // An avatar click opens the poster's personal center with their nickname, uid,
                // avatar and sex.
                case R.id.iv_include_god_user_head_image:
                    intent.setClass(context, PersionalCenterActivity.class);
                    intent.putExtra("author", info.users.nickname);
                    intent.putExtra("uid", info.uid);
                    intent.putExtra("avatar", info.users.fullAvatar);
                    intent.putExtra("sex", info.users.sex);
                    intent.putExtra("isPost", true);
                    context.startActivity(intent);
                    break;
            }
        }
    }
    /**
     * A null or empty URL shows the sex-based default avatar immediately. Otherwise a bitmap found
     * in ImageCache is shown at once. On a miss, the universal image loader fetches it
     * asynchronously with the sex-based options. An exception or OutOfMemoryError while starting
     * that load falls back to the default avatar.
     */
    private void loadAvatar(RoundImageView headImage, String imageHead) {
        if (imageHead != null && !imageHead.equals("")) {
            Bitmap bitmap = com.dalvario.dgq.imageloader.ImageCache
                    .findCachedBitmap(imageHead);
            if (bitmap != null) {
                headImage.setImageBitmap(bitmap);
            } else {
                try {
                    ImageLoader
                            .getInstance()
                            .displayImage(
                                    imageHead,
                                    headImage,
                                    com.dalvario.dgq.imageloader.ImageOptions.getResourceLoader(
                                            sex)
                                            .getDisplayOptions(),
                                    com.dalvario.dgq.imageloader.ImageOptions.getResourceLoader(
                                            sex)
                                            .getListener());
                } catch (OutOfMemoryError | Exception e) {
                    headImage.setImageBitmap(com.dalvario.dgq.view.icon.AvatarDefaults
                            .getDefaultAvatar(context, sex));
                }
            }
        } else {
            headImage.setImageBitmap(com.dalvario.dgq.view.icon.AvatarDefaults
                    .getDefaultAvatar(context, sex));
        }
    }
    /**
     * Passed to the big-image screen as fsid; the grading screen receives the entry's own fsid
     * instead.
     */
    private int fsid;
    private int qiValue;
    /**
     * Converts the entry's dp sizes to pixels and hands them to the view. It then follows the same
     * cache-first, loader-second order as loadAvatar, falling back to the default post photo.
     */
    private void loadImage(ScaleImageView itemImage, String imageUrl, int minWidth, int minHeight) {
        minWidth = com.dalvario.dgq.base.DensityUtil
                .dpToPx(minWidth);
        minHeight = com.dalvario.dgq.base.DensityUtil
                .dpToPx(minHeight);
        itemImage.setImageWidth(minWidth);
        itemImage.setImageHeight(minHeight);

        Bitmap bitmap = com.dalvario.dgq.imageloader.ImageCache
                .findCachedBitmap(imageUrl);
        if (bitmap != null) {
            itemImage.setImageBitmap(bitmap);
        } else {
            try {
                ImageLoader.getInstance().displayImage(
                        imageUrl,
                        itemImage,
                        com.dalvario.dgq.imageloader.ImageOptions
                                .getPostPhotoLoader()
                                .getDisplayOptions(),
                        com.dalvario.dgq.imageloader.ImageOptions
                                .getPostPhotoLoader().getListener());
            } catch (OutOfMemoryError | Exception e) {
                itemImage.setImageBitmap(com.dalvario.dgq.view.icon.AvatarDefaults
                        .getPostPhoto(context));
            }
        }
    }

    /**
     * The Handler is created on the thread running onClick, so its messages are handled there. It
     * is stored in the handler field and passed to BaseApp.setHandler. Messages whose what is not
     * 0 are ignored.
     */
    private void initHandler(final NumyphOrMangodInfo info) {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    Bundle bundle = msg.getData();
                    int darts = bundle.getInt("is_grade");
                    // Each what-0 message adds one voter; for example, member 12 becomes 13 and
                    // the row then reads "13人打分". is_grade from the bundle replaces isGrade before
                    // the list redraws.
                    info.member+=1;
                    info.isGrade = darts;
                    notifyDataSetChanged();
                }
            }
        };
        com.dalvario.base.BaseApp.getInstance().setHandler(handler);
    }

    /**
     * 刷新Item图片
     */
    @Override
    public void refreshImages() {
        // Re-requests the photo and avatar for indexes from getFirstVisiblePos() up to but
        // excluding getLastVisiblePos(), also capped by the list size. Views are found by their
        // tags. A row whose view is not found gives null and is skipped. Any exception is printed
        // and ends the pass.
        try {
            for (int i = getFirstVisiblePos(); i < getLastVisiblePos()
                    && i < infos.size(); i++) {
                String imagePath = infos.get(i).picFull;
                ImageView itemImage = (ImageView) listView
                        .findViewWithTag(imagePath+infos.get(i).thid);
                if (itemImage != null) {
                    com.nostra13.universalimageloader.core.ImageLoader
                            .getInstance().displayImage(imagePath, itemImage,
                            com.dalvario.dgq.imageloader.ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                            com.dalvario.dgq.imageloader.ImageOptions.getPostPhotoLoader().getListener());
                }
                String imageHead = infos.get(i).users.fullAvatar;
                RoundImageView headImage = (RoundImageView) listView.findViewWithTag(imageHead+infos.get(i).thid);
                if (headImage != null) {
                    com.nostra13.universalimageloader.core.ImageLoader
                            .getInstance().displayImage(
                            imageHead,
                            headImage,
                            com.dalvario.dgq.imageloader.ImageOptions.getResourceLoader(
                                    sex).getDisplayOptions(),
                            com.dalvario.dgq.imageloader.ImageOptions.getResourceLoader(
                                    sex)
                                    .getListener());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
