/*
 * Holds a Context given through the public constructor, along with fields for a legacy Camera, a
 * camera2 CameraManager, a capture session and request, a camera id string, and torch and open
 * flags. All of these start as null or false. The private no-argument constructor stops outside
 * code from creating an instance without a context.
 */
package com.dalvario.modules.dagongloan.weight.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;

public class FlashLightManager {

    private static final String TAG = FlashLightManager.class.getName();
    private boolean torchEnabled = false;
    private Camera camera = null;
    private CameraManager cameraManager = null;
    private CameraCaptureSession captureSession = null;
    private CaptureRequest captureRequest = null;
    private String cameraIdString = null;
    private boolean cameraOpened = false;
    /** Context. */
    private Context context = null;

    /** Default constructor. */
    @SuppressWarnings("unused")
	private FlashLightManager(){}
    /**
     * Second constructor.
     * @param context 上下文对象
     */
    public FlashLightManager(final Context context) {
        super();
        this.context = context;
    }
}
