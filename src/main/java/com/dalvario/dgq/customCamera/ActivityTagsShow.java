/*
 * Shows an image decoded from the path in TagShowHolder with its tags drawn over it by a TagsView,
 * so the holder's static fields must be filled before this activity starts.
 */
package com.dalvario.dgq.customCamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dalvario.app.R;
import com.dalvario.dgq.customCamera.util.BitmapUtils;
import com.dalvario.dgq.customCamera.tagview.TagsView;

public class ActivityTagsShow extends Activity
{
	private TagsView tagsView;
	public Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customcamera_activity_tags_show);
		
		tagsView = (TagsView) findViewById(R.id.tagsView);
		bitmap = BitmapUtils.decodeFromPath(TagShowHolder.imagePath);
		tagsView.setImage(bitmap);
		tagsView.setTagInfoModels(TagShowHolder.tagInfoModels);
	}
	
	@Override
	public void onBackPressed()
	{
		// Recycling on back frees the decoded pixels; the null check covers a missing path or a
		// decode that ran out of memory.
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		super.onBackPressed();
	}
}
