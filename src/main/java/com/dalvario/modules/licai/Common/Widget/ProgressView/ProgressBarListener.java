package com.dalvario.modules.licai.Common.Widget.ProgressView;

/**
 * Callback for progress updates; receives the current value together with the maximum it is
 * measured against.
 */
public interface ProgressBarListener {
	/**
	 * 
	 * @param currentProgress 当前的currentProgress
	 * @param maxProgress 当前的maxProgress
	 */
    public void onProgressChange(int currentProgress,int maxProgress);
}
