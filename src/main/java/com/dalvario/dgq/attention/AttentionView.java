/*
 * Callbacks that AttentionBiz makes on its view after a follow, an unfollow or a failed request.
 */
package com.dalvario.dgq.attention;

public interface AttentionView {

	void notifyAddTopic();

	void cancelLike();

	void showToast(String message);
}
