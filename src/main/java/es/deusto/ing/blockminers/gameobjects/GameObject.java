/*
 * Wraps a LibGDX sprite for a drawable game element, optionally built from an image file. It keeps
 * that file and its unscaled texture so the element can be resized again later. Scaling redraws
 * the file into a pixmap of the target size and makes a new texture from it, and every sprite made
 * here is flipped vertically. Hit tests, positioning and drawing all use the current sprite, and a
 * static flag adds a red outline to each drawn object.
 */
package es.deusto.ing.blockminers.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;

import es.deusto.ing.blockminers.Utils;
import es.deusto.ing.blockminers.logic.Juego;

/**
 * Objeto del juego: texto, sprite, imagen...
 */
public class GameObject {

	public static boolean VER_POSICION_ROJO = false;

	protected Sprite sprite;
	protected boolean visible = true;
	protected TipoElemento tipo;

	protected FileHandle fileOriginal;
	protected Texture texturaOriginal;
	protected String nombre;

	/**
	 * Loads the texture and takes the name from the path: the part after the last slash (or last
	 * backslash if there is no slash), minus its last extension. So "img/boton_jugar.png" becomes
	 * "boton_jugar" and "a.b.png" becomes "a.b". A null path leaves file, texture and name null.
	 */
	private GameObject(TipoElemento tipo, String fileImg, boolean sinPosicionar) {
		this.tipo = tipo;

		if (fileImg == null) {
			this.fileOriginal = null;
			this.texturaOriginal = null;
			this.nombre = null;
		} else {
			fileOriginal = Gdx.files.internal(fileImg);
			texturaOriginal = new Texture(fileOriginal);

			// Sin rutas de fichero
			int posBarra;
			nombre = fileImg;
			posBarra = nombre.lastIndexOf("/");
			if (posBarra == -1)
				posBarra = nombre.lastIndexOf("\\");
			if (posBarra != -1)
				nombre = nombre.substring(posBarra + 1);

			// Sin extensión
			int posPunto = nombre.lastIndexOf('.');
			if (posPunto != -1)
				nombre = nombre.substring(0, posPunto);
		}
	}

	public GameObject(TipoElemento tipo, String fileImg) {
		this(tipo, fileImg, true);
		if (texturaOriginal == null) {
			this.sprite = new Sprite();
		} else {
			this.sprite = new Sprite(texturaOriginal);
		}
		this.sprite.setFlip(false, true);
	}

	public GameObject(TipoElemento tipo, String fileImg, int anchura, int altura, boolean mantenAspectRatio) {
		this(tipo, fileImg, true);
		// Without a file the sprite has no texture, but it still gets the requested size, so its
		// bounds and hit tests use that size.
		if (fileOriginal == null) {
			sprite = new Sprite();
			sprite.setSize(anchura, altura);
		} else {
			Texture texturaEscalada = getTexturaEscalada(fileOriginal, texturaOriginal, anchura, altura,
					mantenAspectRatio);
			this.sprite = new Sprite(texturaEscalada);
		}
		this.sprite.setFlip(false, true);
	}


	/**
	 * Builds a new sprite, so its position resets and has to be set again. The scaled texture it
	 * replaces is disposed.
	 */
	public void reescalar(int anchura, int altura, boolean mantenAspectRatio) {
		if (fileOriginal != null) {
			// The original texture stays alive as the source for later rescales; only a scaled
			// copy is disposed.
			if (sprite.getTexture() != texturaOriginal)
				sprite.getTexture().dispose();
			Texture texturaEscalada = getTexturaEscalada(fileOriginal, texturaOriginal, anchura, altura,
					mantenAspectRatio);
			sprite = new Sprite(texturaEscalada);
			sprite.setFlip(false, true);
		} else {
			if (sprite == null)
				sprite = new Sprite();

			sprite.setSize(anchura, altura);
		}
	}

	public void reescalar(float anchura, float altura, boolean mantenAspectRatio) {
		// The cast truncates, so 99.9 becomes 99.
		reescalar((int) anchura, (int) altura, mantenAspectRatio);
	}

	/**
	 * Crea una textura escalada a partir del fichero original. Lanza excepción
	 * si la anchura o la altura no son positivas
	 */
	protected static Texture getTexturaEscalada(FileHandle fileHandle, Texture textura, int anchura, int altura,
												boolean mantenAspectRatio) {
		if (anchura <= 0 || altura <= 0)
			throw new NullPointerException("Error en getTexturaEscalada, anchura " + anchura + " - altura " + altura);

		// Example: a 200x100 texture asked for 100x100 gives ratios 0.5 and 1.0, so width rules
		// and height becomes 50. Asked for 300x100, it gives 1.5 and 1.0, so width becomes 200.
		// Equal ratios take the second branch.
		if (mantenAspectRatio) {
			double ratioAnch = (anchura * 1.0) / textura.getWidth();
			double ratioAlt = (altura * 1.0) / textura.getHeight();

			if (ratioAnch < ratioAlt) { // manda la anchura
				altura = (int) Math.round(textura.getHeight() * ratioAnch);
			} else {
				anchura = (int) Math.round(textura.getWidth() * ratioAlt);
			}
		}

		// The file is decoded again for its pixels; the texture argument only supplies the
		// original size.
		Pixmap pixmapOriginal = new Pixmap(fileHandle);
		Pixmap pixmapEscalado = new Pixmap(anchura, altura, pixmapOriginal.getFormat());

		pixmapEscalado.drawPixmap(pixmapOriginal, 0, 0, pixmapOriginal.getWidth(), pixmapOriginal.getHeight(), 0, 0,
				pixmapEscalado.getWidth(), pixmapEscalado.getHeight());

		Texture texturaEscalada = new Texture(pixmapEscalado);
		// Both pixmaps are freed here; the caller owns the returned texture and must dispose of
		// it.
		pixmapOriginal.dispose();
		pixmapEscalado.dispose();
		return texturaEscalada;
	}

	public TipoElemento getTipo() {
		return tipo;
	}

	public String getNombre() {
		return nombre;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public float getWidth() {
		return sprite.getWidth();
	}

	public float getHeight() {
		return sprite.getHeight();
	}

	public float getX() {
		return sprite.getX();
	}

	public float getY() {
		return sprite.getY();
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isActivado() {
		// Only visibility counts here; Button adds its own enabled flag.
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void draw(SpriteBatch batch) {
		if (!visible)
			return;

		// Uses getSprite rather than the field, so subclasses choose which image is drawn.
		getSprite().draw(batch);

		if (VER_POSICION_ROJO) {
			// The sprite batch is ended before the shape renderer draws and begun again
			// afterwards, so the two renderers are never active together. The outline is inset by
			// one pixel and uses the current game's camera.
			batch.end();

			ShapeRenderer shapeRenderer = new ShapeRenderer();
			shapeRenderer.setProjectionMatrix(Juego.juegoActual.getOrthographicCamera().combined);
			shapeRenderer.setAutoShapeType(true);
			shapeRenderer.begin();
			shapeRenderer.setColor(Color.RED);
			shapeRenderer.rect(sprite.getX() + 1, sprite.getY() + 1, sprite.getWidth() - 2, sprite.getHeight() - 2);
			shapeRenderer.end();
			shapeRenderer.dispose();

			batch.begin();
		}
	}

	public boolean puntoDentro(int x, int y) {
		// Edges count as inside: a sprite at x 10 with width 50 accepts x from 10 to 60.
		return  (x >= sprite.getX() && x <= sprite.getX() + sprite.getWidth()
				&& y >= sprite.getY() && y <= sprite.getY() + sprite.getHeight());
	}

	public boolean puntoDentro(Vector3 punto) {
		int x = Utils.getX(punto);
		int y = Utils.getY(punto);

		return this.puntoDentro(x, y);
	}

	public void setPosition(float x, float y) {
		sprite.setPosition(x, y);
	}

	public void setCenterPosition(float x, float y) {
		// Centring uses the current size: width 40 centred at 100 puts x at 80.
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " " + getNombre() +
				" (" + sprite.getX() + "," + sprite.getY() + " [" + sprite.getWidth() + "," + sprite.getHeight() + "]";
	}
}
