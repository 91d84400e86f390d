package es.deusto.ing.blockminers.android;

/**
 * Para la lectura de QRs en la cámara
 */
public interface ProcessQR {
	/**
	 * Receives the decoded text of a QR code seen by the camera.
	 */
	public void processQR(String QRLeido);
}
