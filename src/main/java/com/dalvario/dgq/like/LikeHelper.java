/*
 * Handles the like action on posts: it sends like and removal requests, and updates a bound like
 * counter, icon and avatar row. getInstance returns one shared object, and bindViews stores the
 * count, text view, icon and avatar list on it. Callers must therefore call bindViews before
 * addAvatar, showAvatars or any playLikeAnimation variant, and each later bindViews replaces the
 * earlier views. The animation variants read the icon's window position and hand it, shifted for
 * each screen, to the screen that draws the floating animation. Static helpers load avatars with a
 * default that depends on sex, and size a quote image to one text line.
 */
package com.dalvario.dgq.like;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.Topic.TopicActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.listener.OnActionListener;
import com.dalvario.dgq.listener.OnStatusListener;
import com.dalvario.dgq.personalcenter.view.CenterPostFragment;
import com.dalvario.dgq.postList.fragment.PostFragment;
import com.dalvario.dgq.recommend.view.DynamicFragment;
import com.dalvario.dgq.sign.view.RegistrationActivity;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.praiseanima.FavorLayout;
import com.dalvario.retrofit.Result;
import com.dalvario.util.ScreenUtil;
import com.dalvario.util.SalaryBiz;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LikeHelper {
    private Context context;
    private ImageView likeIcon;
    private TextView likeCount;
    private int count;
    private List<UidInfo> avatars;
    private int avatarCount;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LikeHelper instance;

    private LikeHelper() {

    }

    public static LikeHelper getInstance(){
        if (instance==null){
            instance=new LikeHelper();
        }
        return instance;
    }


    /**
     * Calls removeAttention for the given pid. Success calls onComplete, and failure passes the
     * server message to onMessage.
     */
    public static void praise(Context act, int pid, final OnStatusListener listener){
        SalaryBiz.getInstance(act).removeAttention(pid, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                listener.onComplete();
            }

            @Override
            public void onFailure(int code, String result) {
                listener.onMessage(result);
            }
        });
    }


    //点赞网络请求
    public void sendPraiseRequest(final int pid, final OnActionListener listener) {
        // Sends addPostLike for pid and reports the result through the listener, in the same way
        // as praise.
        SalaryBiz.getInstance(context).addPostLike(pid, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                listener.onComplete();
            }

            @Override
            public void onFailure(int code, String result) {
                listener.onMessage(result);
            }
        });
    }


    //绑定View
    public LikeHelper bindViews(int likeCount_num, List<UidInfo> avatarList, TextView tv, ImageView viewById) {
        this.likeIcon = viewById;
        this.count = likeCount_num;
        this.likeCount = tv;
        this.avatars = avatarList;
        // Returns the static instance, which is the same object when this was reached through
        // getInstance.
        return instance;
    }

    //添加自己的头像到显示列表
    public LikeHelper addAvatar(int showAvatarCount) {
        // Changes the list the caller passed to bindViews. The current user goes in front, and if
        // the list then exceeds the limit, the entry at index showAvatarCount is removed. Example:
        // with a limit of 3, [a,b,c] becomes [me,a,b,c] and then [me,a,b]. Only one entry is
        // removed per call.
        avatars.add(0, buildSelfInfo());
        if (avatars.size() > showAvatarCount)
            avatars.remove(showAvatarCount);
        return instance;
    }

    //构造自己的信息
    public static UidInfo buildSelfInfo() {
        // Copies avatar, sex, uid and nickname from BaseApp.userBaseInfos, so that object must
        // already be filled.
        UidInfo info = new UidInfo();
        info.fullAvatar = BaseApp.userBaseInfos.fullAvatar;
        info.sex = BaseApp.userBaseInfos.sex;
        info.uid = BaseApp.userBaseInfos.uid;
        info.nickname = BaseApp.userBaseInfos.nickname;
        return info;
    }

    //播放点赞动画和修改数据
    public LikeHelper playLikeAnimation(FavorLayout flp, int x, int y) {
        //修改文本
        if (likeCount != null) {
            likeCount.setVisibility(View.VISIBLE);
            // Adds one to the count given to bindViews: a bound count of 4 shows "5" after the
            // first call.
            count += 1;
            likeCount.setText(count + "");
        }
        //改变图标
        if (likeIcon != null)
            likeIcon.setImageResource(R.drawable.dgq_msg_like_img_down);
        //播放动画
        if (flp != null) {
            flp.setOrigin(x, y);//加载点赞动画
            flp.playAnimation();
        }
        return instance;
    }

    //播放点赞动画和修改数据
    public LikeHelper playLikeAnimationAll(DynamicFragment fragment2, PostFragment fragment3, CenterPostFragment fragment4, TopicActivity fragment5) {

        //修改文本
        if (likeCount != null) {
            likeCount.setVisibility(View.VISIBLE);

            count += 1;
            likeCount.setText(count + "");
        }
        //改变图标
        if (likeIcon != null)
            likeIcon.setImageResource(R.drawable.dgq_msg_like_img_down);

        // 获取按钮控件的位置
        int[] location = new int[2];
        // The position is in window coordinates. Each branch below shifts y for its own screen: 50
        // dp up for the dynamic feed, plus the status bar height for the topic screen, and 100 dp
        // plus the tab index up for the post list.
        likeIcon.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        if (fragment2 != null) {
            fragment2.playLikeAnimation(x, y - DensityUtil.dpToPx(50));
        }

        //播放动画
        if (fragment5 != null) {
            fragment5.playLikeanima(x, ScreenUtil.getStatusBarHeight(fragment5) + y);
        }

        if (fragment3 != null) {
            fragment3.playLikeAnimation(x, y - DensityUtil.dpToPx(100) - fragment3.getTabIndex());
        }

        if (fragment4 != null) {
            // The offset is the status bar height plus the fragment's own top offset, which
            // showLikeAnimation subtracts itself.
            fragment4.showLikeAnimation(x, y - ScreenUtil.getStatusBarHeight(BaseApp.getAppContext()));
        }

        return instance;
    }

    //播放点赞动画和修改数据
    public LikeHelper playLikeAnimationRegistration(RegistrationActivity fragment5) {

        //修改文本
        if (likeCount != null) {
            likeCount.setVisibility(View.VISIBLE);

            count += 1;
            likeCount.setText(count + "");
        }
        //改变图标
        if (likeIcon != null)
            likeIcon.setImageResource(R.drawable.dgq_msg_like_img_down);

        // 获取按钮控件的位置
        int[] location = new int[2];
        // Same position lookup as above. The registration screen gets y moved 50 dp up.
        likeIcon.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        //播放动画
        if (fragment5 != null) {
            fragment5.playLikeanima(x, y - DensityUtil.dpToPx(50));
        }

        return instance;
    }


    //更新头像列表
    public LikeHelper showAvatars(int showAvatarCount, View contentView, boolean lessStyle, int postId) {
        // In lessStyle, counts above 2 become exactly 3 (5 gives 3, 2 gives 2). Otherwise the
        // count is used as given.
        if (lessStyle) {
            if (showAvatarCount > 2) {
                avatarCount = 3;
            } else {
                avatarCount = showAvatarCount;
            }
        } else {
            avatarCount = showAvatarCount;
        }
        // The avatar list must hold at least avatarCount entries, or get throws. Views are found
        // by tag, so post 12 with i = 0 looks up "good_iv_120".
        for (int i = 0; i < avatarCount; i++) {
            ImageView view = (ImageView) contentView.findViewWithTag("good_iv_" + postId + i);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                loadAvatar(view, avatars.get(i).fullAvatar,avatars.get(i).sex);
            }
        }
        return instance;
    }

    public static void loadAvatar(ImageView imageView, String avatar,int sex) {
        // A null or empty URL sets the sex-based default as the image. A load that throws an
        // exception or an OutOfMemoryError sets that default as the background instead.
        if (avatar != null&&!avatar.equals("")) {
            try {
                ImageLoader.getInstance().displayImage(avatar,  imageView,ImageOptions.getResourceLoader(sex).getDisplayOptions(), ImageOptions.getResourceLoader(sex).getListener());
            } catch (Exception e) {
                imageView.setBackgroundResource(AvatarDefaults.getDefaultAvatarRes(sex));
            } catch (OutOfMemoryError e) {
                imageView.setBackgroundResource(AvatarDefaults.getDefaultAvatarRes(sex));
            }

        } else {
            imageView.setImageResource(AvatarDefaults.getDefaultAvatarRes(sex));
        }
    }

    /**
     * getLineSpacingExtra exists only from API level 16, hence the target annotation.
     */
    @TargetApi(16)
    public static void adjustHeight(TextView quoteTextView, ImageView quoteImageView, Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenDensity = dm.density;
        float height = quoteTextView.getLineHeight();
        // Only densities strictly between 2.0 and 3.0 add the extra spacing: 2.75 adds it, while
        // 2.0 and 3.0 do not.
        if(screenDensity < 3.0f && screenDensity > 2.0f){
            height += quoteTextView.getLineSpacingExtra();
        }
        // The image's layout params must be RelativeLayout params, or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) quoteImageView.getLayoutParams();
        params.height = (int) height;
        quoteImageView.setLayoutParams(params);
    }
}
