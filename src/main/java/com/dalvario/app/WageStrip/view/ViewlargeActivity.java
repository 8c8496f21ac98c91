/*
 * Shows one wage slip image full screen, with zoom-in, zoom-reset, rotate and back controls.
 * initEvents reads a Gson-serialized Wage from the launching Intent and fills largeBitmap. It
 * first decodes the local file and otherwise loads the picture from the CDN on a background
 * thread. All click handlers set up in initViews act on zoomImage, and the rotate handler combines
 * largeBitmap with the rotated flag, so those two must stay in step.
 */
package com.dalvario.app.WageStrip.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.view.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class ViewlargeActivity extends CustomBaseActivity {

    private ZoomImageView zoomImage;
    /**
     * The image as first loaded and never rotated. It is set on the UI thread for local files and
     * by a worker thread for network images, then read by the rotate handler.
     */
    private Bitmap largeBitmap;

    /**
     * True means the next rotate tap turns the image to 90 degrees; false means the next tap turns
     * it back to 0.
     */
    private boolean rotated = true;

    @Override
    protected int getLayoutID() {
        return R.layout.view_large_activity;
    }

    @Override
    protected void initViews() {

        zoomImage = (ZoomImageView) getViewByID(R.id.view_large_zoom_image);

        ImageView bigLarge = (ImageView) getViewByID(R.id.iv_zoom_big);
        ImageView smallLarge = (ImageView) getViewByID(R.id.iv_zoom_small);
        ImageView turnImage = (ImageView) getViewByID(R.id.iv_zoom_sx);
        RelativeLayout layout = (RelativeLayout) getViewByID(R.id.rl_back);

        // Screen size in pixels is read once here. The zoom handlers pass half of each as the zoom
        // centre, e.g. 540 and 960 on a 1080x1920 display.
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;

        bigLarge.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Zooms to three times the view's base scale, so a base of 0.5 gives 1.5.
                zoomImage.zoomTo(zoomImage.getBaseScale() * 3.0f, width / 2, height / 2,200f);
            }
        });

        smallLarge.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Goes back to the base scale around the same centre, undoing any zoom-in.
                zoomImage.zoomTo(zoomImage.getBaseScale(), width / 2, height / 2,200f);
            }
        });

        turnImage.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Each rotation starts from largeBitmap, never from the bitmap on screen, so taps
                // switch between 0 and 90 degrees instead of adding up. If largeBitmap is still
                // null because loading has not finished or failed, the tap does nothing.
                if (largeBitmap == null) {
                    return;
                }
                // rotated starts true, so the first tap shows the 90 degree copy and the second
                // shows a 0 degree copy of the original.
                if (rotated) {
                    rotated = false;
                    Bitmap toRotateBitmap = rotateBitmap(largeBitmap, 90);
                    zoomImage.setImageBitmap(toRotateBitmap);
                } else {
                    rotated = true;
                    Bitmap toRotateBitmap = rotateBitmap(largeBitmap, 0);
                    zoomImage.setImageBitmap(toRotateBitmap);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

    }

    @Override
    protected void initEvents() {

        Intent intent = getIntent();

        if (intent != null) {
            // The extra named BitmapPath carries the whole Wage as JSON, as written by
            // WageDetialActivity. Gson returns null for a missing extra, and then nothing is
            // loaded.
            final  Wage wage = new Gson().fromJson(intent.getStringExtra("BitmapPath"),Wage.class);
            if(wage != null){
                if (!TextUtil.isEmpty( wage.getLocalpath())) {//网络的工资条和本地从相册中选择的工资条
                    // The local path is tried first. loadBitmap yields null if the file is missing
                    // or cannot be decoded, which sends control to the network load below.
                    largeBitmap = loadBitmap(wage.getLocalpath());
                    if (largeBitmap != null) {
                        zoomImage.setImageBitmap(largeBitmap);
                    } else {
                        //用UIL开启一个子线程从网络加载一张图片
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // loadImageSync blocks until the image arrives, so it runs off the
                                // UI thread. The picture name is appended to the fixed CDN base
                                // URL.
                                largeBitmap =ImageLoader.getInstance()
                                        .loadImageSync("http://cdn.app.example/" + wage.getPicture());
                                // Views may only be touched on the UI thread, so the dialog
                                // removal and the image update are posted back with runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeLoadDialog();
                                        zoomImage.setImageBitmap(largeBitmap);
                                    }
                                });
                            }
                        }).start();
                    }
                } else {
                    // With no local path, the image always comes from the network, using the same
                    // steps as the fallback above.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            largeBitmap = ImageLoader.getInstance()
                                    .loadImageSync("http://cdn.app.example/" + wage.getPicture());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeLoadDialog();
                                    zoomImage.setImageBitmap(largeBitmap);
                                }
                            });
                        }
                    }).start();
                }
            }
        }

    }

    /**
     * Decodes an image file into a bitmap. Returns null when the path does not exist, the data
     * cannot be decoded, or any exception is thrown along the way.
     */
    private Bitmap loadBitmap(String path) {
        Bitmap bp = null;

        try {
            File file = new File(path);

            if (file.exists()) {
                bp = BitmapFactory.decodeFile(path);

            }
        } catch (Exception e) {

        }
        return bp;
    }
    /**
     * 旋转图片，返回旋转后的图片位图
     *
     * @return 旋转后的位图，内存不足时为null
     */
    Bitmap rotateBitmap(Bitmap toRotateBit, int rotate) {
        Matrix m = new Matrix();
        // The pivot is the bitmap centre: for an 800x600 image that is (400, 300). A 90 degree
        // turn then yields a 600x800 bitmap, because createBitmap sizes its output to the
        // transformed bounds.
        m.setRotate(rotate, ((float) toRotateBit.getWidth() / 2),
                ((float) toRotateBit.getHeight()) / 2);
        Bitmap returnBit;
        try {
            returnBit = Bitmap.createBitmap(toRotateBit, 0, 0,
                    toRotateBit.getWidth(), toRotateBit.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            // Running out of memory while allocating the copy is caught and reported as null
            // instead of ending the process.
            return null;
        }
        return returnBit;
    }
}
