package es.deusto.ing.blockminers.gameobjects;

/**
 * Elementos clicables
 */
public interface Clickable {
	/** Dan pulsación y dejada en cierto intervalo de tiempo */
	public boolean isClicked();
	
	/** Informa de rutina de que le han tocado en esta posición */
	public void touchDown(int x, int y);
	
	/** Le informa de que le han dejado el dedo en esta posición */
	public boolean touchUp(int x, int y);
	
	/**
	 * Decides whether a touch at (x, y) hits the element.
	 */
	public boolean puntoDentro(int x, int y);

	public void resetClicked();
}
