/*
 * Binds a list of Company entries to rows that show the name, the address, a content count and the
 * distance, and colors the first match of a search keyword in the name. The adapter reads the
 * caller's list directly, so changes to it appear on the next getCount or getView. The adapter
 * also registers itself as the scroll listener of the AutoListView it is given. setKeyword and
 * setHideDistance only store values, and these apply to rows bound after the call.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.Company;
import com.dalvario.dgq.view.AutoListView;

import java.util.List;

/**
 * 公司列表适配器
 * @ClassName: CompanyListAdapter
 */
public class CompanyListAdapter extends ScrollLoadAdapter {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 公司数据
	 */
	private List<Company> companies;
	/**
	 * 搜索关键字
	 */
	String keyword = "";
	/**
	 * 列表
	 */
	AutoListView listView;
	/**
	 * 公司名称显示
	 */
	private String displayName ;
	
	/**
	 * 是否隐藏距离 1-隐藏
	 */
	int hideDistance;

	/**
	 * Registers this adapter with the list view through set_OnScrollListener, so a null listView
	 * throws here.
	 */
	public CompanyListAdapter(Context context, AutoListView listView, List<Company> companies) {
		this.context = context;
		this.companies = companies;
		this.listView = listView;
		this.listView.set_OnScrollListener(this);
	}
	
	/**
	 * A null keyword would make the indexOf call in getView throw.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Only the value 1 hides the distance label, and any other value shows it.
	 */
	public void setHideDistance(int hideDistance) {
		this.hideDistance = hideDistance;
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int position) {
		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CompanyViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dgq_company_list_item, null);
			holder = new CompanyViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder) convertView.getTag();
		}
		// Views are looked up again on every bind, even when the holder came from a recycled row.
		holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
		holder.companyText = (TextView) convertView.findViewById(R.id.tv_company);
		holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
		holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
		holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);

		final Company company = companies.get(position);
		// Rows with an empty address hide the label, so that a recycled row keeps no stale
		// address.
		if (TextUtil.isEmpty(company.address)) {
			holder.addressText.setVisibility(View.GONE);
		} else {
			holder.addressText.setVisibility(View.VISIBLE);
			holder.addressText.setText(company.address);
		}
		
		// A count of 3 shows "3条内容", and zero or a negative count hides the label.
		if (company.threads > 0) {
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(company.threads + "条内容");
		} else {
			holder.statusText.setVisibility(View.GONE);
		}
		
		// Names longer than 13 characters are cut to the first 12 plus "...", so a 20-character
		// name becomes 15 characters. The keyword is searched in this shortened text, and when it
		// is not found the full company.company is shown instead.
		displayName = company.company.length() <=13? company.company : company.company.subSequence(0, 12)+"...";
		int keyWordIndex = displayName.indexOf(keyword);
		if (keyWordIndex > -1) {
			// end is exclusive: the keyword "ab" found at index 3 colors characters 3 and 4.
			int end = keyword.length() + keyWordIndex;
			SpannableStringBuilder sb = new SpannableStringBuilder(displayName);
			
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#eb4332"));
			sb.setSpan(redSpan, keyWordIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//显示结果
			holder.companyText.setText(sb);
		} else {
			holder.companyText.setText(company.company);
		}
		
		// The value is divided by 1000, so under 1000 the raw value is shown with " m". For
		// example, 2600 gives 2.6, and the int cast shows it as "2km".
		float distance = (float) company.distance/1000;
		if (distance < 1) {
			holder.distanceText.setText(company.distance + " m");
		} else {
			holder.distanceText.setText((int)distance + "km");
		}
		
		// Visibility is set in both branches so that a recycled row does not keep the previous
		// state.
		if (hideDistance == 1) {
			holder.distanceText.setVisibility(View.GONE);
		} else {
			holder.distanceText.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Left empty because these rows show no images.
	 */
	@Override
	public void refreshImages() {

	}

	/**
	 * Stored in each row's tag, and its fields are assigned again on every getView call.
	 */
	static class CompanyViewHolder {
		RelativeLayout rootLayout;
		/**
		 * 公司名称
		 */
		TextView companyText;
		/**
		 * 公司地址
		 */
		TextView addressText;
		/**
		 * 公司距离
		 */
		TextView distanceText;
		/**
		 * 公司动态状态
		 */
		TextView statusText;
	}

}
