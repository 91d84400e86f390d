package es.deusto.ing.blockminers.gameobjects;

/**
 * Elementos con doble clickable
 */
public interface DoubleClickable extends Clickable {
	/** Dan dos pulsaciones seguidas y acabamos de terminarla */
	public boolean isDoubleClicked();
	
	/**
	 * Clears the double-click state after it has been handled.
	 */
	public void resetDoubleClicked();
}
