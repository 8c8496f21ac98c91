/*
 * Generic contract for a view holding a paged list of T: read, replace and clear the data, advance
 * and read the page, and finish a refresh.
 */
package com.dalvario.paging;

import java.util.List;

public interface PagedDataView<T>
{

    void completeRefresh(boolean isPullDownToRefresh, int dataSize);

    List<T> getDatas();


    void setDatas(List<T> datas);

    void notifyData();

    void clearDatas();

    void addPage();

    int getPageId();


}
