/*
 * List-load callbacks for errors and for a page with its maxpage.
 */
package com.dalvario.callback;

import java.util.List;

public interface ListErrorCallback<T> {
    void onPage(int currentPage, List<T> lists, int maxpage);
	void onError(int code, String msg);
}
