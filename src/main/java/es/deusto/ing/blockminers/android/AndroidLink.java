package es.deusto.ing.blockminers.android;

/**
 * Enlace con las funciones de cámara y lectura de QR de Android
 */
public interface AndroidLink {
	/**
	 * The callback receives each QR read that the implementation accepts.
	 */
	public void setCallbackQRLeido(ProcessQR callback);
	public boolean inicioCamara();
	/**
	 * Decoded text of the current QR, or null if none has been read.
	 */
	public String lecturaQR();

	public void resetLecturaQR();
	public void finCamara();
}
