package com.dalvario.modules.factoryguide.searchfactory.presenter;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.factoryguide.searchfactory.SearchView;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.searchfactory.model.KeywordsBean;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

/**
 * Searches factories by keyword, paged by the xid of the last loaded factory, and loads the hot
 * keywords of a city.
 */
public class SearchPresenter extends CustomBaseBiz<SearchView> {
    public SearchPresenter(SearchView mvpView) {
        super(mvpView);
    }

    /**
     * The reply is appended to mData, the list the screen's adapter shows; an empty xid asks for
     * the first page.
     */
    public void searchFactory(final List<FactoryBean> mData, String keyword, final String xid) {
        httpRequestDetail(jjbApiStores.searchFactory(keyword, xid), new OnRequestCallback<List<FactoryBean>>() {
            @Override
            public void onSuccess(List<FactoryBean> response, Result result) {
                if (response != null) {
                    // The page is appended before the view is told, so setSearchResult sees mData
                    // already holding it. A null reply adds nothing but still reaches the view.
                    mData.addAll(response);
                }
                // The requested xid is passed back so the view can tell a first page (empty xid)
                // from a later one.
                mvpView.setSearchResult(response, xid);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mvpView.searchError(strMsg);
            }
        });
    }

    public void loadKeywords(String city) {
        httpRequestDetail(jjbApiStores.getHotSearchKeywords(city), new OnRequestCallback<List<KeywordsBean>>() {
            @Override
            public void onSuccess(List<KeywordsBean> response, Result result) {
                // A null keyword list is ignored. Only a failed request reaches keywordsError.
                if (response != null) {
                    mvpView.setSearchKeywords(response);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mvpView.keywordsError(strMsg);
            }
        });
    }
}
