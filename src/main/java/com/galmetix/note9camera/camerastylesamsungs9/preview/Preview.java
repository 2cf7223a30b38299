/*
 * Connects a SurfaceView to the device's camera 0. openCamera opens it through CameraController,
 * copies the zoom, exposure-compensation and manual-control ranges from its parameters into public
 * fields and starts the preview; surfaceCreated starts it again when the surface comes up, and
 * closeCamera releases it. The zoom and exposure methods read and write the live parameters, and
 * each method that touches the camera does nothing or returns a default while cameraController is
 * null, so calls before openCamera or after closeCamera are ignored.
 */
package com.galmetix.note9camera.camerastylesamsungs9.preview;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galmetix.note9camera.camerastylesamsungs9.MyApplicationInterface;
import com.galmetix.note9camera.camerastylesamsungs9.cameracontroller.CameraController;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The camera preview: opens the camera into the surface and holds the ranges the camera reports.
 */
public class Preview implements SurfaceHolder.Callback {
    /**
     * Null while no camera is open; other classes read this public field and check it before use.
     */
    public CameraController cameraController;
    public final MyApplicationInterface appInterface;
    public final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    private final SurfaceView surfaceView;

    public boolean supportsZoom;
    public int maxZoom;
    /**
     * Indexed by zoom level, each entry the ratio times 100; null when zoom is unsupported, so it
     * is read only after checking supportsZoom.
     */
    private List<Integer> zoomRatios;
    public int minExposure;
    public int maxExposure;
    /**
     * EV per compensation step, multiplied in getExposureText.
     */
    private float exposureStep;
    public boolean supportsFocusDistance;
    public float maxFocusDistance;
    public boolean supportsIsoRange;
    public int minIso;
    public int maxIso;
    public boolean supportsExposureTime;
    public long minExposureTime;
    public long maxExposureTime;
    public boolean supportsWhiteBalanceTemperature;
    public int minWhiteBalanceTemperature;
    public int maxWhiteBalanceTemperature;
    /**
     * Time in milliseconds of the latest zoom change, set by callers; Preview itself does not read
     * it.
     */
    public long lastZoomChangeTime;
    public long lastExposureChangeTime;

    public Preview(MyApplicationInterface appInterface, SurfaceView surfaceView) {
        this.appInterface = appInterface;
        this.surfaceView = surfaceView;
        // Registering the callback makes surfaceCreated run once the surface exists, which
        // restarts the preview on the camera already held.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the surface comes up before openCamera, nothing happens here and openCamera starts
        // the preview itself.
        if (cameraController != null) {
            cameraController.startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public Context getContext() {
        return surfaceView.getContext();
    }

    public void openCamera() {
        // A second call while a camera is open keeps the current camera and the ranges already
        // read.
        if (cameraController != null) {
            return;
        }
        cameraController = new CameraController(0);
        Camera.Parameters parameters = cameraController.getParameters();
        supportsZoom = parameters.isZoomSupported();
        maxZoom = supportsZoom ? parameters.getMaxZoom() : 0;
        zoomRatios = supportsZoom ? parameters.getZoomRatios() : null;
        minExposure = parameters.getMinExposureCompensation();
        maxExposure = parameters.getMaxExposureCompensation();
        exposureStep = parameters.getExposureCompensationStep();
        // The same key serves as presence check and as maximum; CameraController.setFocusDistance
        // checks this key too before applying a distance.
        supportsFocusDistance = parameters.get("max-focus-pos-diopter") != null;
        // A reported value that is not a number throws NumberFormatException out of openCamera
        // after the camera has already been opened.
        maxFocusDistance = supportsFocusDistance ? Float.parseFloat(parameters.get("max-focus-pos-diopter")) : 0f;
        // Each manual range counts as supported only when both ends are reported; an unsupported
        // range stays at zero.
        supportsIsoRange = parameters.get("min-iso") != null && parameters.get("max-iso") != null;
        minIso = supportsIsoRange ? Integer.parseInt(parameters.get("min-iso")) : 0;
        maxIso = supportsIsoRange ? Integer.parseInt(parameters.get("max-iso")) : 0;
        supportsExposureTime = parameters.get("min-exposure-time") != null && parameters.get("max-exposure-time") != null;
        minExposureTime = supportsExposureTime ? Long.parseLong(parameters.get("min-exposure-time")) : 0L;
        maxExposureTime = supportsExposureTime ? Long.parseLong(parameters.get("max-exposure-time")) : 0L;
        supportsWhiteBalanceTemperature = parameters.get("min-wb-cct") != null && parameters.get("max-wb-cct") != null;
        minWhiteBalanceTemperature = supportsWhiteBalanceTemperature ? Integer.parseInt(parameters.get("min-wb-cct")) : 0;
        maxWhiteBalanceTemperature = supportsWhiteBalanceTemperature ? Integer.parseInt(parameters.get("max-wb-cct")) : 0;
        // If the surface is not ready yet, surfaceCreated repeats this start once it is.
        cameraController.startPreview(surfaceView.getHolder());
    }

    public void closeCamera() {
        if (cameraController != null) {
            // Nulling the field after release lets a later openCamera open the camera again.
            cameraController.release();
            cameraController = null;
        }
    }

    public void zoomTo(int zoom) {
        if (cameraController != null && supportsZoom) {
            Camera.Parameters parameters = cameraController.getParameters();
            // zoom is expected between 0 and maxZoom; it is passed to the camera without a check.
            parameters.setZoom(zoom);
            cameraController.camera.setParameters(parameters);
        }
    }

    /** The current zoom as a ratio, such as "1.5". */
    public String getZoomRatio() {
        if (cameraController == null || !supportsZoom) {
            return "1.0";
        }
        // The ratio at the current level is divided by 100 and shown with one decimal: an entry of
        // 150 gives "1.5".
        return decimalFormat.format(zoomRatios.get(cameraController.getParameters().getZoom()) / 100f);
    }

    public int getCurrentExposure() {
        return cameraController == null ? 0 : cameraController.getParameters().getExposureCompensation();
    }

    /**
     * exposure is expected between minExposure and maxExposure and is not clamped here.
     */
    public void setExposure(int exposure) {
        if (cameraController != null) {
            Camera.Parameters parameters = cameraController.getParameters();
            parameters.setExposureCompensation(exposure);
            cameraController.camera.setParameters(parameters);
        }
    }

    /** A compensation in EV with its sign, such as "+0.7 EV". */
    public String getExposureText(int exposure) {
        // With a step of 1/3 and exposure 2, ev is about 0.667 and the text is "+0.7 EV"; zero
        // gives "0.0 EV" with no sign, and a negative value gets its minus from the format.
        float ev = exposure * exposureStep;
        return (ev > 0 ? "+" : "") + decimalFormat.format(ev) + " EV";
    }
}
