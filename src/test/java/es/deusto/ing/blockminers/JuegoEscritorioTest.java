/*
 * Plays the desktop game, with Main built without a camera link, entirely through taps on named
 * buttons in a headless libGDX. The @Before method gives every test a fresh environment on the
 * splash screen, with Gdx.app replaced by a proxy that records exit requests. Each test then walks
 * through the menu and screens with pulsar, tocar and jugarCarta, and checks the Juego state, the
 * current Estado and the visibility of error buttons. The worked numbers in the tests follow the
 * card values given in their comments. Touches go through Pantalla.touchDown and touchUp, so only
 * active buttons react and tiles react to double taps.
 */
package es.deusto.ing.blockminers;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gameobjects.GameObjectFicha;
import es.deusto.ing.blockminers.gameobjects.SelectionButton;
import es.deusto.ing.blockminers.gui.PantallaEndgame;
import es.deusto.ing.blockminers.gui.PantallaJuego;
import es.deusto.ing.blockminers.gui.PantallaNumJugadores;
import es.deusto.ing.blockminers.logic.Juego;
import es.deusto.ing.blockminers.logic.Juego.Estado;

/** The desktop game, started as DesktopLauncher starts it (no camera), played by taps. */
public class JuegoEscritorioTest {

	private EntornoJuego e;
	private Juego j;

	@Before
	public void arrancar() {
		// True also resets salidaPedida to false, so an exit from an earlier test is not seen
		// here.
		EntornoJuego.prepararGdx(true);
		e = new EntornoJuego(new Main(null));
		j = e.juego();
	}

	private PantallaJuego pantallaJuego() {
		return (PantallaJuego) e.pantalla();
	}

	private int[] puntuacion() {
		return j.getPuntuacion();
	}

	/**
	 * CONFIG is on the menu but stays inactive.
	 */
	@Test
	public void arrancaConSplashYLuegoMenu() {
		assertNull(Main.androidLink);
		assertEquals(Estado.SPLASH, e.estado());
		e.pasarSplash();
		assertEquals(Estado.MENU, e.estado());
		for (String b : new String[] { "PLAY", "HELP", "EXIT" })
			assertTrue(b, e.objeto(b).isActivado());
		assertFalse(e.objeto("CONFIG").isActivado());
	}

	@Test
	public void menuAyudaYSalida() {
		e.pasarSplash();
		e.pulsar("HELP");
		assertEquals(Estado.HELP, e.estado());
		e.pulsar("OK");
		assertEquals(Estado.MENU, e.estado());

		e.pulsar("EXIT");
		assertEquals(Estado.EXIT, e.estado());
		e.pulsar("CANCEL");
		assertEquals(Estado.MENU, e.estado());
		assertFalse(EntornoJuego.salidaPedida);

		e.pulsar("EXIT");
		e.pulsar("OK");
		assertTrue(EntornoJuego.salidaPedida);
	}

	/**
	 * The player choice is single: choosing 3 deselects 2. It is also remembered after CANCEL, so
	 * the second OK starts with 3. The score array still has four entries of 50.
	 */
	@Test
	public void eleccionDeJugadores() {
		e.pasarSplash();
		e.pulsar("PLAY");
		PantallaNumJugadores pnj = (PantallaNumJugadores) e.pantalla();
		e.pulsar("OK");		// ninguno elegido: no pasa nada
		assertEquals(Estado.NUM_JUGADORES, e.estado());

		e.pulsar("2");
		e.pulsar("3");
		assertFalse(((SelectionButton) e.objeto("2")).isSeleccionado());
		assertEquals(3, pnj.getNumJugadores());

		e.pulsar("CANCEL");
		assertEquals(Estado.MENU, e.estado());
		e.pulsar("PLAY");
		e.pulsar("OK");
		assertEquals(Estado.JUEGO_QR, e.estado());
		assertEquals(3, j.getNumJugadores());
		assertArrayEquals(new int[] { 50, 50, 50, 50 }, puntuacion());
		assertEquals(0, j.getValorPrepNonce());
		assertEquals(0, j.getValorTotalNonce());
		assertEquals("__", j.getValorVisor());
	}

	/**
	 * Digits fill the two-place visor from the left, and each KEY_BS clears the last one filled.
	 */
	@Test
	public void tecladoYCartaJugada() {
		e.pasarSplash();
		e.empezarPartida(2);
		e.pulsar("KEY_4");
		e.pulsar("KEY_7");
		assertEquals("47", j.getValorVisor());
		e.pulsar("KEY_BS");
		assertEquals("4_", j.getValorVisor());
		e.pulsar("KEY_BS");
		assertEquals("__", j.getValorVisor());

		e.jugarCarta("07");		// carta 7: 2+3 monedas
		assertEquals(7, j.getCartasEnMesa().get(0).code);
		assertEquals(5, j.getValorTotalNonce());
		assertEquals(7, ((GameObjectFicha) e.objeto("fondo_ficha_con_mayor")).getCarta().code);
		assertEquals("__", j.getValorVisor());
	}

	/**
	 * Each code is refused: "00", the one-digit "5", and "07", which is already on the table. The
	 * error must be dismissed with ERROR_CODE before the next try. Another frame is rendered
	 * before each visibility check.
	 */
	@Test
	public void codigoErroneo() {
		e.pasarSplash();
		e.empezarPartida(2);
		e.jugarCarta("07");
		Button error = pantallaJuego().getErrorCodigo();
		for (String codigo : new String[] { "00", "5", "07" }) {
			e.jugarCarta(codigo);
			e.main.render();
			assertTrue(codigo, error.isVisible());
			e.pulsar("ERROR_CODE");
			assertFalse(codigo, error.isVisible());
		}
		assertEquals(1, j.getCartasEnMesa().size());
		assertEquals(5, j.getValorTotalNonce());
	}

	/**
	 * Scrolling up stops at 0. The tile is a double-click object, so the first tap leaves the
	 * table as is and only the second removes card 2. Card 3 then moves to index 1, and the total
	 * drops from 7 to 5.
	 */
	@Test
	public void mesaDesplazarYRetirarCarta() {
		e.pasarSplash();
		e.empezarPartida(2);
		e.jugarCarta("01");
		e.jugarCarta("02");
		e.jugarCarta("03");		// total 2+2+3
		assertEquals(1, j.getPrimeraCartaEnFichasVisibles());
		e.pulsar("KEY_UP");
		assertEquals(0, j.getPrimeraCartaEnFichasVisibles());
		e.pulsar("KEY_UP");
		assertEquals(0, j.getPrimeraCartaEnFichasVisibles());
		e.pulsar("KEY_DOWN");
		assertEquals(1, j.getPrimeraCartaEnFichasVisibles());

		GameObject ficha = e.objeto("fondo_ficha_con_mayor");	// muestra la carta 2
		e.tocar(ficha.getX() + 10, ficha.getY() + 10);
		assertEquals(3, j.getCartasEnMesa().size());
		e.tocar(ficha.getX() + 10, ficha.getY() + 10);
		assertEquals(2, j.getCartasEnMesa().size());
		assertEquals(3, j.getCartasEnMesa().get(1).code);
		assertNotNull(j.getListaCartas().get(1));
		assertEquals(5, j.getValorTotalNonce());
	}

	@Test
	public void minarBloque() {
		e.pasarSplash();
		e.empezarPartida(2);
		e.jugarCarta("01");
		e.jugarCarta("02");		// total 4
		e.pulsar("KEY_0");
		e.pulsar("KEY_5");		// carta 5: 3+1 monedas, nonce 6; 4+6 acaba en 0
		e.pulsar("KEY_MINE");
		assertTrue(j.getCartasEnMesa().isEmpty());
		// -1 stands for an empty table.
		assertEquals(-1, j.getPrimeraCartaEnFichasVisibles());
		assertEquals(6, j.getValorPrepNonce());
		assertEquals(6, j.getValorTotalNonce());
		assertArrayEquals(new int[] { 53, 47, 51, 49 }, puntuacion());

		e.pulsar("KEY_MINE");	// visor vacío: espera un QR
		e.main.render();
		assertTrue(pantallaJuego().getEsperandoMinadoQR().isVisible());
		e.pulsar("WAITING_MINE_QR");
		assertFalse(pantallaJuego().getEsperandoMinadoQR().isVisible());
	}

	/**
	 * Neither failed mining changes the scores or the table. The error button stays visible until
	 * ERROR_MINE is tapped.
	 */
	@Test
	public void minadoFallido() {
		e.pasarSplash();
		e.empezarPartida(2);
		Button error = pantallaJuego().getErrorMinado();
		e.jugarCarta("01");
		e.pulsar("KEY_0");
		e.pulsar("KEY_2");
		e.pulsar("KEY_MINE");	// una carta en mesa, dos jugadores: pocas
		e.main.render();
		assertTrue(error.isVisible());
		e.pulsar("ERROR_MINE");
		assertFalse(error.isVisible());
		assertEquals(1, j.getCartasEnMesa().size());

		e.jugarCarta("02");		// total 4
		e.pulsar("KEY_0");
		e.pulsar("KEY_3");		// carta 3: 2+1 monedas, nonce 4; 4+4 no acaba en 0
		e.pulsar("KEY_MINE");
		e.main.render();
		assertTrue(error.isVisible());
		assertEquals(2, j.getCartasEnMesa().size());
		assertNotNull(j.getListaCartas().get(2));
		assertEquals(4, j.getValorTotalNonce());
		assertEquals(0, j.getPrimeraCartaEnFichasVisibles());
		assertArrayEquals(new int[] { 50, 50, 50, 50 }, puntuacion());
	}

	/**
	 * Stealing from Blockade lowers the second entry by 5, from 50 to 45. With no target chosen,
	 * OK is inactive and tapping it keeps STEALING. CANCEL after choosing Argonaut changes no
	 * score.
	 */
	@Test
	public void robar() {
		e.pasarSplash();
		e.empezarPartida(2);
		e.pulsar("KEY_STEAL");
		assertEquals(Estado.STEALING, e.estado());
		e.pulsar("Blockade");
		e.pulsar("OK");
		assertEquals(Estado.JUEGO_QR, e.estado());
		assertArrayEquals(new int[] { 50, 45, 50, 50 }, puntuacion());

		e.pulsar("KEY_STEAL");	// otra vez: nadie elegido, OK desactivado
		assertFalse(e.objeto("OK").isActivado());
		e.pulsar("OK");
		assertEquals(Estado.STEALING, e.estado());
		e.pulsar("Argonaut");
		e.pulsar("CANCEL");
		assertEquals(Estado.JUEGO_QR, e.estado());
		assertArrayEquals(new int[] { 50, 45, 50, 50 }, puntuacion());
	}

	/**
	 * Scores read on the end screen are in player order, with Cyberain as the third entry. CANCEL
	 * resumes the game with its table kept. OK returns to the menu, and a new game clears the
	 * table and resets every score to 50.
	 */
	@Test
	public void finDePartida() {
		e.pasarSplash();
		e.empezarPartida(2);
		e.pulsar("KEY_STEAL");
		e.pulsar("Cyberain");
		e.pulsar("OK");
		e.jugarCarta("01");
		e.pulsar("KEY_EXIT");
		assertEquals(Estado.END_GAME, e.estado());
		PantallaEndgame fin = (PantallaEndgame) e.pantalla();
		String[] textos = new String[4];
		for (int i = 0; i < 4; i++) textos[i] = fin.getTextoPlayer(i).getTexto();
		assertArrayEquals(new String[] { "50", "50", "45", "50" }, textos);

		e.pulsar("CANCEL");
		assertEquals(Estado.JUEGO_QR, e.estado());
		assertEquals(1, j.getCartasEnMesa().size());
		e.pulsar("KEY_EXIT");
		e.pulsar("OK");
		assertEquals(Estado.MENU, e.estado());

		e.pulsar("PLAY");
		e.pulsar("OK");			// sigue elegido el 2
		assertEquals(Estado.JUEGO_QR, e.estado());
		assertTrue(j.getCartasEnMesa().isEmpty());
		assertArrayEquals(new int[] { 50, 50, 50, 50 }, puntuacion());
	}

	/**
	 * The menu corner at (10,10) toggles GameObject.VER_POSICION_ROJO on each tap and leaves
	 * Juego.DEBUG_VISUAL off.
	 */
	@Test
	public void esquinaDeDepuracion() {
		e.pasarSplash();
		e.tocar(10, 10);
		assertTrue(GameObject.VER_POSICION_ROJO);
		e.tocar(10, 10);
		assertFalse(GameObject.VER_POSICION_ROJO);
		assertFalse(Juego.DEBUG_VISUAL);
	}

	/**
	 * The expected numbers match the arithmetic 1920×9/16 = 1080 and (1200−1080)/2 = 60. The play
	 * after the resize checks that input still reaches the keypad. The matrix checks compare the
	 * camera with the batch projection set in Pantalla.render.
	 */
	@Test
	public void redimensionar() {
		e.pasarSplash();
		e.redimensionar(1200, 1920);
		assertEquals(1080, j.ANCHO_DIBUJO);
		assertEquals(60, j.OFFSET_X);
		assertEquals(1080, (int) e.objeto("fondo").getWidth());
		// el primer fotograma tras el cambio ya se dibuja con la cámara de y hacia abajo
		assertArrayEquals(j.getOrthographicCamera().combined.val, j.getSpriteBatch().getProjectionMatrix().val, 0f);
		e.empezarPartida(2);
		e.jugarCarta("01");
		assertEquals(1, j.getCartasEnMesa().size());
		e.redimensionar(600, 960);
		assertArrayEquals(j.getOrthographicCamera().combined.val, j.getSpriteBatch().getProjectionMatrix().val, 0f);
	}
}
