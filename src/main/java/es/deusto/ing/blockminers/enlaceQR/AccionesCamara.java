/*
 * Implements the Android camera link. It runs the front camera with a barcode-scanning processor,
 * keeps the last barcode received and passes its text to a registered callback. The shared
 * instance needs setAndroidLauncher before initCamara, because the launcher is the context for the
 * camera, the overlay and the permission check. encontradoBarcode takes each detection, updates
 * the stored code and decides whether to notify; lecturaQR reads the same stored code, and
 * finCamara releases the camera.
 */
package es.deusto.ing.blockminers.enlaceQR;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.demo.CameraSource;
import com.google.mlkit.vision.demo.CameraSourcePreview;
import com.google.mlkit.vision.demo.GraphicOverlay;
import com.google.mlkit.vision.demo.java.barcodescanner.BarcodeScannerProcessor;

import es.deusto.ing.blockminers.AndroidLauncher;
import es.deusto.ing.blockminers.android.AndroidLink;
import es.deusto.ing.blockminers.android.ProcessQR;

public class AccionesCamara implements AndroidLink {
	
    private static final String TAG = "AccionesCamara";

	public static AccionesCamara accionesCamara = new AccionesCamara();
	
	private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    private CameraSource cameraSource = null;
    /**
     * Last barcode received. It is null until one arrives, and again after resetLecturaQR,
     * finCamara or initCamara.
     */
    private Barcode QRencontrado = null;
    /**
     * Time of the latest encontradoBarcode call, updated on every call whether or not the callback
     * fires.
     */
    private long timestampQR;
    
	private AndroidLauncher androidLauncher;	

	private ProcessQR callback;
		
	public void setAndroidLauncher(AndroidLauncher androidLauncher) {
		this.androidLauncher = androidLauncher;
	}
	
	public boolean initCamara() {
		QRencontrado = null;

		// Reuses an existing camera source, but installs a fresh barcode processor each time.
		createCameraSource();
		cameraSource.setFacing(CameraSource.CAMERA_FACING_FRONT);        
        
        try {
			// Forzamos el permiso de cámara
			int permissionCheck = ActivityCompat.checkSelfPermission(androidLauncher, Manifest.permission.CAMERA);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				System.out.println("Pidiendo permiso");
				ActivityCompat.requestPermissions(androidLauncher, new String[]{Manifest.permission.CAMERA}, 1);
			}
			// Any exception from start is caught and reported as a false return instead of being
			// thrown.
			cameraSource.start();
			System.out.println("Lanzada cámara!");
			return true;
		} catch (Exception e) {
			System.out.println("ERROR en lanzamiento de hilo de cámara");
			e.printStackTrace();
			return false;
		}              
	}

	private void createCameraSource() {
        // If there's no existing cameraSource, create one.
        if (cameraSource == null) {
            graphicOverlay = new GraphicOverlay(androidLauncher, null);
            cameraSource = new CameraSource(androidLauncher, graphicOverlay);
        }

        try {
            Log.i(TAG, "Using Barcode Detector Processor");
            cameraSource.setMachineLearningFrameProcessor(new BarcodeScannerProcessor(androidLauncher));
        } catch (RuntimeException e) {
            Log.e(TAG, "Can not create image processor", e);
        }
    }

    private void stopCameraSource() {
        if (cameraSource != null) {
            try {
                cameraSource.release();
                // Nulling the source makes the next initCamara build a new one; if release throws,
                // the old reference stays.
                cameraSource = null;
                QRencontrado = null;
	        	System.out.println("Apagada cámara!");
            } catch (Exception e) {
                Log.e(TAG, "Unable to stop camera source.", e);
            }
        }
    }
    
	/**
	 * Notifies the callback when the code differs from the previous one, or when more than 3000 ms
	 * have passed since the previous call. Because the timestamp moves on every call, the same
	 * code seen at 0, 2500 and 5000 ms fires only once. A null barcode clears the stored code, so
	 * the next non-null one always fires.
	 */
	public void encontradoBarcode(final Barcode barcode) {
		Barcode QRanterior = QRencontrado;
		
		long timestampAnterior = timestampQR;
		timestampQR = System.currentTimeMillis();
		
		QRencontrado = barcode;
		if (callback != null && QRencontrado != null
				&& (QRanterior==null || !QRanterior.getDisplayValue().equals(QRencontrado.getDisplayValue())
						|| (timestampQR - timestampAnterior) > 3000)) {	
			callback.processQR(QRencontrado.getDisplayValue());			
		}
	}
	
	// Métodos de la interfaz implementada
	
    @Override
	public boolean inicioCamara() {
		return initCamara();
	}
    
	@Override
	public String lecturaQR() {
		if (QRencontrado != null) {
			return QRencontrado.getDisplayValue();
		} else {
			return null;
		}
	}
	
	@Override
	public void resetLecturaQR() {
		QRencontrado = null;		
	}
	
	@Override
	public void finCamara() {
		stopCameraSource();
		QRencontrado = null;
	}

	@Override
	public void setCallbackQRLeido(ProcessQR callback) {
		this.callback = callback;
	}
	
}
