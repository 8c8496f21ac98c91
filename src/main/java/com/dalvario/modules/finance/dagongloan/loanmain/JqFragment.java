/*
 * Web view tab fragment whose page URL is kept in its arguments under jrzp_tab_url. It exposes the
 * web view's back history to its host and passes hide and show changes to an optional listener.
 */
package com.dalvario.modules.finance.dagongloan.loanmain;

import android.os.Bundle;
import android.view.View;

import com.dalvario.base.BaseWebviewFragment;

public class JqFragment extends BaseWebviewFragment {

    private HiddenChangeListener listener;

    public interface HiddenChangeListener {
        void onVisibilityChanged(boolean hidden);
    }

    public void setHiddenChangeListener(HiddenChangeListener listener){
        this.listener = listener;
    }


    /**
     * Use this factory so getUrl finds the URL in the arguments bundle.
     */
    public static JqFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("jrzp_tab_url", url);
        JqFragment fragment = new JqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        // A fragment built without newInstance has no arguments, and getArguments then returns
        // null.
        return getArguments().getString("jrzp_tab_url");
    }

    @Override
    protected void initViews(View mainView) {

    }

    @Override
    protected void initEvents() {

    }

    public boolean canGoBack(){
        return webView.canGoBack();
    }

    public void goBack(){
        webView.goBack();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The listener is optional and null skips the callback; hidden is true when the fragment
        // was hidden.
        if(null!=listener) listener.onVisibilityChanged(hidden);
    }
}
