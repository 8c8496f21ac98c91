/*
 * View contract for the about-me list: the paged-data operations plus a switch to the empty-state
 * display.
 */
package com.dalvario.dgq.aboutMe.view;

import com.dalvario.dgq.aboutMe.model.AboutMine;
import com.dalvario.paging.PagedDataView;

public interface AboutMineView extends PagedDataView<AboutMine> {
    void setEmptyView();
}
