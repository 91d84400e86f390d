package es.deusto.ing.blockminers;

import com.badlogic.gdx.assets.AssetManager;

import es.deusto.ing.blockminers.logic.Juego;

/**
 * Datos comunes y globales del juego
 */
public class Global {

	/**
	 * Both stay null until Main.create runs, so any earlier read fails.
	 */
	public static Juego juego = null;

	public static AssetManager assetManager = null;
	
}
