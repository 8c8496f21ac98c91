/*
 * Square FrameLayout that shows a background image with a layer of tag labels placed over it from
 * a list of TagModel positions. onMeasure forces a square size and records it in measuredWidth and
 * measuredHeight, which addTagViews reads to turn each model position into pixel margins.
 * setTagInfoModels clears the tag layer and builds the tags at once if a size is known, or defers
 * the build to a one-shot global layout listener if not. Tapping a tag shows a toast with its
 * text.
 */
package com.dalvario.dgq.customCamera.tagview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.dalvario.app.R;
import com.dalvario.dgq.customCamera.model.TagModel;
import com.dalvario.dgq.customCamera.util.ToastUtil2;
import com.dalvario.dgq.customCamera.customview.FixWidthImageView;

import java.util.List;

public class TagsView extends FrameLayout implements TagView.OnTagClickListener
{
	/**
	 * Filled by init from the inflated layout; setImage writes its bitmap here.
	 */
	public FixWidthImageView backImage;
	private FrameLayout tagsContainer;
	private Animation pushInAnimation;
	private Animation pushOutAnimation;
	private List<TagModel> tagInfoModels;
	/**
	 * Size recorded by the last onMeasure. Zero means no size is known yet, which setTagInfoModels
	 * uses to decide whether to defer placement.
	 */
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * True while a global layout listener registered by setTagInfoModels has not yet fired, so a
	 * second call does not register another.
	 */
	private boolean layoutPending;
	
	public TagsView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public TagsView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}
	
	public TagsView(Context context) 
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		// The fixed durations replace whatever the anim resources set. When push-in ends the tag
		// layer becomes VISIBLE, and when push-out ends it becomes GONE.
		pushInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cc_push_bottom_in);
	    pushInAnimation.setDuration(100);
	    pushInAnimation.setAnimationListener(new Animation.AnimationListener()
	    {
			@Override
			public void onAnimationStart(Animation animation) {}
	
			@Override
			public void onAnimationRepeat(Animation animation) {}
	
			@Override
			public void onAnimationEnd(Animation animation)
			{
				tagsContainer.setVisibility(View.VISIBLE);
			}
		});
	    
	    pushOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cc_push_up_out);
	    pushOutAnimation.setDuration(500);
	    pushOutAnimation.setAnimationListener(new Animation.AnimationListener()
	    {
			@Override
			public void onAnimationStart(Animation animation) {}
	
			@Override
			public void onAnimationRepeat(Animation animation) {}
	
			@Override
			public void onAnimationEnd(Animation animation)
			{
				tagsContainer.setVisibility(View.GONE);
			}
		});		
		
		// Inflation attaches the layout to this view and must come before the findViewById calls
		// below.
		LayoutInflater.from(context).inflate(R.layout.customcamera_view_tags, this, true);
		backImage = (FixWidthImageView)findViewById(R.id.backImage);
		tagsContainer = (FrameLayout)findViewById(R.id.tagsContainer);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
		
		int width = 0;
		int height = 0; 
		
		// Both exact gives a square of the larger side, for example 1080x720 becomes 1080x1080.
		// Only one exact side gives a square of that side, and neither gives 0x0.
		if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY)
		{
			if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
			{
				if(widthSpec > heightSpec)
				{
					width = widthSpec;
					height = widthSpec;
				}
				else
				{
					width = heightSpec;
					height = heightSpec;
				}
			}
			else if (widthMode == MeasureSpec.EXACTLY)
			{
				width = widthSpec;
				height = widthSpec;
			}
			else
			{
				width = heightSpec;
				height = heightSpec;
			}
		}
		else
		{
			// With no exact side the view measures 0x0, so tags built afterwards get zero margins
			// and sit in the top-left corner.
			width = height = 0;
		}
		
		setMeasuredDimension(width, height);
		measuredWidth = width;
		measuredHeight = height;
		
		//重新计算控件的宽,高 
		width = MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
		height = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
		
		measureChildren(width, height);
	}
	
	public void setImage(Bitmap image)
	{
		backImage.setImageBitmap(image);
	}

	public void setTagInfoModels(List<TagModel> tagInfoModels)
	{
		// Passing the same list instance again while its tag views are shown does nothing.
		if(this.tagInfoModels == tagInfoModels && tagsContainer.getChildCount() > 0)
		{
			return;
		}
		// Null or empty clears the tags but keeps the previously stored list reference.
		if(tagInfoModels == null)
		{
			tagsContainer.removeAllViews();
			return;
		}
		if(tagInfoModels.size() == 0)
		{
			tagsContainer.removeAllViews();
			return;
		}
		
		this.tagInfoModels = tagInfoModels;
		tagsContainer.removeAllViews();
		// Before the first measure the size is zero, so placement waits for the next global
		// layout. Only one listener is pending at a time and it removes itself, so the tags are
		// added only once.
		if(measuredWidth == 0 || measuredHeight == 0)
		{
			// The new list is already stored, so the pending listener places the latest list when
			// it fires.
			if(layoutPending)
			{
				return;
			}
			layoutPending = true;
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					// Reads the size at layout time, after the first measure has run.
					measuredWidth = TagsView.this.getMeasuredWidth();
					measuredHeight = TagsView.this.getMeasuredHeight();

					// The listener unregisters itself so the tags are added only once per
					// deferral.
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
					layoutPending = false;
					addTagViews();
				}
			});
		}
		else
		{
			addTagViews();
		}
	}
	
	private void addTagViews()
	{
		for (int i = 0; i < tagInfoModels.size(); i++)
		{
			TagModel model = tagInfoModels.get(i);
			TagInfo tagInfo = new TagInfo();
			// Every tag gets the same fixed bid, direction, pic values and type; only its text and
			// margins come from the model.
			tagInfo.bid = 2;
			tagInfo.bname = model.text;
			tagInfo.direct = TagInfo.Direction.Left;
			tagInfo.pic_x = 50;
			tagInfo.pic_y = 50;
			tagInfo.type = TagInfo.Type.CustomPoint;
			
			if(this.measuredWidth == 0 || this.measuredHeight == 0)
			{
				this.measuredWidth = this.getMeasuredWidth();
				this.measuredHeight = this.getMeasuredHeight();
			}
			
			int tagCandidateTagX = 0; 
			int tagCandidateTagY = 0;
			//坐标大于1时按640的基准换算，否则为比例值
			if (model.positionY > 1)
			{
				tagCandidateTagX = (int)((model.positionY / 640f) * this.measuredWidth);
				tagCandidateTagY = (int)((model.positionX / 640f) * this.measuredHeight);
			}
			else
			{
				tagCandidateTagX = (int)(model.positionY * this.measuredWidth);
				tagCandidateTagY = (int)(model.positionX * this.measuredHeight);
			}
			
			tagInfo.leftMargin = tagCandidateTagX;
			tagInfo.topMargin = tagCandidateTagY;
			
			// Every tag is a TagViewLeft, with this view as its click listener.
			TagView tagView = new TagViewLeft(getContext(), null);
			tagView.setData(tagInfo);
			tagView.setTagViewListener(this);
	        // Wrap-content params, offset from the tag layer's top-left corner by the computed
	        // margins.
	        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        params.leftMargin = tagInfo.leftMargin;
	        params.topMargin = tagInfo.topMargin;

	        tagsContainer.addView(tagView, params);
		}
	}
	
	@Override
	public void onTagClick(View v, TagInfo sourceData)
	{
		// Shows the clicked tag's name as a toast.
		ToastUtil2.showToast(sourceData.bname);
	}
}
