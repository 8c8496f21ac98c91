/*
 * Switches one container between content, loading, empty and error layouts, showing one and hiding
 * the rest. Each status view is inflated lazily on its first show call, added at index 0 behind
 * existing children, and afterwards only toggled; showStatus sets visibility from the numeric
 * status and starts or stops the loading animation. Layout resources come from XML attributes with
 * defaults, and the content view is shown once inflation finishes.
 */
package com.dalvario.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalvario.app.R;

/**
 * Description   : 通用视图状态切换控件
 */
public class MultipleStatusView extends RelativeLayout {

    private View contentView;

    private View loadingView;

    private View emptyView;

    private View errorView;

    private View noNetworkView;

    private int emptyLayoutRes;

    private int errorLayoutRes;

    private int loadingLayoutRes;

    private int noNetworkLayoutRes;

    private int contentLayoutRes;

    private LayoutInflater inflater;

    // 当前显示的视图状态（默认当前显示内容视图）
    private int viewStatus = 0 ;

    private OnClickListener retryListener ;

    private View errorRetryView;

    private View emptyRetryView;

    // 根布局layout参数
    private final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private LoadingAnim loadingAnim;

    public MultipleStatusView(Context context) {
        this(context,null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each status layout falls back to a built-in default; content uses -1 to mean none given,
        // so showContent looks for a child with id content_view instead.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MultipleStatusView,defStyleAttr,0);
        emptyLayoutRes = typedArray.getResourceId(R.styleable.MultipleStatusView_emptyView,R.layout.empty_view);
        errorLayoutRes = typedArray.getResourceId(R.styleable.MultipleStatusView_errorView,R.layout.error_view);
        loadingLayoutRes = typedArray.getResourceId(R.styleable.MultipleStatusView_loadingView,R.layout.loading_view);
        noNetworkLayoutRes = typedArray.getResourceId(R.styleable.MultipleStatusView_noNetworkView,R.layout.no_network_view);
        contentLayoutRes = typedArray.getResourceId(R.styleable.MultipleStatusView_contentView,-1);

        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The show methods rely on this inflater, which is only set once inflation from XML
        // finishes.
        inflater = LayoutInflater.from(getContext());
        showContent();
    }

    /**
     * 获取当前视图状态
     *
     */
    public int getViewStatus() {
        return viewStatus;
    }

    /**
     * 重试点击事件
     *
     */
    public void setOnRetryClickListener(OnClickListener listener){
        // The listener is attached only when the empty or error view is first inflated, so it must
        // be set before the first showEmpty or showError to take effect.
        this.retryListener = listener;
    }

    /**
     * 显示空数据视图
     *
     */
    public final void showEmpty(){

        viewStatus = 2;

        if(emptyView == null){
            emptyView = inflater.inflate(emptyLayoutRes,null);
            emptyRetryView = emptyView.findViewById(R.id.empty_retry_view);
            // Retry is wired only if a listener is already set and the layout has a view with id
            // empty_retry_view.
            if(retryListener !=null && emptyRetryView !=null){
                emptyRetryView.setOnClickListener(retryListener);
            }
            addView(emptyView,0,layoutParams);
        }

        showStatus(viewStatus);
    }

    /**
     * 重设空数据视图布局
     *
     */
    public void setEmptyResId(int layoutId){
        // The new layout is used only if the empty view has not been inflated yet; otherwise
        // showEmpty keeps the existing view.
        emptyLayoutRes =  layoutId;
        showEmpty();
    }

    public View getmEmptyView(){
        return emptyView;
    }

    /**
     * 显示异常视图
     *
     */
    public final void showError(){

        viewStatus = 3;

        if(errorView == null){
            errorView = inflater.inflate(errorLayoutRes,null);
            // As with the empty view, the retry view is optional in the error layout.
            errorRetryView = errorView.findViewById(R.id.error_retry_view);
            if(retryListener !=null && errorRetryView !=null){
                errorRetryView.setOnClickListener(retryListener);
            }
            addView(errorView,0,layoutParams);
        }

        showStatus(viewStatus);
    }

    /**
     * 显示加载中视图
     *
     */
    public final void showLoading(){

        viewStatus = 1;

        if(loadingView == null){
            loadingView = inflater.inflate(loadingLayoutRes,null);
            // The loading layout's LoadingAnim, if any, is kept so showStatus can start and stop
            // it along with visibility.
            if(loadingAnim ==  null)
                loadingAnim = (LoadingAnim)loadingView.findViewById(R.id.load_image_anim);

            addView(loadingView,0,layoutParams);
        }

        showStatus(viewStatus);
    }

    /**
     * 显示内容视图
     *
     */
    public final void showContent(){

        viewStatus = 0;

        if(contentView == null){

            if(contentLayoutRes !=-1){
                contentView = inflater.inflate(contentLayoutRes,null);
                addView(contentView,0,layoutParams);
            }else{
                // May be null if no such child exists; showStatus then skips the content view.
                contentView = findViewById(R.id.content_view);
            }
        }

        showStatus(viewStatus);
    }

    /**
     * 获取当前视图状态
     *
     */
    public int getmViewStatus(){
        return viewStatus;
    }

    private void showStatus(int viewStatus){

        if(loadingView!=null){
            // For example, status 1 makes the loading view visible and starts its animation, while
            // status 2 hides it and stops the animation.
            int loadingStatus = (viewStatus == 1)?VISIBLE:GONE;
            loadingView.setVisibility(loadingStatus);
            if(loadingAnim != null)
                if(loadingView.getVisibility() == GONE)
                    loadingAnim.stop();
                else
                    loadingAnim.start();
        }
        if(emptyView!=null){
            int emptyStatus = (viewStatus == 2)?VISIBLE:GONE;
            emptyView.setVisibility(emptyStatus);
        }
        if(errorView!=null){
            int errorStatus = (viewStatus == 3)?VISIBLE:GONE;
            errorView.setVisibility(errorStatus);
        }
        if(noNetworkView!=null){
            int noNetworkStatus = (viewStatus == 4)?VISIBLE:GONE;
            noNetworkView.setVisibility(noNetworkStatus);
        }
        if(contentView!=null){
            int contentStatus = (viewStatus == 0)?VISIBLE:GONE;
            contentView.setVisibility(contentStatus);
        }
    }

}
