package es.deusto.ing.blockminers;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Lanzador de escritorio: sin cámara (androidLink null), las cartas se teclean.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("BlockMiners");
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new Main(null), config);
	}
}
