package es.deusto.ing.blockminers.gameobjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import es.deusto.ing.blockminers.logic.Carta;
import es.deusto.ing.blockminers.logic.Jugador;

/**
 * Ficha con una carta y las acciones permitidas por esa carta de forma gráfica.
 *
 */
@SuppressWarnings("rawtypes")
public class GameObjectFicha extends GameObject implements
		DoubleClickable {

	public static final int TIEMPO_CLICK_MS = 1000; // ms
	public static final int DESP_CLICK_PIXELS = 40; // pixels

	/**
	 * Reference sprite width, in pixels, for all offsets below. Every offset is scaled by sprite
	 * width / 650, so a 325 px wide ficha uses a scale of 0.5 (inicioX 24, tamanyoFicha 106.5).
	 */
	private static final float escalaRefX = 650f;
	// X: inicio en pixels, distancia en pixels, ancho y alto del tamaño de ficha completa:
	private static final float inicioX = 48f, distanciaX = 343f, tamanyoFicha = 213f;
	// Y: inicio en pixels y distancia en pixels:
	private static final float inicioY = 38f, distanciaY = 222f;

	/**
	 * Indexed by Jugador ordinal. draw() looks up the images through the ordinals of the card's
	 * from/to players.
	 */
	private static GameObject[] personajes = new GameObject[Jugador.values().length];

	private static GameObject[] numerosGamecoins = new GameObject[3];

	protected int alto = -1, ancho = -1;

	static {
		// Personajes disponibles:
		personajes[0] =
				new GameObject(TipoElemento.PLAYER, "imgs/gui/play/playerA.png");
		personajes[1] =
				new GameObject(TipoElemento.PLAYER, "imgs/gui/play/playerB.png");
		personajes[2] =
				new GameObject(TipoElemento.PLAYER, "imgs/gui/play/playerC.png");
		personajes[3] =
				new GameObject(TipoElemento.PLAYER, "imgs/gui/play/playerD.png");

		// Números de gamecoins:
		numerosGamecoins[0] = new GameObject(TipoElemento.OTROS, "imgs/gui/play/03-play-transaccion-1.png"); // Número 1
		numerosGamecoins[1] = new GameObject(TipoElemento.OTROS, "imgs/gui/play/03-play-transaccion-2.png"); // Número 2
		numerosGamecoins[2] = new GameObject(TipoElemento.OTROS, "imgs/gui/play/03-play-transaccion-3.png"); // Número 3
	}

	public GameObjectFicha(TipoElemento tipo, String fileImg) {
		super(tipo, fileImg);
	}

	public GameObjectFicha(TipoElemento tipo, String fileImg, int anchura,
			int altura, boolean mantenAspectRatio) {
		super(tipo, fileImg, anchura, altura, mantenAspectRatio);
	}


	public Carta carta;

	public void setCarta(Carta carta) {
		this.carta = carta;
	}
	
	/**
	 * Retorna la carta en sí.
	 */
	public Carta getCarta() {
		return this.carta;
	}
	
	/**
	 * Indica si la ficha no tiene carta asignada.
	 * @return true si no hay carta
	 */
	public boolean esNula() {
		return this.carta == null;
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (!visible)
			return;

		super.draw(batch);

		if (this.carta != null) {
			// Keeps the player layout proportional to whatever width the ficha sprite currently
			// has.
			float escala = getSprite().getWidth() / escalaRefX;
			// Averiguar la ubicación adecuada:
			float iniX = inicioX * escala, iniY = inicioY * escala, tamFicha =
					tamanyoFicha * escala, disX = distanciaX * escala, disY = distanciaY
					* escala;

			// Grid of four slots: from1/to1 on the first row, from2/to2 on the row disY below. The
			// destination column sits disX to the right of the origin column.
			int origen1 = this.carta.from1.ordinal();
			int destino1 = this.carta.to1.ordinal();
			int origen2 = this.carta.from2.ordinal();
			int destino2 = this.carta.to2.ordinal();
			// Establecer ubicación del sprite en la ficha y dibujarlo:
			personajes[origen1].getSprite().setBounds(sprite.getX() + iniX, // X
					sprite.getY() + iniY, // Y
					tamFicha, tamFicha); // Ancho y alto
			personajes[destino1].getSprite().setBounds(sprite.getX() + iniX + disX, // X
					sprite.getY() + iniY, // Y
					tamFicha, tamFicha); // Ancho y alto
			personajes[origen2].getSprite().setBounds(sprite.getX() + iniX, // X
					sprite.getY() + iniY + disY, // Y
					tamFicha, tamFicha); // Ancho y alto
			personajes[destino2].getSprite().setBounds(sprite.getX() + iniX + disX, // X
					sprite.getY() + iniY + disY, // Y
					tamFicha, tamFicha); // Ancho y alto

			personajes[origen1].getSprite().draw(batch);
			personajes[destino1].getSprite().draw(batch);
			personajes[origen2].getSprite().draw(batch);
			personajes[destino2].getSprite().draw(batch);

			int valArriba = this.carta.coins1;
			int valAbajo = this.carta.coins2;
			// Se escala linealmente con respecto al tamaño de la ficha.
			float alturaNumeroConRespectoAFicha = 0.5f; // Relación entre el tamaño del número y la ficha.
			// 0.5631 is the width-to-height ratio of the number images. At scale 1 the height is
			// 106.5 and the width about 59.97.
			float alturaNumero = tamFicha * alturaNumeroConRespectoAFicha,
					anchuraNumero = alturaNumero * 0.5631f;

			// "Espacio" entre los dos personajes:
			float entreFichas = ((int)disX - tamFicha);
			// The number is centred in the gap between the two columns. At scale 1 the gap is 343
			// - 213 = 130 (disX is truncated to int first), so x = 48 + 213 + (130 - 59.97) / 2,
			// about 296 from the ficha's left.
			float xInicioNumero = sprite.getX() + iniX + tamFicha + (entreFichas - anchuraNumero) / 2;
			// Centres the number vertically on the row: (1 - 0.5) * 213 / 2 = 53.25 at scale 1.
			float yInicioNumero = sprite.getY() + iniY + (1 - alturaNumeroConRespectoAFicha) * tamFicha / 2;

			// Only 1 to 3 have an image (index value - 1). Zero, negative or larger values draw no
			// number.
			if (valArriba >= 1 && valArriba <= 3) {
				numerosGamecoins[valArriba - 1].getSprite().setBounds(xInicioNumero,
						yInicioNumero,
						anchuraNumero, alturaNumero);
				numerosGamecoins[valArriba - 1].getSprite().draw(batch);
			}
			if (valAbajo >= 1 && valAbajo <= 3) {
				numerosGamecoins[valAbajo - 1].getSprite().setBounds(xInicioNumero,
						yInicioNumero + disY,
						anchuraNumero, alturaNumero);
				numerosGamecoins[valAbajo - 1].getSprite().draw(batch);
			}
		}
	}

	// Doble click:
	protected int numClicks = 0; // 0 = no hubo clicks, n = número de clicks (especialmente si se detecta un doble o n clicks).
	/**
	 * xPrimerMouseDown/yPrimerMouseDown anchor the first press of a click sequence. Later presses
	 * and releases are measured against that anchor.
	 */
	protected int yMouseDown, xPrimerMouseDown, yPrimerMouseDown; // Posición del mouse para trackear la coordenada XY del pulsado y relacionarlo con soltado.
	protected long tiempoTouchDown = -1;
	/**
	 * -100000 and tiempoTouchDown = -1 mean there is no press inside the ficha.
	 */
	protected int xMouseDown = -100000;

	protected boolean activado = true;

	/**
	 * A press outside the ficha, or one more than 40 px from the anchor, drops the clicks counted
	 * so far.
	 */
	@Override
	public void touchDown(int x, int y) {
		if (!isActivado()) {
			this.numClicks = 0; // Se descartan los pulsados y no se registra nada.
			return;
		}
		if (puntoDentro(x, y)) {
			// Guardar tiempo para detectar si es tap o tap and hold for drag:
			this.tiempoTouchDown = System.currentTimeMillis();
			this.xMouseDown = x;
			this.yMouseDown = y;
			// Detección de doble click: si el mouse se ha desplazado demasiado no cuenta.
			if ((this.numClicks > 0) && (Math.abs(x - xPrimerMouseDown) > DESP_CLICK_PIXELS || Math.abs(y - yPrimerMouseDown) > DESP_CLICK_PIXELS)) {
				this.numClicks = 0; // Descartar los anteriores clicks.
			}
			if (this.numClicks == 0) { // Comprobar si es el primer evento de tap del doble tap...
				xPrimerMouseDown = x;
				yPrimerMouseDown = y;
			}
		} else {
			this.xMouseDown = -100000;
			this.tiempoTouchDown = -1;
			this.numClicks = 0; // Descartar los anteriores clicks.
		}
	}

	/**
	 * Returns whether this release counted as a click.
	 */
	@Override
	public boolean touchUp(int x, int y) {
		// El botón no responde al TOUCH UP si no está activado.
		if (!isActivado()) {
			this.numClicks = 0; // Descartar pulsados.
			return false;
		} else {
			if (puntoDentro(x, y)) {
				long tiempoTouchUp = System.currentTimeMillis();
				// A click needs a release within 1000 ms of the press and within 40 px of the
				// first press. After a press outside, tiempoTouchDown is -1, so the elapsed time
				// is huge and no click counts.
				boolean hayClick = tiempoTouchUp -this.tiempoTouchDown <= TIEMPO_CLICK_MS
						&& Math.abs(x - this.xPrimerMouseDown) <= DESP_CLICK_PIXELS
						&& Math.abs(y - this.yPrimerMouseDown) <= DESP_CLICK_PIXELS;

				if (hayClick)
					this.numClicks++;
				else
					this.numClicks = 0;

				this.tiempoTouchDown = -1;

				return hayClick;
			} else {
				this.tiempoTouchDown = -1;
				this.numClicks = 0; // Cuando se suelta el tap y NO se está sobre el botón.
				return false;
			}
		}
	}

	@Override
	public boolean isClicked() {
		// Las fichas no entran en juego del click simple.
		return false;
	}

	@Override
	public void resetClicked() {
	}

	@Override
	public boolean isDoubleClicked() {
		// Two or more counted clicks make a double click. There is no time limit between clicks;
		// the count stays until a failed click, a press outside or a reset.
		return this.numClicks > 1;
	}

	@Override
	public void resetDoubleClicked() {
		// The double click keeps reporting true until this is called.
		this.tiempoTouchDown = -1;
		this.numClicks = 0;
	}
}
