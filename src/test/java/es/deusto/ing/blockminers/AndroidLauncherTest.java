/*
 * Robolectric tests of the Android start and of reading card QR codes through the camera. Each
 * test builds and sets up an AndroidLauncher activity, so the game is already initialised against
 * the shared AccionesCamara. The camera test registers fake cameras, runs the game in the
 * EntornoJuego environment with Gdx.app kept as the activity, and feeds the opened Camera NV21
 * frames drawn by fotograma. These frames reach the game through the CameraSource and
 * BarcodeScannerProcessor classes. The last test calls AccionesCamara directly with fake Barcodes
 * to check its repeat filter.
 */
package es.deusto.ing.blockminers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;

import com.badlogic.gdx.Gdx;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import es.deusto.ing.blockminers.enlaceQR.AccionesCamara;
import es.deusto.ing.blockminers.gui.PantallaJuego;
import es.deusto.ing.blockminers.logic.Juego;

/** The Android start, and the cards' QR codes read by its camera. */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	private AndroidLauncher launcher;

	@Before
	public void lanzar() {
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	/**
	 * Cameras registered in one test would otherwise still be listed in the next.
	 */
	@After
	public void quitarCamaras() {
		ShadowCamera.clearCameraInfo();
	}

	@Test
	public void arranqueConLaCamaraEnlazada() {
		// initialize sets Gdx.app to the activity itself.
		assertSame(launcher, Gdx.app);
		assertTrue(launcher.getApplicationListener() instanceof Main);
		assertSame(AccionesCamara.accionesCamara, Main.androidLink);
		// el enlace conoce al lanzador: le pide el permiso de cámara
		assertFalse(Main.androidLink.inicioCamara());	// no hay cámaras
		assertArrayEquals(new String[] { Manifest.permission.CAMERA },
				shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void cartaYMinadoPorQR() throws Exception {
		// Camera 0 keeps the default (back) facing and camera 1 faces front. The assertion below
		// shows the game opens the front one.
		Camera.CameraInfo info = new Camera.CameraInfo();
		ShadowCamera.addCameraInfo(0, info);
		info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, info);
		// The permission is granted before the game starts, so starting the camera can open it
		// instead of asking.
		shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// False keeps the activity as Gdx.app and only swaps files, audio, input, graphics and GL.
		EntornoJuego.prepararGdx(false);
		EntornoJuego e = new EntornoJuego((Main) launcher.getApplicationListener());
		e.pasarSplash();
		e.empezarPartida(2);
		Juego j = e.juego();
		Camera camara = ShadowCamaraAbierta.abierta;
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		byte[] ab = fotograma("ab-AB 1", camara);	// carta 2: 1+1 monedas
		shadowOf(camara).invokePreviewCallback(ab);
		assertEquals(2, j.getCartasEnMesa().get(0).code);
		assertEquals(2, j.getValorTotalNonce());
		// No clock time passes between the two identical frames, and the second one adds no card.
		shadowOf(camara).invokePreviewCallback(ab);
		assertEquals(1, j.getCartasEnMesa().size());

		e.jugarCarta("01");
		assertEquals(4, j.getValorTotalNonce());
		// With an empty visor, KEY_MINE waits for a card by QR instead of mining at once.
		e.pulsar("KEY_MINE");
		e.main.render();
		assertTrue(((PantallaJuego) e.pantalla()).getEsperandoMinadoQR().isVisible());
		shadowOf(camara).invokePreviewCallback(fotograma("AE", camara));	// carta 5, nonce 6
		assertTrue(j.getCartasEnMesa().isEmpty());
		assertEquals(6, j.getValorPrepNonce());
		assertArrayEquals(new int[] { 50, 50, 50, 50 }, j.getPuntuacion());	// 1 y 2 se anulan
		assertFalse(((PantallaJuego) e.pantalla()).getEsperandoMinadoQR().isVisible());

		// The sum reaches 13 as 6+5+2.
		e.jugarCarta("07");		// total 6+5
		e.jugarCarta("12");		// total 13; la carta 12 (nonce 7) ya está en mesa: no mina
		e.pulsar("KEY_MINE");
		// The frame arrives while the game waits for a mining card. That card is already on the
		// table, so the table, the total and the error shown below are the expected result.
		shadowOf(camara).invokePreviewCallback(fotograma("AL", camara));
		e.main.render();
		assertEquals(2, j.getCartasEnMesa().size());
		assertEquals(13, j.getValorTotalNonce());
		assertTrue(((PantallaJuego) e.pantalla()).getErrorMinado().isVisible());
		e.pulsar("ERROR_MINE");

		// Leaving from the end screen with OK must free the camera.
		e.pulsar("KEY_EXIT");
		e.pulsar("OK");
		assertTrue(shadowOf(camara).isReleased());
	}

	@Test
	public void mismoCodigoSoloTrasMasDeTresSegundos() {
		// Robolectric's clock moves only by advanceBy, so the gaps are exact. A repeat 3000 ms
		// later is dropped, one 3001 ms later is passed on, and a different code passes at once.
		List<String> leidos = new ArrayList<>();
		AccionesCamara acciones = new AccionesCamara();
		acciones.setCallbackQRLeido(leidos::add);
		acciones.encontradoBarcode(barcode("AB"));
		ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
		acciones.encontradoBarcode(barcode("AB"));
		ShadowSystemClock.advanceBy(Duration.ofMillis(3001));
		acciones.encontradoBarcode(barcode("AB"));
		acciones.encontradoBarcode(barcode("AC"));
		assertEquals(Arrays.asList("AB", "AB", "AC"), leidos);
	}

	/**
	 * Methods ending in "Value" (display and raw value) return the text, int methods return
	 * FORMAT_QR_CODE, and the rest return null.
	 */
	private static Barcode barcode(String texto) {
		return new Barcode((BarcodeSource) Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(),
				new Class<?>[] { BarcodeSource.class }, (p, m, a) -> m.getName().endsWith("Value") ? texto
						: m.getReturnType() == int.class ? Barcode.FORMAT_QR_CODE : null));
	}

	/** An NV21 preview frame of the camera's size holding a QR code of the text. */
	private static byte[] fotograma(String texto, Camera camara) throws Exception {
		Camera.Size t = camara.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, t.width, t.height);
		// NV21 holds a full-size Y plane followed by interleaved chroma at a quarter size each, so
		// width×height×3/2 bytes. For a 4×2 frame that is 8 + 4 = 12.
		byte[] nv21 = new byte[t.width * t.height * 3 / 2];
		// 128 is neutral chroma. Only the Y bytes are overwritten below, so the chroma bytes stay
		// grey.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < t.height; y++)
			for (int x = 0; x < t.width; x++)
				nv21[y * t.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
		return nv21;
	}
}
