/*
 * Receives the loaded share items from ShareBiz; null signals a failed request.
 */
package com.dalvario.widget.share;

import com.dalvario.widget.share.model.ShareItem;

import java.util.List;

public interface ShareListView {
    void showItems(List<ShareItem> items);
}
