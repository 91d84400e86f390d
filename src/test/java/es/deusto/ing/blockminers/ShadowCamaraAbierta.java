package es.deusto.ing.blockminers;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric's camera, keeping the last Camera opened so a test can feed it frames. */
@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class ShadowCamaraAbierta extends ShadowCamera {

	public static Camera abierta;

	@Implementation
	protected static Camera open(int cameraId) {
		abierta = ShadowCamera.open(cameraId);
		return abierta;
	}
}
