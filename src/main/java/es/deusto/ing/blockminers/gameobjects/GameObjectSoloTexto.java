/*
 * Draws a text-only element with no image file, so its sprite only gives the box that places the
 * text and sets its wrap width. The two default fonts are static and shared by every instance.
 * Because of this, draw pushes this object's colour and scale into the font each time, so settings
 * left by another object never carry over. Setting the static flag adds a red outline of the box
 * to check layout.
 */
package es.deusto.ing.blockminers.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

import es.deusto.ing.blockminers.logic.Juego;

public class GameObjectSoloTexto extends GameObject {

	/**
	 * The true argument makes the font flip its glyphs vertically.
	 */
	public static final BitmapFont DEFAULT_FONT = new BitmapFont(Gdx.files.internal("imgs/fonts/geforce.fnt"), true);
	public static final BitmapFont DEFAULT_BIG_FONT = new BitmapFont(Gdx.files.internal("imgs/fonts/geforce64.fnt"), true);
	public static boolean VER_POSICION_ROJO = false;

	protected Color fontColor = Color.BLACK;
	protected int offset = 0;
	protected String texto;
	private float scale = 1;
	private int align = Align.center;
	private BitmapFont font;

	public GameObjectSoloTexto(TipoElemento tipo) {
		super(tipo, null);
		this.font = DEFAULT_FONT;
	}

	public GameObjectSoloTexto(TipoElemento tipo, int anchura, int altura,
			boolean mantenAspectRatio) {
		super(tipo, null, anchura, altura, mantenAspectRatio);
		// The box size is taken straight from the given width and height.
		sprite.setSize(anchura, altura);
		this.font = DEFAULT_FONT;
	}

	public GameObjectSoloTexto(TipoElemento tipo, String textoInicial) {
		super(tipo, null);
		this.font = DEFAULT_FONT;
		texto = textoInicial;
	}

	public void setFont(BitmapFont font) {
		this.font = font;
	}

	public void setTextColor(Color fontColor) {
		this.fontColor = fontColor;
	}

	public void setTextOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (!visible) return;

		if (VER_POSICION_ROJO) {
			// Dibuja el contorno del elemento en rojo para depurar su posición.
			batch.end();
			ShapeRenderer shapeRenderer = new ShapeRenderer();
			// Using the game's camera matrix puts the outline in the same coordinates as the
			// sprites.
			shapeRenderer.setProjectionMatrix(Juego.juegoActual.getOrthographicCamera().combined);
			shapeRenderer.setAutoShapeType(true);
			shapeRenderer.begin();
			shapeRenderer.setColor(Color.RED);
			shapeRenderer.rect(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
			shapeRenderer.end();
			shapeRenderer.dispose();
			batch.begin();
		}

		font.setColor(fontColor);
		font.getData().setScale(scale);
		// With wrap on, lines break at the sprite width and are aligned within it. A null text is
		// drawn as an empty string.
		font.draw(batch, texto == null ? "" : texto, getSprite().getX()
				+ offset, getSprite().getY(), getSprite().getWidth(),
				align, true);
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public float getFontScale() {
		return scale;
	}

	public void setFontScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Takes a libGDX Align constant. The default is Align.center.
	 */
	public void setAlign(int hAlign) {
		align = hAlign;
	}

	@Override
	public String toString() {
		return super.toString() + " " + texto;
	}

}
