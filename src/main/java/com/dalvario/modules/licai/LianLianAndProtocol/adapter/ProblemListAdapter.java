/*
 * Builds the rows of a collapsible question-and-answer list. getView inflates a row for each
 * PayStatusEntity, fills in its title and answer text, and attaches a ProblemToggleListener to the
 * row header. Rows at positions 0 and 1 start expanded with the arrow turned 180 degrees, and
 * every other row starts collapsed. On a header click the listener flips the answer's visibility
 * and rotates the arrow with one of two 200 ms RotateAnimations kept in adapter fields. It picks
 * between them by whether the row started expanded.
 */
package com.dalvario.modules.licai.LianLianAndProtocol.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.modules.licai.LianLianAndProtocol.model.PayStatusEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ProblemListAdapter extends BaseAdapter {
	/**
	 * Held by reference and not copied; getCount, getItem and getView all read this same list, so
	 * positions must stay below its size.
	 */
	private List<PayStatusEntity> mDatas;
	private Context mContext;

	public ProblemListAdapter(Context context, List<PayStatusEntity> mlist) {
		this.mDatas = mlist;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused: every call inflates a new row and a new holder, so the tag
		// set below is never read back in this class.
		ProblemViewHolder holder = new ProblemViewHolder();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.xieyi_info_item, null);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_wenti_title);
		holder.iv_right = (ImageView) view
				.findViewById(R.id.iv_problem_right);
		holder.ll_anwser = (LinearLayout)view.findViewById(R.id.ll_problem_anwser);
		holder.ll_head = (LinearLayout)view.findViewById(R.id.ll_problem_head);
		holder.tv_value = (TextView)view.findViewById(R.id.tv_wenti_value);
		view.setTag(holder);

		PayStatusEntity bankSigned = mDatas.get(position);

		holder.tv_title.setText(bankSigned.problemTitle);
		holder.tv_value.setText(bankSigned.problemValue);
		// anim turns the arrow from 0 to 180 degrees around its centre, and anima below turns it
		// back. Both are rebuilt on every getView call and stored in adapter fields, so each
		// listener starts whichever pair was built most recently.
		anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画
		anim.setDuration(200);
		// 保持动画结束时的状态
		anim.setFillAfter(true);
		// Rows 0 and 1 open expanded; setRotation(180) puts the arrow in its turned position
		// directly, without running an animation.
		if (position == 0 || position == 1) {
			holder.ll_anwser.setVisibility(View.VISIBLE);
			holder.iv_right.setRotation(180);
		}
		 else {
	        	holder.ll_anwser.setVisibility(View.GONE);
	        }
		anima = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画
		anima.setDuration(200);
		// 保持动画结束时的状态
		anima.setFillAfter(true);
		// The listener captures this row's holder and position, so a click toggles only this row's
		// views and can tell which starting state the row had.
		holder.ll_head.setOnClickListener(new ProblemToggleListener(holder,position));
		return view;
	}

	/**
	 * Shared by every ProblemToggleListener; both are assigned in getView, which builds the row
	 * before its header can be clicked.
	 */
	private RotateAnimation anim;
	private RotateAnimation anima;
	@Override
	public long getItemId(int position) {
		return position;
	}
	private class ProblemViewHolder{
		public TextView tv_title;
		public TextView tv_value;
		public ImageView iv_right;
		public LinearLayout ll_anwser;
		public LinearLayout ll_head;
	}
	
	/**
	 * Toggles one row's answer panel. Because rows 0 and 1 start with the arrow already turned,
	 * the two animations swap roles for them. For example, collapsing row 0 runs anim (0 to 180),
	 * while collapsing row 3 runs anima (180 to 0).
	 */
	class ProblemToggleListener implements OnClickListener {
        ProblemViewHolder mPro;
        int mPos;
        public ProblemToggleListener(ProblemViewHolder holder,int position) {
        	mPro = holder;
        	mPos = position;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
        	SensorsDataAutoTrackHelper.trackViewOnClick(v);
        	// The listener is attached only to ll_head in getView, so this id check passes for
        	// every click it receives.
        	if(v.getId() == R.id.ll_problem_head){
        		if (mPro.ll_anwser.getVisibility() == View.VISIBLE) {
        					mPro.ll_anwser.setVisibility(View.GONE);
        					if (mPos == 0 || mPos == 1) {
        						mPro.iv_right.startAnimation(anim);
        					}else {
        						mPro.iv_right.startAnimation(anima);
        					}
        				} else {
        					if (mPos == 0 || mPos == 1) {
        						mPro.iv_right.startAnimation(anima);
        					}else {
        						mPro.iv_right.startAnimation(anim);
        					}
        					mPro.ll_anwser.setVisibility(View.VISIBLE);
        				}
        	}
        	
        }

    }
}
