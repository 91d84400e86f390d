/*
 * Draws an image sprite and then writes its text over it, using the font shared with the text-only
 * element. Colour is set on that shared font on every draw, so each object shows its own colour
 * whatever was drawn before.
 */
package es.deusto.ing.blockminers.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

public class GameObjectTexto extends GameObject {

	protected Color fontColor = Color.BLACK;
	/**
	 * The font is GameObjectSoloTexto's shared one; draw() sets its colour and scale every time.
	 */
	private BitmapFont font = GameObjectSoloTexto.DEFAULT_FONT;
	protected int offset = 0;

	protected String texto;

	public GameObjectTexto(TipoElemento tipo, String fileImg) {
		super(tipo, fileImg);
	}
	
	public GameObjectTexto(TipoElemento tipo, String fileImg, int anchura,
			int altura, boolean mantenAspectRatio) {
		super(tipo, fileImg, anchura, altura, mantenAspectRatio);
		// This constructor starts with empty text, while the other leaves it null. Draw treats
		// both cases as an empty string.
		texto = "";
	}

	public void setTextColor(Color fontColor) {
		this.fontColor = fontColor;
	}

	public void setTextOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (!visible)
			return;
		// The image is drawn first, so the text appears on top of it.
		getSprite().draw(batch);
		font.setColor(fontColor);
		// Fixed scale 4, 60 px below the sprite top, centred and wrapped to the sprite width.
		font.getData().setScale(4);
		font.draw(batch, texto == null ? "" : texto, getSprite().getX() + offset, getSprite().getY() + 60,
				getSprite().getWidth(), Align.center, true);
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	@Override
	public String toString() {
		return super.toString() + " " + texto;
	}

}
