/*
 * List-load callbacks delivering a whole list, or one page with its number.
 */
package com.dalvario.callback;

import java.util.List;

public interface ListCallback<T> extends ListErrorCallback<T> {
	void onSuccessPage(List<T> lists, int page);

	void onSuccess(List<T> lists);
}
