/*
 * Shows one tab of a topic's post list, with a header of notices above the posts, and loads pages
 * of posts through PostListBiz2. The tab position passed in the arguments picks the request: 0
 * loads topic posts of type 0, 1 loads featured posts, and any other value loads topic posts of
 * type 1. Initial load, refresh and footer load-more all use this same choice. The presenter
 * reports back through the PostDetailView methods and edits the very list returned by getDatas, so
 * postDatas is shared by fragment, presenter and adapter. Scroll events tell the host
 * PostListActivity whether its pull-to-refresh may be enabled.
 */
package com.dalvario.dgq.postList.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.adapter.BitmapRecycler;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.entity.PostDetail;
import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.personalcenter.view.ScrollAbleFragment;
import com.dalvario.dgq.postList.adapter.NoticeAdapter;
import com.dalvario.dgq.postList.adapter.PostListAdapter2;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.postList.presenter.PostListBiz2;
import com.dalvario.dgq.postList.view.PostDetailView;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.dgq.view.praiseanima.FavorLayout;
import com.dalvario.enums.ALVActionType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Function: post列表页 post list
 */
public class PostFragment extends ScrollAbleFragment implements PostDetailView {
    /**
     * Only set in addPostFromIntent, from the handler stored in the app data table under
     * "musicPlayerHandler".
     */
    private Handler handler;
    private int tid;
    private String towntalk;
    /**
     * Tab index from the arguments; selects which request every load in this fragment makes.
     */
    private int position;
    /**
     * Page id sent with each request, starting at 1. Refreshes reset it to 1, and the presenter's
     * addPage raises it after every successful load.
     */
    private int page = 1;
    private AutoListView listView;
    /**
     * One list shared with the adapter and the presenter; the presenter clears and appends to it
     * in place.
     */
    private List<JjbPostDetail> postDatas;
    private BitmapRecycler bitmapRecycler = new BitmapRecycler();
    private PostListAdapter2 postAdapter;
    private PostListActivity activity;
    private int tabIndex;
    private int postType;
    private FavorLayout favorLayout;

    private AutoListViewWithScrollView noticeList;

    /**
     * 广播头View
     */
    private View headView;
    private List<PostNoticeData> notices;
    private NoticeAdapter noticeAdapter;
    private View noticesLine;
    private LinearLayout emptyLayout;
    private View noticesView;
    /**
     * Kept up to date by the scroll callback in initEvents and read by the host through isAtTop.
     */
    private boolean atTop = true;

    @Override
    protected int getLayoutID() {
        return R.layout.all_post_fragment;
    }
    @Override
    public CustomBaseBiz createBiz() {
        return createListBiz();
    }

    public PostListBiz2 createListBiz() {
        return new PostListBiz2(this);
    }

    /**
     * 实例化fragment
     */
    public static PostFragment newInstance(int tid, String towntalk, int position) {
        // Keys written here are the ones onActivityCreated reads back, so they must stay in step.
        PostFragment f = new PostFragment();
        Bundle b = new Bundle();
        b.putInt("tid", tid);
        b.putString("towntalk", towntalk);
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void initViews(View view) {
        // headView is inflated without a parent and is only attached to the list as a header in
        // onActivityCreated.
        listView = (AutoListView) view.findViewById(R.id.alv_all_post_list_one);
        favorLayout = (FavorLayout) view.findViewById(R.id.fl_like_bg);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_not_post_img);
        headView = LayoutInflater.from(context).inflate(R.layout.post_headview, null);
        noticeList = (AutoListViewWithScrollView) headView.findViewById(R.id.alv_post_notice_list);
        noticesView = headView.findViewById(R.id.view_noties);
        noticesLine = headView.findViewById(R.id.view_noties_line);
    }

    @Override
    protected void initEvents() {
        // postDatas must exist before onActivityCreated hands it to the adapter, or adapter and
        // presenter would not share one list.
        notices = new ArrayList<PostNoticeData>();
        postDatas = new ArrayList<JjbPostDetail>();
        noticeAdapter = new NoticeAdapter(context, "postlist");
        // The list only handles load-more at its footer; pull-to-refresh at the top belongs to the
        // host activity's refresh layout.
        listView.setRefreshMode(ALVRefreshMode.FOOT);
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                // Same position-to-request mapping as the initial load, but with onload, so the
                // presenter appends the next page instead of clearing.
                if (position == 0) {
                    ((PostListBiz2) mvpBiz).loadTopicPosts(ALVActionType.onload, tid, 0);
                } else if (position == 1) {
                    ((PostListBiz2) mvpBiz).loadFeaturedPosts(ALVActionType.onload, tid);
                } else {
                    ((PostListBiz2) mvpBiz).loadTopicPosts(ALVActionType.onload, tid, 1);
                }
            }
        });
        listView.set_OnScrollListener(new AutoListView.ScrollCallback() {
            @Override
            public void on_Scroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top counts as reached only when item 0 is visible and its view sits flush at
                // y 0; a partly scrolled first row still counts as not at top.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = listView.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        //到达顶部
                        atTop = true;
                        // Refresh is enabled only if the host header is also unscrolled and this
                        // fragment is the current tab, e.g. position 1 while tab 1 shows and
                        // currentY is 0.
                        if (activity != null && activity.getCurrentY() == 0 && activity.getCurrentTab() == position) {
                            activity.getSmartRefreshLayout().setEnableRefresh(true);
                        }
                    } else {
                        //未到达顶部
                        if (activity != null) {
                            activity.getSmartRefreshLayout().setEnableRefresh(false);
                        }
                        atTop = false;
                    }
                } else {
                    if (activity != null) {
                        activity.getSmartRefreshLayout().setEnableRefresh(false);
                    }
                    atTop = false;
                }
            }

            @Override
            public void on_ScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        noticeAdapter.setNotices(notices);
        noticeList.setAdapter(noticeAdapter);
    }

    /**
     * Picks the request from the argument, not from the field, and resets page to 1 so the reply
     * replaces the list.
     */
    public void refreshPosts(int position) {
        page = 1;
        if (mvpBiz != null) {
            if (position == 0) {
                ((PostListBiz2) mvpBiz).loadTopicPosts(ALVActionType.onRefresh, tid, 0);
            } else if (position == 1) {
                ((PostListBiz2) mvpBiz).loadFeaturedPosts(ALVActionType.onRefresh, tid);
            } else {
                ((PostListBiz2) mvpBiz).loadTopicPosts(ALVActionType.onRefresh, tid, 1);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Arguments come from newInstance; without them getArguments returns null and the reads
        // below would throw.
        super.onActivityCreated(savedInstanceState);
        Bundle mBundle = getArguments();
        tid = mBundle.getInt("tid");
        towntalk = mBundle.getString("towntalk");
        position = mBundle.getInt("position");
        //加载初始数据
        if (position == 0) {
            ((PostListBiz2) mvpBiz).loadTopicPosts(ALVActionType.onRefresh, tid, 0);
        } else if (position == 1) {
            ((PostListBiz2) mvpBiz).loadFeaturedPosts(ALVActionType.onRefresh, tid);
        } else {
            ((PostListBiz2) mvpBiz).loadTopicPosts(ALVActionType.onRefresh, tid, 1);
        }
        // The header is added before setAdapter, which keeps the notice header at the top of the
        // post rows.
        listView.addHeaderView(headView);
        postAdapter = new PostListAdapter2(context, listView, postDatas, mScreenWidth, this, position);
        listView.setAdapter(postAdapter);
        if (activity != null) {
            postAdapter.setFavorLayout(activity.fl_like_bg);
            // The header height is only known after layout, so the favor offset is read in a
            // posted runnable on a later pass.
            activity.ll_post_head_main.post(new Runnable() {
                @Override
                public void run() {
                    postAdapter.setFavorOffset(activity.ll_post_head_main.getMeasuredHeight());
                }
            });
        }
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // postAdapter is created in onActivityCreated, so this assumes that step has run before
        // the view is destroyed.
        bitmapRecycler.recycle();
        postAdapter.unregisterReceiver();
    }

    @Override
    public void completeRefresh(boolean isSucess, int endMark) {
        // The presenter calls this before addPage, so page still holds the page just loaded; after
        // a refresh page is 1 and the host is told its refresh is done, then addPage makes it 2.
        listView.setEndMark(endMark);
        listView.finishLoad(isSucess);
        if (page == 1) {
            if (activity != null) {
                activity.refreshComple();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PostListActivity) {
            activity = (PostListActivity) context;
        }
    }

    @Override
    public void showDetailMessage(String text) {
        showShortToast(text);
    }

    @Override
    public int getPageId() {
        return page;
    }

    @Override
    public List<JjbPostDetail> getDatas() {
        return postDatas;
    }

    @Override
    public void setDatas(List<JjbPostDetail> result) {
        // Because setDatas comes before addPage, page is still 1 for the first page; an empty
        // first page shows the empty layout and hides the list, while an empty later page leaves
        // the list shown.
        postDatas = result;
        if (page == 1 && postDatas != null && postDatas.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearDatas() {
        postDatas.clear();
    }

    @Override
    public void notifyData() {
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void addPage() {
        page++;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads a stored row index and post id; the post is dropped only if the index is within
        // the list and that row's thid matches. Example: position 3, thid 42, five posts, row 3
        // has thid 42, so row 3 is removed and position is reset to -1.
        int playPosition = sp.get("position", -1);
        if (playPosition > -1 && postDatas.size() > playPosition) {
            int thid = sp.get("thid", 0);
            if (playPosition > -1 && postDatas.size() > 0) {
                if (thid == postDatas.get(playPosition).thid) {
                    postDatas.remove(playPosition);
                    postAdapter.notifyDataSetChanged();
                    listView.invalidate();
                    sp.put("position", -1);
                }
            }

        }

    }

    public void setPostType(int posttype) {
        this.postType = posttype;
    }

    public boolean isAtTop() {
        return atTop;
    }

    /**
     * Builds a PostDetail from the intent extras, stamped with the current time as HH:mm.
     */
    public void addPostFromIntent(Intent intent) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(date);
        String imagePath = intent.getStringExtra("imagePath");
        String colorStr = intent.getStringExtra("color");
        String message = intent.getStringExtra("message");
        String city = intent.getStringExtra("city");
        int thid = intent.getIntExtra("thid", 0);
        baseApp = BaseApp.getInstance();
        PostDetail postDetail = new PostDetail();
        // Only music posts (type 1) fill song fields and may inform the player; if the app
        // instance is null the method stops here.
        if ((postType == 1)) {
            //音乐
            String singer = intent.getStringExtra("singer");
            String songname = intent.getStringExtra("songname");
            String songid = intent.getStringExtra("songid");
            String songlink = intent.getStringExtra("songlink");

            postDetail.posttype = this.postType;
            postDetail.musicID = songid;
            postDetail.musicName = songname;
            postDetail.singer = singer;
            if (baseApp == null)
                return;
            // While the player is not playing, the song is sent as message 0 to the stored handler
            // if one exists, and musicInfo is saved in the app data table either way.
            if ((baseApp.getMusicPlayerStatus() != MusicPlayerStatus.playing)) {
                //保存歌曲信息并通知播放器
                Object object = baseApp.getDataTable("musicPlayerHandler", false);
                MusicInfo info = new MusicInfo();
                if ((object != null)) {
                    info.songId = songid;
                    info.album_pic = imagePath;
                    info.artistName = singer;
                    info.pic = imagePath;
                    info.songName = songname;
                    info.tid = tid;
                    info.musicPlayerStatus = MusicPlayerStatus.pause;
                    info.songLink = songlink;
                    info.playThid = thid;
                    handler = (Handler) object;
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = info;
                    handler.sendMessage(msg);
                }
                baseApp.setDataTable("musicInfo", info);
            }
        }
        Object imageList = baseApp.getDataTable("imageList", true);
        if (null != imageList) {
            postDetail.images = (List) imageList;
        }
        postDetail.image = imagePath;
        postDetail.message = message;
        postDetail.datetime = time;
        // The imagePath extra must be present, since equals is called on it; the color is kept
        // only for posts without an image.
        if (imagePath.equals("")) {
            postDetail.color = colorStr;
        }
        postDetail.uid = BaseApp.userBaseInfos.uid;
        postDetail.avatar = BaseApp.userBaseInfos.fullAvatar;
        postDetail.sex = BaseApp.userBaseInfos.sex;
        postDetail.author = BaseApp.userBaseInfos.nickname;
        postDetail.good = 0;
        postDetail.posts = 0;
        postDetail.thid = intent.getIntExtra("thid", 0);
        postDetail.tid = tid;
        postDetail.towntalk = towntalk;
        // A missing city is null, which passes this check, so tag is then set to null.
        if (!"".equals(city)) {
            postDetail.tag = city;
        }
        // The empty layout is hidden only if the shared list already holds posts; then the adapter
        // is refreshed and the list scrolls back to the top.
        if (postDatas != null && postDatas.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }

    }

    public void refresh(Intent intent) {
        // Takes a new topic id and title from the intent and reloads with type 0 at the current
        // page id.
        tid = intent.getIntExtra("tid", 0);
        towntalk = intent.getStringExtra("towntalk");
        if (mvpBiz != null) {
            ((PostListBiz2) mvpBiz).loadTopicPosts(ALVActionType.onRefresh, tid, 0);
        }
    }

    /**
     * 喜欢的动画
     */
    public void playLikeAnimation(int x, int y) {
        // x and y set where the like animation starts in favorLayout.
        favorLayout.setOrigin(x, y);
        favorLayout.playAnimation();
    }

    /**
     * 设置广播
     */
    public void setNotices(List<PostNoticeData> notices) {
        // The header and its divider show only for a non-empty list and only if both views exist.
        // A null list hides them but leaves the adapter on its previous notices.
        this.notices = notices;
        if (notices != null && notices.size() > 0) {
            if (noticesView != null && noticesLine != null) {
                noticesView.setVisibility(View.VISIBLE);
                noticesLine.setVisibility(View.VISIBLE);
            }
        } else if (noticesView != null && noticesLine != null) {
            noticesView.setVisibility(View.GONE);
            noticesLine.setVisibility(View.GONE);
        }
        if (notices != null && noticeAdapter != null) {
            noticeAdapter.setNotices(notices);
            noticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the type 0 topic list from page 1, whatever this fragment's position is.
     */
    public void refreshLatest() {
        page = 1;
        if (mvpBiz != null) {
            ((PostListBiz2) mvpBiz).loadTopicPosts(ALVActionType.onRefresh, tid, 0);
        }
    }

    /**
     * Uses loadTopicPosts with type 1 from page 1, not the featured loader.
     */
    public void refreshFeatured() {
        page = 1;
        if (mvpBiz != null) {
            ((PostListBiz2) mvpBiz).loadTopicPosts(ALVActionType.onRefresh, tid, 1);
        }
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
