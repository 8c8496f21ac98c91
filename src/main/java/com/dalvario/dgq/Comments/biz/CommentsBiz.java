/*
 * Sends the network requests behind a comment-thread screen and reports each outcome to the view
 * held in mvpView: posting a reply, moderation actions, reports, paged comments, hot comments and
 * the thread header. Several action methods follow one order: open a loading dialog, send the
 * request through httpRequestDetail, then on success or failure remove the dialog and show a
 * toast. Paged comments build up in commentList across calls, which is cleared on refresh and has
 * entries with a repeated pid removed before the view gets it. The thread header can come first
 * from a local cache and then from the network.
 */
package com.dalvario.dgq.Comments.biz;

import android.content.Context;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.Comments.model.CommentsHead;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.Comments.view.CommentsView;
import com.dalvario.dgq.entity.CommentsData;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.CommentsApi;
import com.dalvario.enums.ALVActionType;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CommentsBiz extends CustomBaseBiz<CommentsView> {
    /**
     * Holds every page of the main comment list loaded so far; each successful load replaces it
     * with the list returned by parseComments, and only a refresh empties it.
     */
    private List<CommentsData> commentList = new ArrayList<>();

    public CommentsBiz(CommentsView commentsView, Context context) {
        super(commentsView);
    }

    /**
     * The dialog is removed on both the success and the failure path, so any new outcome branch
     * must also call removeDialog or the dialog stays on screen.
     */
    public void addComment(int tid, int floor, int objid, String content) {
        mvpView.loadDialog("正在提交回复...");
        httpRequestDetail(dgqApiStores.getApiParamCommentsAdd(tid, floor, content, objid, null, null), new OnRequestCallback() {
            public void onSuccess(Object tClass, Result result) {
                handleResult((CommentsData) tClass, result);
            }

            // The cast in onSuccess requires the request to yield a CommentsData; the view gets
            // that object through doComments before the toast is shown.
            void handleResult(CommentsData commentsData, Result result) {
                mvpView.removeDialog();
                mvpView.doComments(commentsData);
                mvpView.ShowToast("回复成功!");
            }

            public void onFailure(int errCode, String errMsg) {
                mvpView.removeDialog();
                mvpView.ShowToast(errMsg);
            }
        });
    }

    public void addToHot(int tid) {
        mvpView.loadDialog("正在推荐到热门...");
        httpRequestDetail(dgqApiStores.getApiParamHotAdd(tid), new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                mvpView.removeDialog();
                mvpView.ShowToast("推荐到热门成功");
            }

            public void onFailure(int errCode, String errMsg) {
                mvpView.removeDialog();
                mvpView.ShowToast(errMsg);
            }
        });
    }

    /**
     * On failure a fixed message is shown instead of the server's errMsg, unlike addToHot.
     */
    public void disableUser(int uid) {
        mvpView.loadDialog("正在禁用...");
        httpRequestDetail(dgqApiStores.UserDeleter(uid), new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                mvpView.removeDialog();
                mvpView.ShowToast("操作成功,该用户已被禁用");
            }

            public void onFailure(int errCode, String errMsg) {
                mvpView.removeDialog();
                mvpView.ShowToast("操作失败");
            }
        });
    }

    /**
     * Picks the request: isThread deletes the thread by threadId; otherwise pid > -1 deletes the
     * comment by postId, and threadId is then ignored. For example, isThread=false, pid=3,
     * postId=42 deletes comment 42. When isThread is false and pid is -1 or lower, the observable
     * passed on is null.
     */
    public void deleteContent(boolean isThread, int threadId, int pid, int postId) {
        Observable observable = isThread ? dgqApiStores.getApiParamDeletePost(threadId)
                : (pid > -1 ? dgqApiStores.getApiParamCommentDelete(postId) : null);
        mvpView.loadDialog("正在删除...");
        httpRequestDetail(observable, new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                mvpView.removeDialog();
                mvpView.removeNotify();
                mvpView.ShowToast("删除成功!");
            }

            public void onFailure(int errCode, String errMsg) {
                mvpView.removeDialog();
                mvpView.ShowToast("操作失败");
            }
        });
    }

    public void addToTownTalkHot(int tid) {
        mvpView.loadDialog("加载中");
        httpRequestDetail(dgqApiStores.getApiParamTownTalkHotAdd(tid), new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                mvpView.ShowToast("上精选成功");
                mvpView.removeDialog();
            }

            public void onFailure(int errCode, String errMsg) {
                mvpView.ShowToast(errMsg);
                mvpView.removeDialog();
            }
        });
    }

    /**
     * Uses the ApiConfig and Callback2 request path instead of httpRequestDetail. The config is
     * enabled and given a loading text as its extra before sending. Only onErrorWithData reacts,
     * by calling changeMusicStatue; onError does nothing.
     */
    public void loadMusic(int tid) {
        ApiConfig apiConfig = ApiRequests.playThreadMusic(tid + "");
        apiConfig.setEnabled(true);
        apiConfig.setExtra("正在加载...");
        Request(apiConfig, new Callback2() {
            @Override
            public void onErrorWithData(int code, String message, Object extra) {
                mvpView.changeMusicStatue();
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * isPost selects the post-report or the comment-report request for the same id; no dialog is
     * shown, so only the toast reports the outcome.
     */
    public void reportContent(boolean isPost, int id, String reason) {
        Observable observable = isPost ? dgqApiStores.getApiParamJuBaoPost(id, reason)
                : dgqApiStores.getApiParamJuBaoComent(id, reason);
        httpRequestDetail(observable, new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                mvpView.ShowToast("举报成功");
            }

            public void onFailure(int errCode, String errMsg) {
                mvpView.ShowToast("操作失败");
            }
        });
    }

    /**
     * Fetches the operations allowed for this thread and post, and hands the parsed Jurisdiction
     * list to the view unchanged.
     */
    public void loadOperations(int threadId, int pid) {
        httpRequestDetail(dgqApiStores.getOperation(threadId, pid), new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                handleResult((List<Jurisdiction>) o, result);
            }

            void handleResult(List<Jurisdiction> jurisdictions, Result result) {
                mvpView.getOperationData(jurisdictions);
            }

            public void onFailure(int errCode, String errMsg) {
                mvpView.ShowToast(errMsg);
            }
        });
    }

    /**
     * The page number is read from the view's getPageId when the request is built, and addPage
     * runs only after success, so a failed load leaves the page unchanged and the next call
     * requests the same page.
     */
    public void loadComments(int tid, int order, ALVActionType actionType, List<CommentsData> commentsDatas) {
        httpRequestDetail(dgqApiStores.getApiParamCommentsList(tid, mvpView.getPageId(), order), new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                handleResult((List<CommentsData>) o, result);
            }

            void handleResult(List<CommentsData> commentsDatas, Result result) {
                // The end mark from the result goes straight to the view; failure reports 1
                // instead.
                mvpView.completeRefresh(true, result.getEndMark());
                // The parsed page is merged into the list kept across calls (cleared on refresh),
                // so dedup below also catches entries repeated between pages.
                if (actionType == ALVActionType.onRefresh) {
                    commentList.clear();
                }
                // Items are taken by parsing result.getJson() again, not from the typed list
                // passed to handleResult. parseComments receives the existing list, and whatever
                // list it returns becomes the field's new value.
                commentList = new CommentsApi().parseComments(commentList, result.getJson());
                removeDuplicates(commentList);
                // extraInfo is parsed from the "extraInfo" key of the same JSON and passed to
                // doRefreshUI with the action type.
                CommentsData extraInfo = JsonUtil2.parseObject(result.getJson(), CommentsData.class, "extraInfo");
                mvpView.setDatas(commentList, actionType);
                mvpView.doRefreshUI(extraInfo, actionType);
                mvpView.notifyData();
                mvpView.addPage();
            }

            public void onFailure(int errCode, String errMsg) {
                mvpView.completeRefresh(false, 1);
            }
        });
    }

    /**
     * Keeps the first entry for each pid and removes later ones in place. The inner loop walks
     * from the end toward i, so removing index j never shifts an index still to be checked. For
     * pids [5,7,5,9,7]: i=0 removes index 2, giving [5,7,9,7]; i=1 removes index 3, giving
     * [5,7,9]. Lists with zero or one entry skip the loop. Cost grows with the square of the size.
     */
    public static void removeDuplicates(List<CommentsData> commentsDatas) {
        for (int i = 0; i < commentsDatas.size() - 1; i++) {
            for (int j = commentsDatas.size() - 1; j > i; j--) {
                if (commentsDatas.get(j).pid == commentsDatas.get(i).pid)
                    commentsDatas.remove(j);
            }
        }
    }

    /**
     * The cache key joins the cache domain constant, a fixed path and the id, then encodes the
     * result with CacheKeyUtil. Both onLineCache, which parses the cached JSON as a CommentsHead,
     * and onSuccess end in notifyHeadData followed by notifyData, so either source updates the
     * header the same way.
     */
    public void loadCommentDetail(int id) {
        final Observable commentsHeadObservable = dgqApiStores.getApiParamCommentsDetail(id);
        httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_thread/detail" + id), commentsHeadObservable,
                new OnRequestCallback() {
                    public void onSuccess(Object o, Result result) {
                        handleResult((CommentsHead) o, result);
                    }

                    void handleResult(CommentsHead commentsHead, Result result) {
                        mvpView.notifyHeadData(commentsHead);
                        mvpView.notifyData();
                    }

                    public void onFailure(int errCode, String errMsg) {
                        mvpView.ShowToast(errMsg);
                    }

                    @Override
                    public void onLineCache(String cacheData) {
                        CommentsHead commentsHead = JsonUtil2.parseObject(cacheData, CommentsHead.class);
                        mvpView.notifyHeadData(commentsHead);
                        mvpView.notifyData();
                    }
                });
    }

    public void loadHotComments(int id, ALVActionType actionType) {
        unqKey = "pid";
        httpRequestDetail(dgqApiStores.hotList(id), new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                handleResult((List<CommentsData>) o, result);
            }

            void handleResult(List<CommentsData> commentsDatas, Result result) {
                // The list returned by the view's setHotCommentData is changed in place: it is
                // emptied on refresh, then the new page is appended. The last item of that page is
                // marked with HotLastItem = 1 first. getHotCommentData receives only the new page,
                // not the combined list.
                List<CommentsData> hotcommentsDatas = mvpView.setHotCommentData();
                if (actionType == ALVActionType.onRefresh) {
                    hotcommentsDatas.clear();
                }
                if (commentsDatas.size() > 0) {
                    commentsDatas.get(commentsDatas.size() - 1).HotLastItem = 1;
                }
                hotcommentsDatas.addAll(commentsDatas);
                mvpView.getHotCommentData(commentsDatas);
                mvpView.notifyData();
            }

            public void onFailure(int errCode, String errMsg) {
                // On failure the view's current hot list is passed back unchanged.
                mvpView.getHotCommentData(mvpView.setHotCommentData());
            }
        });
    }

    /**
     * The id is sent as-is to getJinyan. On failure the dialog is only removed and no message is
     * shown.
     */
    public void banUser(int tid) {
        mvpView.loadDialog("加载中");
        httpRequestDetail(dgqApiStores.getJinyan(tid), new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                mvpView.removeDialog();
                mvpView.showToast("禁言成功");
            }

            public void onFailure(int errCode, String errMsg) {
                mvpView.removeDialog();
            }
        });
    }

    /**
     * Sends the same hotList request as loadHotComments, but gives the view the raw JSON instead
     * of the parsed list; failure is ignored.
     */
    public void loadHotList(int id) {
        httpRequestDetail(dgqApiStores.hotList(id), new OnRequestCallback() {
            public void onSuccess(Object o, Result result) {
                handleResult((List<CommentsData>) o, result);
            }

            void handleResult(List<CommentsData> commentsDatas, Result result) {
                mvpView.getHotListSucess(result.getJson());
            }

            public void onFailure(int errCode, String errMsg) {
            }
        });
    }

}
