/*
 * Image button that turns a press and release into a click and shows a normal, pressed or off
 * image. touchDown inside the bounds records when and where the press started. touchUp inside then
 * counts it as a click only if it was quick and moved little, and getSprite reads the same press
 * state to pick the image. When the button is disabled or hidden, both touch methods clear the
 * click and do nothing else.
 */
package es.deusto.ing.blockminers.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

/** Botón */
public class Button extends GameObject implements Clickable {

	public static final int DESP_CLICK_PIXELS = 40; // Tiene que hacer click en
													// menos de ~40x40 px
	public static final int TIEMPO_CLICK_MS = 1000; // Si han tocado menos de un
													// segundo

	protected Texture texturaDown;
	protected Sprite spriteDown;
	protected Sprite spriteOff;

	/**
	 * Press start time in ms, or -1 when no press is in progress.
	 */
	protected long tiempoTouchDown = -1;
	/**
	 * -100000 means no press position is pending; getSprite checks against this value.
	 */
	protected int xMouseDown = -100000;
	protected int yMouseDown;
	protected boolean clicked = false;
	protected boolean activado = true;

	protected FileHandle fileDown, fileOff;
	protected Texture texturaOff;

	protected String name;

	public Button(TipoElemento tipo, String fileImg, String fileImgDown) {
		super(tipo, fileImg);
		Texture textura = new Texture(fileImgDown);

		spriteDown = new Sprite(textura);
		spriteDown.setFlip(false, true);
	}

	public Button(TipoElemento tipo, String fileImg, String fileImgDown, int anchura, int altura, boolean mantenAspectRatio) {
		super(tipo, fileImg, anchura, altura, mantenAspectRatio);
		fileDown = Gdx.files.internal(fileImgDown);
		texturaDown = new Texture(fileDown);

		Texture texturaEscalada = getTexturaEscalada(fileDown, texturaDown, anchura, altura, mantenAspectRatio);
		// The pressed image is scaled exactly like the normal one, so both cover the same area.
		spriteDown = new Sprite(texturaEscalada);
		spriteDown.setFlip(false, true);
	}

	public Button(TipoElemento tipo, String fileImg, String fileImgDown, String fileImgOff, int anchura, int altura,
				  boolean mantenAspectRatio) {
		this(tipo, fileImg, fileImgDown, anchura, altura, mantenAspectRatio);

		// The off image is optional; without it, getSprite never shows a disabled look.
		if (fileImgOff != null) {
			fileOff = Gdx.files.internal(fileImgOff);
			texturaOff = new Texture(fileOff);
			Texture texturaEscalada = getTexturaEscalada(fileOff, texturaOff, anchura, altura, mantenAspectRatio);
			spriteOff = new Sprite(texturaEscalada);
			spriteOff.setFlip(false, true);
		}
	}

	public Button(String nombre, TipoElemento tipo, String fileImg, String fileImgDown, String fileImgOff, int anchura, int altura,
				  boolean mantenAspectRatio) {
		this(tipo, fileImg, fileImgDown, fileImgOff, anchura, altura, mantenAspectRatio);
		// Replaces the name taken from the image file.
		this.nombre = nombre;
	}

	@Override
	public void reescalar(int anchura, int altura, boolean mantenAspectRatio) {
		super.reescalar(anchura, altura, mantenAspectRatio);
		// The pressed and off sprites are rebuilt from their source files and their old scaled
		// textures disposed, so all three images keep the same size.
		Texture texturaEscalada = getTexturaEscalada(fileDown, texturaDown, anchura, altura, mantenAspectRatio);
		spriteDown.getTexture().dispose();
		spriteDown = new Sprite(texturaEscalada);
		spriteDown.setFlip(false, true);

		if (texturaOff != null) {
			spriteOff.getTexture().dispose();
			texturaEscalada = getTexturaEscalada(fileOff, texturaOff, anchura, altura, mantenAspectRatio);
			spriteOff = new Sprite(texturaEscalada);
			spriteOff.setFlip(false, true);
		}
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Keeping all three sprites at one position stops the image jumping when getSprite
		// switches between them.
		spriteDown.setPosition(x, y);
		if (spriteOff != null)
			spriteOff.setPosition(x, y);
	}

	@Override
	public void touchDown(int x, int y) {
		if (!isActivado()) {
			clicked = false;
			return;
		}

		if (puntoDentro(x, y)) {
			tiempoTouchDown = System.currentTimeMillis();
			xMouseDown = x;
			yMouseDown = y;
		} else {
			xMouseDown = -100000;
			tiempoTouchDown = -1;
			clicked = false;
		}
	}

	@Override
	public boolean touchUp(int x, int y) {
		if (!isActivado()) {
			clicked = false;
			return false;
		}
		
		if (puntoDentro(x, y)) {
			long tiempoTouchUp = System.currentTimeMillis();
			// Example: a press at (100,100) released at (130,90) after 800 ms is a click. Released
			// after 1200 ms, or with no earlier press (start -1), it is not.
			if ((tiempoTouchUp - tiempoTouchDown) <= TIEMPO_CLICK_MS && Math.abs(x - xMouseDown) <= DESP_CLICK_PIXELS
					&& Math.abs(y - yMouseDown) <= DESP_CLICK_PIXELS)
				clicked = true;
			else
				clicked = false;
			tiempoTouchDown = -1;
		} else {
			tiempoTouchDown = -1;
			clicked = false;
		}
		return clicked;
	}

	@Override
	public boolean isClicked() {
		return clicked;
	}

	@Override
	public void resetClicked() {
		tiempoTouchDown = -1;
		clicked = false;
	}

	@Override
	public Sprite getSprite() {
		// After touchUp the start time is -1 but the press x is still set. One more call therefore
		// returns the pressed image and then clears x, so the pressed look lasts one draw past the
		// release.
		if (!activado && spriteOff != null) {
			return spriteOff;
		} else {
			if (tiempoTouchDown < 0 && xMouseDown <= -100000) {
				return sprite;
			} else {
				if (tiempoTouchDown < 0)
					xMouseDown = -100000;
				return spriteDown;
			}
		}
	}

	@Override
	public boolean isActivado() {
		return activado && visible;
	}

	public void setActivado(boolean activado) {
		this.activado = activado;
	}
}
