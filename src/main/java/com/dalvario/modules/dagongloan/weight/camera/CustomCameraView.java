package com.dalvario.modules.dagongloan.weight.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义相机预览: 打开 setCamera 指定的摄像头预览, takePicture 拍照后把 jpg 存到缓存目录并回调
 */
@SuppressWarnings("deprecation")
public class CustomCameraView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private int cameraId = 0;
    private OnTakePictureListener listener;

    public CustomCameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * 要打开的摄像头(0 后置, 1 前置), 须在预览开始前设置
     */
    public void setCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setOnTakePictureInfo(OnTakePictureListener listener) {
        this.listener = listener;
    }

    /**
     * 拍照; 相机不可用时抛出异常
     */
    public void takePicture() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // The external cache dir is null when external storage is unavailable, and then
                // the internal cache is used. The timestamp in the name keeps every shot in its
                // own file.
                File file = new File(getContext().getExternalCacheDir() != null
                        ? getContext().getExternalCacheDir() : getContext().getCacheDir(),
                        "dgd_camera_" + System.currentTimeMillis() + ".jpg");
                // saved stays false when the write fails. The listener is still called with the
                // file, so it must check the flag before using it.
                boolean saved = false;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    out.write(data);
                    saved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (listener != null) {
                    listener.onTakePicture(saved, file);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open(cameraId);
            // This rotates only the preview, by 90 degrees for portrait display. The JPEG bytes
            // passed to onPictureTaken are not rotated.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview starts here rather than in surfaceCreated, and it restarts on every surface
        // size change.
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * camera is set to null so repeated calls do nothing, e.g. surfaceDestroyed after a failed
     * open.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public interface OnTakePictureListener {
        void onTakePicture(boolean isTake, File file);
    }
}
