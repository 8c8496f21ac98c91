/*
 * Callbacks the like-list presenter uses; the methods ending in 1 serve the second list.
 */
package com.dalvario.dgq.like2;

public interface WhoLikeMeView {
    void doRefreshUI(String json);

    void completeRefresh(boolean result);

    void completeRefresh1(boolean result);

    void doRefreshUI1(String json);
}
