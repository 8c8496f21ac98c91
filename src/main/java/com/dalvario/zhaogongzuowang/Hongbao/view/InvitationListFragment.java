package com.dalvario.zhaogongzuowang.Hongbao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalvario.base.BaseApp;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.zhaogongzuowang.Hongbao.presenter.InvitationDetailPresenter;
import com.dalvario.zhaogongzuowang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请明细的一页：按 type 读取列表，子类负责每一行的显示
 */
public abstract class InvitationListFragment<T> extends Fragment implements InvitationListView<T> {
    /**
     * This list is shared with the presenter, which clears and refills it in place. The adapter
     * reads it directly, so no copy is kept.
     */
    protected List<T> items = new ArrayList<>();
    private MultipleStatusView statusView;
    private InvitationDetailPresenter<T> presenter;
    private BaseAdapter adapter;

    protected static Bundle typeArgs(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    protected abstract Class<T> itemClass();

    protected abstract int itemLayout();

    protected abstract void bindItem(View itemView, T item);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invitation_detial_fragment, container, false);
        statusView = (MultipleStatusView) view.findViewById(R.id.invitation_detial_mu);
        ListView listView = (ListView) view.findViewById(R.id.invitation_detial_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Each subclass supplies its own row layout. bindItem must set every field,
                    // because rows are recycled.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayout(), parent, false);
                }
                bindItem(convertView, items.get(position));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        // The presenter and adapter must exist before load(), because its callbacks call
        // adapter.notifyDataSetChanged.
        presenter = new InvitationDetailPresenter<>(this, itemClass());
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
        return view;
    }

    private void load() {
        statusView.showLoading();
        // With no arguments or no type key, type 1 (邀请收益) is requested.
        presenter.loadList(getArguments() == null ? 1 : getArguments().getInt("type", 1), items);
    }

    @Override
    public void showList(List<T> list) {
        if (list == null || list.isEmpty()) {
            statusView.showEmpty();
        } else {
            statusView.showContent();
        }
        // The adapter is notified in both branches, so an empty reload also clears stale rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        // The error state covers the list, but items keeps its rows, so a later successful load
        // can show content again.
        statusView.showError();
        BaseApp.showToast(message);
    }
}
