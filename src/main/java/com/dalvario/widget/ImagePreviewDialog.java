/*
 * Shows a list of images in a full-screen dialog with a black background, paging from a starting
 * index and showing an "index/total" counter. The window size and background are set in the
 * constructor. The pager, counter and close-on-tap listener are built in onCreate, with
 * ImagePagerAdapter providing the pages. Tapping any image closes the dialog.
 */
package com.dalvario.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;

import java.util.List;

/**
 * @Description: 大图预览 dialog
 */

public class ImagePreviewDialog extends Dialog {

    private List<String> images;

    private Context context;

    /**
     * A zero-based index into images that marks the page shown first. It is not updated while the
     * user swipes.
     */
    private int position;

    public ImagePreviewDialog(Context context, List<String> images, int position) {
        super(context, R.style.Dialog_Fullscreen);
        this.images = images;
        this.context = context;
        this.position = position;
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        // The window is checked for null before its attributes are changed.
        if (null != window) {
            window.setBackgroundDrawableResource(R.color.black);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            params.height = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void show() {
        // Turned on every time show runs, so a tap outside the content closes the dialog.
        setCanceledOnTouchOutside(true);
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.imagedialogview, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager_image);
        final TextView tvImgIndex = (TextView) view.findViewById(R.id.tv_img_count);
        ImagePagerAdapter adapter = new ImagePagerAdapter(context, images);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // The zero-based index is shown one-based. Starting at position 2 with five images
        // displays "3/5".
        tvImgIndex.setText(position + 1 + "/" + images.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This position parameter hides the field, so the stored start index stays the
                // same. The total is read again on every page change.
                int count = images.size();
                tvImgIndex.setText((position + 1) + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //点击事件，关闭dialog
        adapter.setClickListener(new ImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick() {
                dismiss();
            }
        });
        setContentView(view);
    }

    @Override
    public void dismiss() {
        // Only calls the framework dismiss. The close-on-tap listener uses this method.
        super.dismiss();
    }
}
