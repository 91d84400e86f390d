package es.deusto.ing.blockminers;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gui.Pantalla;
import es.deusto.ing.blockminers.logic.Juego;

/**
 * Runs a Main the way libGDX does, without a GPU: headless files, audio and input, a GL stand-in
 * whose shaders compile, and a screen of the size given to resize. Taps go to the centre of the
 * real buttons of the current screen.
 */
public class EntornoJuego {

	public static int ancho, alto;
	public static boolean salidaPedida;

	public final Main main;

	/** Gdx.app stays as it is when conApp is false (an Android activity). */
	public static void prepararGdx(boolean conApp) {
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		Gdx.input = new MockInput();
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return ancho; }
			@Override public int getHeight() { return alto; }
			@Override public int getBackBufferWidth() { return ancho; }
			@Override public int getBackBufferHeight() { return alto; }
		};
		int[] ids = { 0 };
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(p, m, a) -> {
					String n = m.getName();
					if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv"))
						if ((Integer) a[1] == GL20.GL_COMPILE_STATUS || (Integer) a[1] == GL20.GL_LINK_STATUS)
							((IntBuffer) a[2]).put(0, 1);
					return n.startsWith("glGen") || n.startsWith("glCreate") ? ++ids[0] : porDefecto(m.getReturnType());
				});
		if (conApp) {
			salidaPedida = false;
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[] { Application.class }, (p, m, a) -> {
						if (m.getName().equals("exit")) salidaPedida = true;
						if (m.getName().equals("equals")) return p == a[0];
						if (m.getName().equals("hashCode")) return System.identityHashCode(p);
						if (m.getReturnType() == Application.ApplicationType.class)
							return Application.ApplicationType.HeadlessDesktop;
						return porDefecto(m.getReturnType());
					});
		}
	}

	private static Object porDefecto(Class<?> tipo) {
		if (tipo == int.class) return 0;
		if (tipo == long.class) return 0L;
		if (tipo == float.class) return 0f;
		if (tipo == boolean.class) return false;
		if (tipo == String.class) return "";
		return null;
	}

	/** create, resize and the first frame, which shows the splash. */
	public EntornoJuego(Main main) {
		this.main = main;
		ancho = 540;
		alto = 960;
		main.create();
		main.resize(ancho, alto);
		main.render();
	}

	/** The frame that builds the other screens, then one that draws the menu. */
	public void pasarSplash() {
		main.render();
		main.render();
	}

	public Juego juego() {
		return Global.juego;
	}

	public Pantalla pantalla() {
		try {
			Field f = Juego.class.getDeclaredField("pantallaActual");
			f.setAccessible(true);
			return (Pantalla) f.get(juego());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public Juego.Estado estado() {
		return pantalla().getEstado();
	}

	public GameObject objeto(String nombre) {
		for (GameObject go : pantalla().getGameObjects())
			if (nombre.equals(go.getNombre())) return go;
		throw new AssertionError("No hay " + nombre + " en " + estado());
	}

	/** Taps the centre of the named button of the current screen. */
	public void pulsar(String nombre) {
		GameObject go = objeto(nombre);
		tocar(go.getX() + go.getWidth() / 2, go.getY() + go.getHeight() / 2);
	}

	public void tocar(float x, float y) {
		main.touchDown((int) x, (int) y, 0, 0);
		main.render();
		main.touchUp((int) x, (int) y, 0, 0);
		main.render();
	}

	/** Types each digit on the keypad, then ENTER. */
	public void jugarCarta(String codigo) {
		for (char c : codigo.toCharArray()) pulsar("KEY_" + c);
		pulsar("KEY_ENTER");
	}

	public void redimensionar(int w, int h) {
		ancho = w;
		alto = h;
		main.resize(w, h);
		main.render();
	}

	/** From the menu to a new game of n players. */
	public void empezarPartida(int jugadores) {
		pulsar("PLAY");
		pulsar("" + jugadores);
		pulsar("OK");
	}
}
