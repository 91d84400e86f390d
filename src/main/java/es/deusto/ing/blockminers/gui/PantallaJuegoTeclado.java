/*
 * Builds, lays out, refreshes and draws the keyboard-play screen, and records which button or card
 * slot the player released. initGameObjects creates every object in a fixed order, and the index
 * fields and the literal offsets in refreshLayout depend on that order. refreshLayout sizes and
 * places everything from juego's drawing size, offset and scale: first the keypad panel at the
 * bottom, then the players column and exit button above it on the right, then the card area on the
 * left. actualizarDatos copies game values into the texts and the two card slots, and render draws
 * everything. touchUp stores the released button or card, and getBotonPulsado and getFichaPulsada
 * hand it out once.
 */
package es.deusto.ing.blockminers.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.Clickable;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gameobjects.GameObjectFicha;
import es.deusto.ing.blockminers.gameobjects.GameObjectSoloTexto;
import es.deusto.ing.blockminers.gameobjects.GameObjectTexto;
import es.deusto.ing.blockminers.gameobjects.TipoElemento;
import es.deusto.ing.blockminers.logic.Juego;
import es.deusto.ing.blockminers.logic.Jugador;

import java.util.ArrayList;

/**
 * Se trata de una pantalla de juego, como su nombre indica, para jugar usando un teclado
 * Esta pantalla es heredera de la pantalla de juego general.
 */
public class PantallaJuegoTeclado extends PantallaJuego {

	/**
	 * Holds the whole background, the card-area background (IND_FICHAS), the players background
	 * (IND_PLAYERS) and the keypad background (IND_TECLADO), in that order. These are never added
	 * to gameObjects, so render draws them separately.
	 */
	protected ArrayList<GameObject> lFondos;
	/**
	 * Two card slots that show a two-card window onto juego's cards on the table, starting at
	 * getPrimeraCartaEnFichasVisibles.
	 */
	protected ArrayList<GameObjectFicha> lFichas;
	protected ArrayList<GameObjectSoloTexto> lTextos;
	/**
	 * Entry i is the score text for Jugador.values()[i] and for index i of the score array.
	 */
	protected ArrayList<GameObjectSoloTexto> lPlayersTexto;
	protected ArrayList<GameObject> lPlayersGraf;
	/**
	 * Order: 0 scroll up, 1 scroll down, then from IND_BOTON_TECLADO ten digit keys, erase, steal,
	 * mine, enter, close and exit. refreshLayout reaches them by fixed offsets, so inserting a
	 * button moves every later one.
	 */
	protected ArrayList<Button> lButtons;

	private static final int PIXELS_DIST_MEDIA = 10;
	private static final int PIXELS_DIST_MINIMA = 5;

	private static final float COEF_ALTURA_SCROLL = 0.75f;
	private static final int ALTURA_TEXTO_PEQ = 30;
	private static final int ALTURA_TEXTO_GRAN = 40;
	private static final int ALTURA_BOTONES = 60;

	private static final int ANCHURA_SCROLL = 55;
	/**
	 * Width, before scaling by juego.ESCALA, of the right-hand column that holds the numeric nonce
	 * values.
	 */
	private static final float COEF_ANCHURA_TEXTO_NONCES = 125;
	private static final int PIXELS_MARGEN = 15;
	private static final int ANCHURA_NONCES = 450;

	private static final Color COLOR_TEXTO = new Color(1f, 248f / 255f, 230f / 255f, 1f);

	private static final float ESCALA_TEXTO_PEQ = 2f;
	private static final float ESCALA_TEXTO_GRAN = 1.8f;

	/**
	 * Positions in lFondos; they must match the order in which initGameObjects adds the
	 * backgrounds.
	 */
	protected final int IND_FONDO = 0;
	protected final int IND_FICHAS = 1;
	protected final int IND_PLAYERS = 2;
	protected final int IND_TECLADO = 3;

	// INDICES PARA accesos a lTextos
	private int IND_TX_PREV;
	/**
	 * Assigned from lTextos.size() just before each add, which makes them 1, 3 and 4.
	 */
	private int IND_TX_TOT;
	private int IND_TX_VISOR;
	/**
	 * Index of the first digit key in lButtons; it equals 2 because the two scroll buttons are
	 * added first.
	 */
	private int IND_BOTON_TECLADO;

	/**
	 * Top edge of the keypad panel in the camera's y-down coordinates. Everything above the keypad
	 * is fitted into the space above this value.
	 */
	private float yPanelInferior;

	/**
	 * Pending release, set in touchUp and cleared by getBotonPulsado or by a touchDown the
	 * superclass accepts.
	 */
	protected Button botonPulsado;
	protected GameObjectFicha fichaPulsada;
	/**
	 * Overlays the size of the whole drawing area. They start hidden and are added to gameObjects
	 * last, so they draw over everything else when shown.
	 */
	protected Button errorMinado,errorCodigo;

	public PantallaJuegoTeclado(Juego juego) {
		super(juego, Juego.Estado.JUEGO_TECLADO);
	}

	@Override
	public Button getErrorMinado(){
		return errorMinado;
	}
	@Override
	public Button getErrorCodigo(){
		return errorCodigo;
	}
    @Override
    public Button getEsperandoMinadoQR(){return null;}

	@Override
	public void initGameObjects() {

		// Each list is rebuilt from empty, so calling this again replaces every object rather than
		// adding duplicates to the lists.
		lFichas = new ArrayList<>();

		//cargamos los GameObjects fijos
		gameObjects = new ArrayList<>();
		lPlayersGraf =  new ArrayList<>();
		lPlayersTexto = new ArrayList<>();
		lTextos = new ArrayList<>();
		lButtons = new ArrayList<>();

		lFondos = new ArrayList<>();
		GameObject marco = new GameObject(TipoElemento.OTROS, "imgs/gui/play/fondo.png", 100, 100, true);
		lFondos.add(marco);

		marco = new GameObject(TipoElemento.OTROS, "imgs/gui/play/fondo_transfer.png", 100, 100, true);
		lFondos.add(marco);

		marco = new GameObject(TipoElemento.OTROS, "imgs/gui/play/fondo_puntos.png", 100, 100, true);
		lFondos.add(marco);

		marco = new GameObject(TipoElemento.OTROS, "imgs/gui/play/fondo_teclado.png", 100, 100, true);
		lFondos.add(marco);

		GameObject playerGraf = new GameObject(TipoElemento.PLAYER, "imgs/gui/play/playerA.png", 10, 10, true);
		gameObjects.add(playerGraf); lPlayersGraf.add(playerGraf);

		playerGraf = new GameObjectTexto(TipoElemento.PLAYER, "imgs/gui/play/playerB.png", 10, 10, true);
		gameObjects.add(playerGraf); lPlayersGraf.add(playerGraf);

		playerGraf = new GameObjectTexto(TipoElemento.PLAYER, "imgs/gui/play/playerC.png", 10, 10, true);
		gameObjects.add(playerGraf); lPlayersGraf.add(playerGraf);

		playerGraf = new GameObjectTexto(TipoElemento.PLAYER, "imgs/gui/play/playerD.png", 10, 10, true);
		gameObjects.add(playerGraf); lPlayersGraf.add(playerGraf);

		// textos puntuacion
		GameObjectSoloTexto playerText = new GameObjectSoloTexto(TipoElemento.PLAYER,10,10,true);
		// Placeholder score shown until actualizarDatos writes the real value.
		playerText.setTexto("50");
		playerText.setTextColor(Jugador.values()[0].getColorTexto());
		playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);

		gameObjects.add(playerText); lPlayersTexto.add(playerText);
		playerText = new GameObjectSoloTexto(TipoElemento.PLAYER,10,10,true);
		playerText.setTexto("50");
		playerText.setTextColor(Jugador.values()[1].getColorTexto());
		playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
		gameObjects.add(playerText); lPlayersTexto.add(playerText);
		playerText = new GameObjectSoloTexto(TipoElemento.PLAYER,10,10,true);
		playerText.setTexto("50");
		playerText.setTextColor(Jugador.values()[2].getColorTexto());
		playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
		gameObjects.add(playerText); lPlayersTexto.add(playerText);
		playerText = new GameObjectSoloTexto(TipoElemento.PLAYER,10,10,true);
		playerText.setTexto("50");
		playerText.setTextColor(Jugador.values()[3].getColorTexto());
		playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
		gameObjects.add(playerText); lPlayersTexto.add(playerText);
		// ----
        Button b = new Button(Juego.BotonPulsado.KEY_UP.toString(),TipoElemento.BOTON, "imgs/gui/play/boton_arriba.png","imgs/gui/play/boton_arriba_on.png","imgs/gui/play/boton_arriba_off.png",ANCHURA_SCROLL,2*ANCHURA_SCROLL,true);
		gameObjects.add(b); lButtons.add(b);
		b = new Button(Juego.BotonPulsado.KEY_DOWN.toString(),TipoElemento.BOTON, "imgs/gui/play/boton_abajo.png","imgs/gui/play/boton_abajo_on.png","imgs/gui/play/boton_abajo_off.png",ANCHURA_SCROLL,2*ANCHURA_SCROLL,true);
		gameObjects.add(b); lButtons.add(b);

		// Adicion de los botones al teclado
		IND_BOTON_TECLADO = lButtons.size();
		// Takes the first ten BotonPulsado constants as the key names and pairs constant i with
		// the images boton_i, so lButtons holds digit i at IND_BOTON_TECLADO + i.
		for (int i=0;i<=9;i++) {
			b = new Button(Juego.BotonPulsado.values()[i].toString(),TipoElemento.BOTON, "imgs/gui/play/boton_"+i+".png","imgs/gui/play/boton_"+i+"_on.png","imgs/gui/play/boton_"+i+"_off.png",480,ALTURA_BOTONES,true);
			gameObjects.add(b); lButtons.add(b);
		}

		// These take offsets +10 to +15 from IND_BOTON_TECLADO: erase, steal, mine, enter, close
		// and exit.
		b = new Button(Juego.BotonPulsado.KEY_BS.toString(),TipoElemento.BOTON, "imgs/gui/play/boton_borrar.png","imgs/gui/play/boton_borrar_on.png","imgs/gui/play/boton_borrar_off.png",480,ALTURA_BOTONES,true);
		gameObjects.add(b); lButtons.add(b);
		b = new Button(Juego.BotonPulsado.KEY_STEAL.toString(),TipoElemento.BOTON, "imgs/gui/play/boton_robar.png","imgs/gui/play/boton_robar_on.png","imgs/gui/play/boton_robar_off.png",480,ALTURA_BOTONES,true);
		gameObjects.add(b); lButtons.add(b);
		b = new Button(Juego.BotonPulsado.KEY_MINE.toString(),TipoElemento.BOTON, "imgs/gui/play/boton_mine.png","imgs/gui/play/boton_mine_on.png","imgs/gui/play/boton_mine_off.png",480,ALTURA_BOTONES,true);
		gameObjects.add(b); lButtons.add(b);
		b = new Button(Juego.BotonPulsado.KEY_ENTER.toString(),TipoElemento.BOTON, "imgs/gui/play/boton_enter.png","imgs/gui/play/boton_enter_on.png","imgs/gui/play/boton_enter_off.png",480,ALTURA_BOTONES,true);
		gameObjects.add(b); lButtons.add(b);
		b = new Button(Juego.BotonPulsado.KEY_CLOSE.toString(),TipoElemento.BOTON, "imgs/gui/play/boton_cerrar.png","imgs/gui/play/boton_cerrar_on.png","imgs/gui/play/boton_cerrar_off.png",480,ALTURA_BOTONES,true);
		gameObjects.add(b); lButtons.add(b);
		b = new Button(Juego.BotonPulsado.KEY_EXIT.toString(),TipoElemento.BOTON, "imgs/gui/play/boton_salir.png","imgs/gui/play/boton_salir_on.png","imgs/gui/play/boton_salir_off.png",480,ALTURA_BOTONES,true);
		gameObjects.add(b); lButtons.add(b);

		// lTextos order: 0 PREV.NONCE label, 1 previous value, 2 TOTAL label, 3 total value, 4
		// visor. refreshLayout addresses the two labels by literal index.
		GameObjectSoloTexto got = new GameObjectSoloTexto(TipoElemento.NONCE,ANCHURA_NONCES,ALTURA_TEXTO_PEQ,false);
		got.setTexto("PREV.NONCE");
		got.setTextColor(COLOR_TEXTO);
		got.setAlign(Align.left);
		lTextos.add(got);
		gameObjects.add(got);

		got = new GameObjectSoloTexto(TipoElemento.NONCE,ANCHURA_NONCES,ALTURA_TEXTO_GRAN,false);
		got.setTexto("0");
		got.setTextColor(COLOR_TEXTO);
		got.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
		IND_TX_PREV = lTextos.size();
		lTextos.add(got);
		gameObjects.add(got);

		got = new GameObjectSoloTexto(TipoElemento.NONCE,ANCHURA_NONCES,ALTURA_TEXTO_PEQ,false);
		got.setTexto("TOTAL");
		got.setTextColor(COLOR_TEXTO);
		got.setAlign(Align.left);
		lTextos.add(got);
		gameObjects.add(got);

		got = new GameObjectSoloTexto(TipoElemento.NONCE,ANCHURA_NONCES,ALTURA_TEXTO_GRAN,false);
		got.setTexto("0");
		got.setTextColor(COLOR_TEXTO);
		got.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
		IND_TX_TOT = lTextos.size();
		lTextos.add(got);
		gameObjects.add(got);

		got = new GameObjectSoloTexto(TipoElemento.NONCE,ANCHURA_NONCES,ALTURA_TEXTO_GRAN,false);
		got.setTexto("0");
		got.setTextColor(COLOR_TEXTO);
		got.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
		IND_TX_VISOR = lTextos.size();
		lTextos.add(got);
		gameObjects.add(got);

		// Both slots use the same background and a provisional height; refreshLayout sets their
		// width to the card area.
		GameObjectFicha f = new GameObjectFicha(TipoElemento.CARTA, "imgs/gui/play/fondo_ficha_con_mayor.png", ANCHURA_NONCES, 2000, true);
		lFichas.add(f);
		gameObjects.add(f);

		f = new GameObjectFicha(TipoElemento.CARTA, "imgs/gui/play/fondo_ficha_con_mayor.png", ANCHURA_NONCES, 2000, true);
		lFichas.add(f);
		gameObjects.add(f);

		// All three images are the same, so this overlay looks the same in every button state.
		errorMinado = new Button(Juego.BotonPulsado.ERROR_MINE.toString(),TipoElemento.BOTON, "imgs/gui/play/mine_error.png","imgs/gui/play/mine_error.png","imgs/gui/play/mine_error.png",juego.ANCHO_DIBUJO,juego.ALTO_DIBUJO,true);
		errorMinado.setVisible(false);
		gameObjects.add(errorMinado);

        errorCodigo = new Button(Juego.BotonPulsado.ERROR_CODE.toString(),TipoElemento.BOTON, "imgs/gui/play/code_error.png","imgs/gui/play/code_error.png","imgs/gui/play/code_error.png",juego.ANCHO_DIBUJO,juego.ALTO_DIBUJO,true);
        errorCodigo.setVisible(false);
        gameObjects.add(errorCodigo);

	}


	@Override
	public void refreshLayout() {

		// Without a game there are no drawing sizes to lay out against, so nothing is moved.
		if (juego == null)
			return;

		for (GameObjectSoloTexto got: lPlayersTexto) {
			got.setFontScale(juego.ESCALA*ESCALA_TEXTO_GRAN);
		}

		// Indices 0 and 2 are the two small labels; the rest are large value texts.
		lTextos.get(0).setFontScale(juego.ESCALA*ESCALA_TEXTO_PEQ);
		lTextos.get(IND_TX_PREV).setFontScale(juego.ESCALA*ESCALA_TEXTO_GRAN);
		lTextos.get(2).setFontScale(juego.ESCALA*ESCALA_TEXTO_PEQ);
		lTextos.get(IND_TX_TOT).setFontScale(juego.ESCALA*ESCALA_TEXTO_GRAN);
		lTextos.get(IND_TX_VISOR).setFontScale(juego.ESCALA*ESCALA_TEXTO_GRAN);


		lFondos.get(IND_FONDO).reescalar(juego.ANCHO_DIBUJO,juego.ALTO_DIBUJO,false);
		lFondos.get(IND_FONDO).setPosition(juego.OFFSET_X,juego.OFFSET_Y);

		//despues se coloca en las zonas que falta

		// (fondo superior) / (fondo intermedio) / (fondo teclado +texto) / (Salir + Infoplayer)
		// Teclado
		lFondos.get(IND_TECLADO).reescalar(juego.ANCHO_DIBUJO-2*PIXELS_MARGEN,5000,true);
		// Places the keypad panel so its bottom sits PIXELS_MARGEN above ALTO_DIBUJO. For example,
		// ALTO_DIBUJO 1080 and a panel 300 tall give yPanelInferior = 1080 - 15 - 300 = 765.
		yPanelInferior = juego.ALTO_DIBUJO - PIXELS_MARGEN - lFondos.get(IND_TECLADO).getHeight();
		lFondos.get(IND_TECLADO).setPosition(juego.OFFSET_X+PIXELS_MARGEN,yPanelInferior);
		int alturaTeclado = (int) (lFondos.get(IND_TECLADO).getHeight()-2*PIXELS_MARGEN);
		// Four key rows share the inner height with three 5-pixel gaps. With a 300-pixel panel:
		// alturaTeclado = 270 and alturaTeclita = (270 - 15) / 4 = 63.75, truncated to 63.
		int alturaTeclita = (int)((alturaTeclado-3*(PIXELS_DIST_MINIMA))/4f);
		// Stops before the last button, so exit keeps its own sizing below while close and the
		// other keys get the row height.
		for (int numTecla = IND_BOTON_TECLADO; numTecla < lButtons.size()-1;numTecla++){
			lButtons.get(numTecla).reescalar(2000,alturaTeclita,true);
		}
		// Total width of the three digit columns, their two gaps and the right column (steal is
		// used as its width).
		int anchoDeLasTeclas = (int)(lButtons.get(IND_BOTON_TECLADO).getWidth()*3f + 2*PIXELS_DIST_MINIMA + lButtons.get(IND_BOTON_TECLADO+11).getWidth());

		// The leftover width is split into quarters: one quarter on the left, two between the
		// digit grid and the right column, and one on the right.
		int espacioAncho = (int)((lFondos.get(IND_TECLADO).getWidth()-anchoDeLasTeclas)/4f);
		float x = juego.OFFSET_X+PIXELS_MARGEN+espacioAncho;
		float distHoriz = lButtons.get(IND_BOTON_TECLADO).getWidth() + PIXELS_DIST_MINIMA;
		float y = yPanelInferior + PIXELS_MARGEN;
		float distVertical = alturaTeclita + PIXELS_DIST_MINIMA;

		// Digits fill the grid top-down as 1-2-3, 4-5-6, 7-8-9, because the camera's y grows
		// downward.
		lButtons.get(IND_BOTON_TECLADO+1).setPosition(x,y);
		lButtons.get(IND_BOTON_TECLADO+2).setPosition(x+distHoriz,y);
		lButtons.get(IND_BOTON_TECLADO+3).setPosition(x+2*distHoriz,y);
		lButtons.get(IND_BOTON_TECLADO+4).setPosition(x,y+distVertical);
		lButtons.get(IND_BOTON_TECLADO+5).setPosition(x+distHoriz,y+distVertical);
		lButtons.get(IND_BOTON_TECLADO+6).setPosition(x+2*distHoriz,y+distVertical);
		lButtons.get(IND_BOTON_TECLADO+7).setPosition(x,y+2*distVertical);
		lButtons.get(IND_BOTON_TECLADO+8).setPosition(x+distHoriz,y+2*distVertical);
		lButtons.get(IND_BOTON_TECLADO+9).setPosition(x+2*distHoriz,y+2*distVertical);
		// Zero goes at the left of the fourth row.
		lButtons.get(IND_BOTON_TECLADO).setPosition(x,y+3*distVertical);
		// Erase spans the two remaining columns of that row: two key widths plus the gap between
		// them, which is 2*distHoriz - PIXELS_DIST_MINIMA.
		lButtons.get(IND_BOTON_TECLADO+10).reescalar((int)distHoriz*2-PIXELS_DIST_MINIMA,alturaTeclita,false);
		lButtons.get(IND_BOTON_TECLADO+10).setPosition(x+distHoriz,y+3*distVertical);

		// Right-aligns the column so it ends one espacioAncho before the panel's right edge;
		// steal, mine and enter take rows two to four.
		float x1 = juego.OFFSET_X + PIXELS_MARGEN + lFondos.get(IND_TECLADO).getWidth() - espacioAncho - lButtons.get(IND_BOTON_TECLADO+11).getWidth();
		lButtons.get(IND_BOTON_TECLADO+11).setPosition(x1,y+distVertical);
		lButtons.get(IND_BOTON_TECLADO+12).setPosition(x1,y+2*distVertical);
		lButtons.get(IND_BOTON_TECLADO+13).setPosition(x1,y+3*distVertical);

		// The visor uses the free top row of the right column, a quarter row down and half a key
		// tall.
		lTextos.get(IND_TX_VISOR).setPosition(x1,y+distVertical/4f);
		lTextos.get(IND_TX_VISOR).reescalar(lButtons.get(IND_BOTON_TECLADO+11).getWidth(),lButtons.get(IND_BOTON_TECLADO+11).getHeight()/2,false);

		// Close is square, no larger than two quarters of the leftover width or one key height,
		// and sits at the panel's top edge near its right side.
		int altoMaxCierre =(int) Math.min(espacioAncho*2,lButtons.get(IND_BOTON_TECLADO).getHeight());
		lButtons.get(IND_BOTON_TECLADO+14).reescalar(altoMaxCierre,altoMaxCierre,true);
		lButtons.get(IND_BOTON_TECLADO+14).setPosition(juego.OFFSET_X+PIXELS_MARGEN+lFondos.get(IND_TECLADO).getWidth()-2*espacioAncho, yPanelInferior);

		//Resto
		lButtons.get(IND_BOTON_TECLADO+15).reescalar(2000,alturaTeclita,true);
		int yBotonSalir = juego.OFFSET_Y+PIXELS_MARGEN ;
		int altGenDisponible =(int)(yPanelInferior-2*PIXELS_MARGEN);
		int altDisponible =(int)(altGenDisponible - lButtons.get(IND_BOTON_TECLADO+15).getHeight()-PIXELS_DIST_MEDIA);

		lFondos.get(IND_PLAYERS).reescalar(2000,altDisponible,true);
		// Exit is then resized to the players panel width. yPlayers reads its height after this
		// resize, so the panel starts right under the resized button.
		lButtons.get(IND_BOTON_TECLADO+15).reescalar((int)lFondos.get(IND_PLAYERS).getWidth(),2000,true);
		int yPlayers = (int) (yBotonSalir + lButtons.get(IND_BOTON_TECLADO+15).getHeight() + PIXELS_DIST_MEDIA);
		// The + PIXELS_DIST_MEDIA here is undone by the - PIXELS_DIST_MEDIA when positioning, so
		// the panel's right edge lands at ANCHO_DIBUJO - PIXELS_MARGEN.
		int xPlayers = (int)(juego.OFFSET_X + juego.ANCHO_DIBUJO - PIXELS_MARGEN - lFondos.get(IND_PLAYERS).getWidth() + PIXELS_DIST_MEDIA);

		lFondos.get(IND_PLAYERS).setPosition(xPlayers-PIXELS_DIST_MEDIA,yPlayers);
		lButtons.get(IND_BOTON_TECLADO+15).setPosition(xPlayers-PIXELS_DIST_MEDIA,yBotonSalir);

		int tamPlayer = (int) (lFondos.get(IND_PLAYERS).getWidth() - 2*PIXELS_DIST_MEDIA);
		// Icons are square and fit both the width and a sixth of the height. A 120x600 panel gives
		// min(100, 100) = 100, then altRestante = 600 - 70 - 20 - 400 = 110 and altTextosP = 27.
		tamPlayer = Math.min(tamPlayer, (int)lFondos.get(IND_PLAYERS).getHeight()/6);
		int altRestante = (int) (lFondos.get(IND_PLAYERS).getHeight() - 70 - 2 * PIXELS_DIST_MEDIA - tamPlayer * 4);
		int altTextosP = altRestante / 4;

		for (int i = 0; i < 4; i++) {
			lPlayersGraf.get(i).reescalar(tamPlayer, tamPlayer, true);
			lPlayersTexto.get(i).reescalar(tamPlayer, altTextosP, true);
		}
		int xInicioP = (xPlayers - PIXELS_DIST_MEDIA)+(int)((lFondos.get(IND_PLAYERS).getWidth()-tamPlayer)/2f);
		// Stacks icon, 5-pixel gap, score text and 10-pixel gap for each player, starting 20
		// pixels below the panel top.
		int yPlayerActual =  yPlayers + 2*PIXELS_DIST_MEDIA;
		lPlayersGraf.get(0).setPosition(xInicioP, yPlayerActual);
		yPlayerActual += tamPlayer + PIXELS_DIST_MINIMA;
		lPlayersTexto.get(0).setPosition(xInicioP, yPlayerActual);
		yPlayerActual += altTextosP + 2*PIXELS_DIST_MINIMA;
		lPlayersGraf.get(1).setPosition(xInicioP, yPlayerActual);
		yPlayerActual += tamPlayer + PIXELS_DIST_MINIMA;
		lPlayersTexto.get(1).setPosition(xInicioP, yPlayerActual);
		yPlayerActual += altTextosP + 2*PIXELS_DIST_MINIMA;
		lPlayersGraf.get(2).setPosition(xInicioP, yPlayerActual);
		yPlayerActual += tamPlayer + PIXELS_DIST_MINIMA;
		lPlayersTexto.get(2).setPosition(xInicioP, yPlayerActual);
		yPlayerActual += altTextosP + 2*PIXELS_DIST_MINIMA;
		lPlayersGraf.get(3).setPosition(xInicioP, yPlayerActual);
		yPlayerActual += tamPlayer + PIXELS_DIST_MINIMA;
		lPlayersTexto.get(3).setPosition(xInicioP, yPlayerActual);

		// Ancho disponible para todo lo que es el fondo superior
		int ancDisponible = (int) (juego.ANCHO_DIBUJO - 3*PIXELS_MARGEN - lFondos.get(IND_PLAYERS).getWidth());

		lFondos.get(IND_FICHAS).reescalar(2000, altGenDisponible,true);
		// The card background is first sized to the full height. If that makes it too wide, it is
		// forced to the width and height that are left, with the flag false.
		if (lFondos.get(IND_FICHAS).getWidth() > ancDisponible){
			lFondos.get(IND_FICHAS).reescalar(ancDisponible, altDisponible,false);
		}
		// Takes the width actually reached, which later sizes the label texts.
		ancDisponible = (int)lFondos.get(IND_FICHAS).getWidth();


		lFondos.get(IND_FICHAS).setPosition(juego.OFFSET_X + PIXELS_MARGEN, juego.OFFSET_Y + PIXELS_MARGEN);
		int xFichas = juego.OFFSET_X + PIXELS_MARGEN + PIXELS_DIST_MEDIA;
		int yFichas = juego.OFFSET_Y + PIXELS_MARGEN + PIXELS_DIST_MEDIA;
		int anchoFichas = (int) (lFondos.get(IND_FICHAS).getWidth()-2*PIXELS_DIST_MEDIA);
		int altoDisponible = (int) (lFondos.get(IND_FICHAS).getHeight()-2*PIXELS_DIST_MEDIA);


		lFichas.get(0).reescalar(anchoFichas, 2000,true);
		lFichas.get(1).reescalar(anchoFichas, 2000,true);

		// The text heights are copied from the visor, which the keypad section sized earlier in
		// this method. That section must therefore stay above this point.
		lTextos.get(0).reescalar(ancDisponible-juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES-2*PIXELS_DIST_MEDIA,(int)lTextos.get(IND_TX_VISOR).getHeight(),false);
		int alturaTextos = (int) lTextos.get(0).getHeight();

		lTextos.get(0).setPosition(xFichas+PIXELS_DIST_MINIMA,yFichas+PIXELS_DIST_MINIMA);
		lTextos.get(IND_TX_PREV).reescalar(juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES,(int)lTextos.get(IND_TX_VISOR).getHeight(),false);
		// The value column is ESCALA*125 wide and ends at the slots' right edge, beside its label.
		lTextos.get(IND_TX_PREV).setPosition(xFichas+anchoFichas-juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES,yFichas);

		lTextos.get(2).reescalar(ancDisponible-juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES-2*PIXELS_DIST_MEDIA,(int)lTextos.get(IND_TX_VISOR).getHeight(),false);
		// TOTAL goes to the bottom of the card area, while PREV.NONCE stays at the top.
		lTextos.get(2).setPosition(xFichas+PIXELS_DIST_MINIMA,yFichas+altoDisponible - alturaTextos);
		lTextos.get(IND_TX_TOT).reescalar(juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES,(int)lTextos.get(IND_TX_VISOR).getHeight(),false);
		lTextos.get(IND_TX_TOT).setPosition(xFichas+anchoFichas-juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES,yFichas+altoDisponible - alturaTextos-PIXELS_DIST_MINIMA);

		// BOTONES DE SCROLL
		// FICHAS (con indicadores Mayor)
		// - empiezan desde arriba hasta abajo, más pegados juntos
		lButtons.get(0).reescalar(2000, lButtons.get(IND_BOTON_TECLADO).getHeight()*COEF_ALTURA_SCROLL,true);
		lButtons.get(1).reescalar(2000, lButtons.get(IND_BOTON_TECLADO).getHeight()*COEF_ALTURA_SCROLL,true);
		lFichas.get(0).reescalar(anchoFichas, 2000,true);
		lFichas.get(1).reescalar(anchoFichas, 2000,true);

		// Free height once two text rows, two scroll buttons, two cards and three gaps are
		// removed. For example, 700 - 2*50 - 2*47 - 15 - 2*200 = 91, so the stack starts 45 + 50
		// pixels down and is centred between the labels.
		int hueco = (int) (altoDisponible- 2*alturaTextos - 2*lButtons.get(0).getHeight()-3*PIXELS_DIST_MINIMA-2*lFichas.get(0).getHeight());
		yFichas+=hueco/2+alturaTextos;

		// Buttons are centred horizontally over the slots. The order from the top is up button,
		// card 0, card 1, down button, each step adding the item height plus 5 pixels.
		lButtons.get(0).setCenterPosition(xFichas+lFichas.get(0).getWidth()/2f,yFichas+lButtons.get(0).getHeight()/2f);
		int yFichas1 = (int)(yFichas+(lButtons.get(0).getHeight()+PIXELS_DIST_MINIMA));
		lFichas.get(0).setPosition(xFichas, yFichas1);
		yFichas1 = (int)(yFichas1 +(lFichas.get(0).getHeight()+PIXELS_DIST_MINIMA));
		lFichas.get(1).setPosition(xFichas,yFichas1);
		yFichas1 = (int)(yFichas1 +(lFichas.get(1).getHeight()+PIXELS_DIST_MINIMA));
		lButtons.get(1).setCenterPosition(xFichas+lFichas.get(0).getWidth()/2f,yFichas1+lButtons.get(1).getHeight()/2f);

		// Both overlays are sized to the full background and have their top-left corner at the
		// drawing offset.
		errorMinado.reescalar(lFondos.get(IND_FONDO).getWidth(), lFondos.get(IND_FONDO).getHeight(), true);
		errorMinado.setCenterPosition(juego.OFFSET_X+errorMinado.getWidth()/2,juego.OFFSET_Y+errorMinado.getHeight()/2);

		errorCodigo.reescalar(lFondos.get(IND_FONDO).getWidth(), lFondos.get(IND_FONDO).getHeight(), true);
		errorCodigo.setCenterPosition(juego.OFFSET_X+errorMinado.getWidth()/2,juego.OFFSET_Y+errorMinado.getHeight()/2);

	}



	@Override
	public void render() {

		// Clears to opaque black before drawing.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// A y-down projection, which every layout value in refreshLayout assumes.
		juego.getOrthographicCamera().setToOrtho(true);
		juego.getSpriteBatch().setProjectionMatrix(juego.getOrthographicCamera().combined);
		// Backgrounds are drawn first because they are not in gameObjects. gameObjects are then
		// drawn in insertion order, so objects added later cover earlier ones.
		juego.getSpriteBatch().begin();

		//Dibujamos fondos
		for (GameObject go : lFondos)
			go.draw(juego.getSpriteBatch());

		//Dibujamos el resto de objetos
		for (GameObject go : gameObjects)
			go.draw(juego.getSpriteBatch());

		juego.getSpriteBatch().end();
	}

	@Override
	public void actualizarDatos(){

		// The string concatenation turns the numeric values into text; the visor value is set as
		// is.
		lTextos.get(this.IND_TX_PREV).setTexto(""+juego.getValorPrepNonce());
		lTextos.get(this.IND_TX_TOT).setTexto(""+juego.getValorTotalNonce());
		lTextos.get(this.IND_TX_VISOR).setTexto(juego.getValorVisor());

		// estos serian los textos de los jugadores
		lPlayersTexto.get(0).setTexto(""+juego.getPuntuacion()[0]);
		// Score entry i goes to text i, whose colour came from Jugador.values()[i]; entries 0 to 3
		// must exist.
		lPlayersTexto.get(1).setTexto(""+juego.getPuntuacion()[1]);
		lPlayersTexto.get(2).setTexto(""+juego.getPuntuacion()[2]);
		lPlayersTexto.get(3).setTexto(""+juego.getPuntuacion()[3]);

		// ESTOS SON NUEVOS DE ESTA PANTALLA
        for (int i = 0; i < 2; i++) {
            // posicion de la carta
            int cartaEnMesa = juego.getPrimeraCartaEnFichasVisibles() + i;
            // si cae en el array

            if (cartaEnMesa >=0 && cartaEnMesa < juego.getCartasEnMesa().size())
                lFichas.get(i).setCarta(juego.getCartasEnMesa().get(cartaEnMesa));
            else
                lFichas.get(i).setCarta(null);
        }
        System.out.println(lFichas.get(0).getCarta()+" - "+lFichas.get(1).getCarta());
		// Up is enabled when cards exist before the window, and down when some lie after its two
		// slots. With 5 cards and a first index of 4, slot 0 shows card 4, slot 1 gets null, up is
		// enabled, and down is disabled because 6 < 5 is false.
		lButtons.get(0).setActivado(juego.getPrimeraCartaEnFichasVisibles() > 0);
		lButtons.get(1).setActivado(juego.getPrimeraCartaEnFichasVisibles() + 2 < juego.getCartasEnMesa().size());



	}

	@Override
	public Button getBotonPulsado() {
		// Read-and-clear, so each release is handed out only once and later calls return null
		// until touchUp records another.
		Button ret = botonPulsado;
		botonPulsado = null;
		return ret;
	}

	@Override
	public GameObjectFicha getFichaPulsada(){
        // Same read-and-clear rule as for buttons, applied to the card slot.
        GameObjectFicha gof = fichaPulsada;
        fichaPulsada = null;
		return gof;
	}


	@Override
	public boolean touchDown(int x, int y) {
		// When the superclass accepts a new press, any release not yet read is dropped.
		boolean ret = super.touchDown(x, y);
		if (ret)
			botonPulsado = null;
		return ret;
	}


	@Override
	public Clickable touchUp(int x, int y) {
		// Only a Button or a GameObjectFicha is recorded. Any other result is passed back to the
		// caller without being stored.
		Clickable ret = super.touchUp(x, y);
		if (ret instanceof Button) {
			botonPulsado = (Button) ret;
			System.out.println("* Pulsado botón "+botonPulsado);
		}

        if (ret instanceof GameObjectFicha) {
            fichaPulsada = (GameObjectFicha) ret;
        	System.out.println("* Doble click en ficha "+ret);
        }
		return ret;
	}

}
