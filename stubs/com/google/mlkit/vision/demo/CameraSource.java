// Stand-in for ML Kit's camera sample class of this name, which no registry serves: opens the
// camera facing the chosen way through android.hardware.Camera and hands each NV21 preview frame
// to the frame processor.
package com.google.mlkit.vision.demo;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.google.mlkit.vision.demo.java.barcodescanner.BarcodeScannerProcessor;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraSource {

    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private int facing;
    private BarcodeScannerProcessor frameProcessor;
    private Camera camera;

    public CameraSource(Activity activity, GraphicOverlay overlay) {
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setMachineLearningFrameProcessor(BarcodeScannerProcessor processor) {
        this.frameProcessor = processor;
    }

    /** Opens the camera facing the chosen way and starts its preview. */
    public synchronized void start() throws IOException {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                camera = Camera.open(id);
            }
        }
        if (camera == null) {
            throw new IOException("No camera facing " + facing);
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        final Camera.Size size = parameters.getPreviewSize();
        camera.setPreviewTexture(new SurfaceTexture(0));
        camera.setPreviewCallback((data, cam) -> {
            if (frameProcessor != null) {
                frameProcessor.processFrame(data, size.width, size.height);
            }
        });
        camera.startPreview();
    }

    /** Stops the preview and frees the camera. */
    public synchronized void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
