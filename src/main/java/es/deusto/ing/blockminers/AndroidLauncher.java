package es.deusto.ing.blockminers;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import es.deusto.ing.blockminers.enlaceQR.AccionesCamara;

/**
 * Lanzador de Android: enlaza la cámara (AccionesCamara) y arranca el juego con ella.
 */
public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccionesCamara.accionesCamara.setAndroidLauncher(this);
		initialize(new Main(AccionesCamara.accionesCamara), new AndroidApplicationConfiguration());
	}
}
