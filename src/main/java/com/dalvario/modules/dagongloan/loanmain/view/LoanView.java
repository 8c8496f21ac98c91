package com.dalvario.modules.dagongloan.loanmain.view;

/**
 * Display states a loan screen switches between: progress, error, empty, content and retry.
 */
public interface LoanView {

    /**
     * 显示进度
     */
    void showProgress();

    /**
     * 显示进度信息
     * @param msg 进度信息
     */
    void showProgressMessage(String msg);

    /**
     * 隐藏进度条
     */
    void hideProgress();

    /**
     * 显示错误页面
     * @param msg，错误信息
     */
    void showError(String msg);

    /**
     * 显示空数据页面
     */
    void showEmpty();

    /**
     * 显示空数据页面
     * @param msg，空页面消息
     */
    void showEmptyMessage(String msg);

    /**
     * 显示页面内容
     */
    void showContent();

    /**
     * 显示重试按钮
     */
    void showRetry();
}
