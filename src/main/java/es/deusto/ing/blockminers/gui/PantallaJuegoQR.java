/*
 * Builds, lays out and feeds the QR-mode game screen. initGameObjects creates the panel
 * backgrounds, four player icons with score texts, two scroll buttons, a numeric keypad with
 * action keys, the nonce texts, two card slots and three full-screen overlays. refreshLayout then
 * sizes and places all of them from juego's drawing area, offsets and ESCALA. actualizarDatos
 * copies nonces, scores and the visible cards from juego, and render draws the result. touchUp
 * records the last released button or card slot, which the getters hand out once. initGameObjects
 * must run before the other methods, because they reach list items by fixed positions.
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
 * Pantalla de juego para el modo QR.
 * <p>
 * Esta clase extiende la pantalla principal (PantallaJuego) con su propia
 * disposición de fondos, jugadores, fichas, teclado numérico y textos de
 * nonces, además de los mensajes superpuestos de error o estado
 * (como "esperando minado QR").
 */
public class PantallaJuegoQR extends PantallaJuego {

    // Configuración de distancias y márgenes para los textos
    private static final int PIXELS_DIST_MEDIA = 10;
    /**
     * Gap between neighbouring keypad keys and between stacked items such as a player icon and its
     * score.
     */
    private static final int PIXELS_DIST_MINIMA = 5;
    private static final int PIXELS_MARGEN = 15;
    
    // Medidas para los scrollers (espacio para ver las cartas)
    private static final int ANCHURA_SCROLL = 55;
    /**
     * Scroll buttons are made this fraction of the digit-0 key's height, so they follow the
     * keypad's size.
     */
    private static final float COEF_ALTURA_SCROLL = .75f;
    /**
     * Starting width for the nonce texts and card slots; refreshLayout replaces it.
     */
    private static final int ANCHURA_NONCES = 450;
    /**
     * Multiplied by juego.ESCALA, this gives the width of the right-hand column holding the nonce
     * values; with ESCALA 2 the column is 250 px.
     */
    private static final float COEF_ANCHURA_TEXTO_NONCES = 125;
    
    // Escalas de texto según importancia
    private static final float ESCALA_TEXTO_PEQ = 2.0f;
    /**
     * Applied to the player scores and the nonce values, which use DEFAULT_BIG_FONT, while
     * ESCALA_TEXTO_PEQ goes to the two labels in the default font.
     */
    private static final float ESCALA_TEXTO_GRAN = 1.8f;
    
    /**
     * Starting heights only; refreshLayout recomputes every one of them.
     */
    private static final int ALTURA_TEXTO_PEQ = 30;
    private static final int ALTURA_TEXTO_GRAN = 40;
    private static final int ALTURA_BOTONES = 60;
    
    /**
     * Opaque colour with its green and blue channels written as fractions of 255; used for all
     * five nonce texts.
     */
    private static final Color COLOR_TEXTO = new Color(1.0f,248.0f/255.0f,230.0f/255.0f,1.0f);

    // Elementos gráficos: fondo, fichas de cartas, textos y botones
     protected ArrayList<GameObject> lFondos;
    /**
     * Exactly two slots, showing consecutive cards from juego.getCartasEnMesa() as chosen in
     * actualizarDatos.
     */
    protected ArrayList<GameObjectFicha> lFichas;
    protected ArrayList<GameObjectSoloTexto> lTextos;
    protected ArrayList<Button> lButtons;
    /**
     * Parallel to lPlayersTexto: index k in both lists is the same player, and index k also picks
     * the score colour from Jugador.values()[k].
     */
    protected ArrayList<GameObject> lPlayersGraf;
    protected ArrayList<GameObjectSoloTexto> lPlayersTexto;

    // Íconos de error o estado que aparecen encima de todo
     protected Button errorMinado;
     /**
      * Full-screen overlays that start hidden. They are added to gameObjects last, so render draws
      * them over everything else.
      */
     protected Button errorCodigo;
     protected Button esperandoMinadoQR;

    // Índices para identificar rápidamente cada sección de la pantalla
    protected final int IND_FONDO = 0; 
    /**
     * Positions in lFondos; they must match the order in which initGameObjects loads the four
     * backgrounds.
     */
    protected final int IND_FICHAS = 1; 
    protected final int IND_PLAYERS = 2; 
    protected final int IND_TECLADO = 3; 

    /**
     * Position in lButtons of the digit-0 key, which is 2 because the two scroll buttons come
     * first. From it, +1..+9 are digits 1 to 9, +10 backspace, +11 steal, +12 mine, +13 enter, +14
     * close and +15 exit; refreshLayout depends on this order.
     */
    private int IND_BOTON_TECLADO;
    /**
     * Positions inside lTextos. It holds, in order, the PREV.NONCE label, its value, the TOTAL
     * label, its value and the visor. refreshLayout reads the two labels by the fixed indices 0
     * and 2, so that order must not change.
     */
    private int IND_TX_PREV;
    private int IND_TX_TOT;
    private int IND_TX_VISOR;
    
    /**
     * Top edge of the keypad panel. The camera is y-down, so everything above this value is free
     * for the card and player panels.
     */
    private float yPanelInferior;

    /**
     * Last released button and card slot. Each stays here until its getter reads and clears it.
     */
    protected Button botonPulsado;
    protected GameObjectFicha fichaPulsada;


    @Override
    public Button getErrorMinado() { return errorMinado; }
    @Override
    public Button getErrorCodigo() { return errorCodigo; }
    @Override
    public Button getEsperandoMinadoQR() { return esperandoMinadoQR; }
    
    public PantallaJuegoQR(Juego juego) {
        super(juego, Juego.Estado.JUEGO_QR);
    }
    
    /**
     * Creates every element at placeholder sizes; refreshLayout gives them real sizes. Backgrounds
     * go only in lFondos, everything else also goes in the inherited gameObjects list, which
     * render draws after the backgrounds.
     */
    @Override
    public void initGameObjects() {
        // Listas para organizar los objetos gráficos
        lFichas = new ArrayList<>();
        gameObjects = new ArrayList<>(); // Objetos genéricos (menu, jugadores, cartas)
        lPlayersGraf = new ArrayList<>();
        lPlayersTexto =new ArrayList<>();
        lTextos = new ArrayList<>(); // Textos de los nonces (previo, total y visor)
        lButtons = new ArrayList<>(); // Botones de interacción
        lFondos = new ArrayList<>(); // Fondos de los paneles
        GameObject marco;
        
        // CARGA DE FONDOS (4 paneles principales)
 
        marco = new GameObject(TipoElemento.OTROS, "imgs/gui/play/fondo.png", 100, 100, true);
        // Load order sets the indices: 0 main background, 1 card panel (IND_FICHAS), 2 players
        // panel, 3 keypad panel.
        lFondos.add(marco);
        marco = new GameObject(TipoElemento.OTROS, "imgs/gui/play/fondo_transfer.png", 100, 100, true);
        lFondos.add(marco);
        marco = new GameObject(TipoElemento.OTROS, "imgs/gui/play/fondo_puntos.png", 100, 100, true);
        lFondos.add(marco);
        marco = new GameObject(TipoElemento.OTROS, "imgs/gui/play/fondo_teclado.png", 100, 100, true);
        lFondos.add(marco);
        
        // INICIALIZACIÓN DE ELEMENTOS DE UI

        
        //////   JUGADORES
        GameObject playerGraf;
        
        // Player A is a plain GameObject while B, C and D are GameObjectTexto. All four are
        // treated alike through lPlayersGraf.
        playerGraf = new GameObject(TipoElemento.PLAYER, "imgs/gui/play/playerA.png", 10, 10, true);
        gameObjects.add(playerGraf);
        lPlayersGraf.add(playerGraf);
        
        playerGraf = new GameObjectTexto(TipoElemento.PLAYER, "imgs/gui/play/playerB.png", 10, 10, true);
        gameObjects.add(playerGraf);
        lPlayersGraf.add(playerGraf);
        
        playerGraf = new GameObjectTexto(TipoElemento.PLAYER, "imgs/gui/play/playerC.png", 10, 10, true);
        gameObjects.add(playerGraf);
        lPlayersGraf.add(playerGraf);
        
        playerGraf = new GameObjectTexto(TipoElemento.PLAYER, "imgs/gui/play/playerD.png", 10, 10, true);
        gameObjects.add(playerGraf);
        lPlayersGraf.add(playerGraf);
        
        
        GameObjectSoloTexto playerText;
        
      
        // Each score starts as "50" in its player's colour; actualizarDatos overwrites it with
        // juego.getPuntuacion().
        playerText = new GameObjectSoloTexto(TipoElemento.PLAYER, 10, 10, true);
        playerText.setTexto("50");
        playerText.setTextColor(Jugador.values()[0].getColorTexto());
        playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        
        gameObjects.add(playerText);
        lPlayersTexto.add(playerText);
        
        playerText = new GameObjectSoloTexto(TipoElemento.PLAYER, 10, 10, true);
        playerText.setTexto("50");
        playerText.setTextColor(Jugador.values()[1].getColorTexto());
        playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        
        gameObjects.add(playerText);
        lPlayersTexto.add(playerText);
        
      
        playerText = new GameObjectSoloTexto(TipoElemento.PLAYER, 10, 10, true);
        playerText.setTexto("50");
        playerText.setTextColor(Jugador.values()[2].getColorTexto());
        playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        
        gameObjects.add(playerText);
        lPlayersTexto.add(playerText);
        
       
        playerText = new GameObjectSoloTexto(TipoElemento.PLAYER, 10, 10, true);
        playerText.setTexto("50");
        playerText.setTextColor(Jugador.values()[3].getColorTexto());
        playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        
        gameObjects.add(playerText);
        lPlayersTexto.add(playerText);
        
        ///// BOTONES
        Button b;
        
        // The two scroll buttons take lButtons positions 0 and 1, which refreshLayout and
        // actualizarDatos use directly.
        b = new Button(Juego.BotonPulsado.KEY_UP.toString(), TipoElemento.BOTON, "imgs/gui/play/boton_arriba.png", "imgs/gui/play/boton_arriba_on.png", "imgs/gui/play/boton_arriba_off.png", ANCHURA_SCROLL, ANCHURA_SCROLL * 2, true);
        gameObjects.add(b);
        lButtons.add(b);
        
        b = new Button(Juego.BotonPulsado.KEY_DOWN.toString(), TipoElemento.BOTON, "imgs/gui/play/boton_abajo.png", "imgs/gui/play/boton_abajo_on.png", "imgs/gui/play/boton_abajo_off.png", ANCHURA_SCROLL, ANCHURA_SCROLL * 2, true);
        gameObjects.add(b);
        lButtons.add(b);
        
        // TECLADO NUMERICO
        IND_BOTON_TECLADO = lButtons.size();
        for (int i = 0; i <= 9; i++){
            // Key i takes the i-th Juego.BotonPulsado constant as its id and the boton_i images,
            // so a key's meaning follows the enum's order.
            b = new Button(Juego.BotonPulsado.values()[i].toString(), TipoElemento.BOTON, "imgs/gui/play/boton_" + i + ".png", "imgs/gui/play/boton_" + i + "_on.png", "imgs/gui/play/boton_" + i + "_off.png", 480, ALTURA_BOTONES, true);
            gameObjects.add(b);
            lButtons.add(b);
        }
        // The five action keys are added in a fixed order (backspace, steal, mine, enter, close)
        // that matches the offsets in refreshLayout.
        b = new Button(Juego.BotonPulsado.KEY_BS.toString(), TipoElemento.BOTON, "imgs/gui/play/boton_borrar.png", "imgs/gui/play/boton_borrar_on.png", "imgs/gui/play/boton_borrar_off.png", 480, ALTURA_BOTONES, true);
        gameObjects.add(b);
        lButtons.add(b);

        b = new Button(Juego.BotonPulsado.KEY_STEAL.toString(), TipoElemento.BOTON, "imgs/gui/play/boton_robar.png", "imgs/gui/play/boton_robar_on.png", "imgs/gui/play/boton_robar_off.png", 480, ALTURA_BOTONES, true);
        gameObjects.add(b);
        lButtons.add(b);

        b = new Button(Juego.BotonPulsado.KEY_MINE.toString(), TipoElemento.BOTON, "imgs/gui/play/boton_mine.png", "imgs/gui/play/boton_mine_on.png", "imgs/gui/play/boton_mine_off.png", 480, ALTURA_BOTONES, true);
        gameObjects.add(b);
        lButtons.add(b);

        b = new Button(Juego.BotonPulsado.KEY_ENTER.toString(), TipoElemento.BOTON, "imgs/gui/play/boton_enter.png", "imgs/gui/play/boton_enter_on.png", "imgs/gui/play/boton_enter_off.png", 480, ALTURA_BOTONES, true);
        gameObjects.add(b);
        lButtons.add(b);

        b = new Button(Juego.BotonPulsado.KEY_CLOSE.toString(), TipoElemento.BOTON, "imgs/gui/play/boton_cerrar.png", "imgs/gui/play/boton_cerrar_on.png", "imgs/gui/play/boton_cerrar_off.png", 480, ALTURA_BOTONES, true);
        gameObjects.add(b);
        lButtons.add(b);

        // Exit must stay last in lButtons: refreshLayout's keypad sizing loop stops one short of
        // the end to leave it out.
        b = new Button(Juego.BotonPulsado.KEY_EXIT.toString(), TipoElemento.BOTON, "imgs/gui/play/boton_salir.png", "imgs/gui/play/boton_salir_on.png", "imgs/gui/play/boton_salir_off.png", 480, ALTURA_BOTONES, true);
        gameObjects.add(b);
        lButtons.add(b);
        
        // Crear Textos de Nonce (Prev, Total, Visor)
        GameObjectSoloTexto got;
        
        got = new GameObjectSoloTexto(TipoElemento.NONCE, ANCHURA_NONCES, ALTURA_TEXTO_PEQ, false);
        got.setTexto("PREV.NONCE");
        got.setTextColor(COLOR_TEXTO);
        got.setAlign(Align.left);
        lTextos.add(got);
        gameObjects.add(got);

        got = new GameObjectSoloTexto(TipoElemento.NONCE, ANCHURA_NONCES, ALTURA_TEXTO_GRAN, false);
        got.setTexto("0");
        got.setTextColor(COLOR_TEXTO);
        got.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        // Read just before the add, so it equals the index the value text takes in lTextos.
        IND_TX_PREV = lTextos.size();
        lTextos.add(got);
        gameObjects.add(got);
        
        got = new GameObjectSoloTexto(TipoElemento.NONCE, ANCHURA_NONCES, ALTURA_TEXTO_PEQ, false);
        got.setTexto("TOTAL");
        got.setTextColor(COLOR_TEXTO);
        got.setAlign(Align.left);
        lTextos.add(got);
        gameObjects.add(got);

        got = new GameObjectSoloTexto(TipoElemento.NONCE, ANCHURA_NONCES, ALTURA_TEXTO_GRAN, false);
        got.setTexto("0");
        got.setTextColor(COLOR_TEXTO);
        got.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        IND_TX_TOT = lTextos.size();
        lTextos.add(got);
        gameObjects.add(got);
        
        got = new GameObjectSoloTexto(TipoElemento.NONCE, ANCHURA_NONCES, ALTURA_TEXTO_GRAN, false);
        got.setTexto("0");
        got.setTextColor(COLOR_TEXTO);
        got.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        IND_TX_VISOR = lTextos.size();
        lTextos.add(got);
        gameObjects.add(got);

        // Crear Fichas de Carta (Slots)
        GameObjectFicha f;
        // Both slots use the same background; their width and height are replaced in
        // refreshLayout.
        f = new GameObjectFicha (TipoElemento.CARTA, "imgs/gui/play/fondo_ficha_con_mayor.png" , ANCHURA_NONCES, 2000, true);
        lFichas.add(f);
        gameObjects.add(f);
        
        f = new GameObjectFicha (TipoElemento.CARTA, "imgs/gui/play/fondo_ficha_con_mayor.png" , ANCHURA_NONCES, 2000, true);
        lFichas.add(f);
        gameObjects.add(f);
        
        // ERROR/QR
        
        errorMinado = new Button(Juego.BotonPulsado.ERROR_MINE.toString(), TipoElemento.BOTON, "imgs/gui/play/mine_error.png", "imgs/gui/play/mine_error.png", "imgs/gui/play/mine_error.png", juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, true);
        errorMinado.setVisible(false);
        gameObjects.add(errorMinado);
        
        errorCodigo = new Button(Juego.BotonPulsado.ERROR_CODE.toString(), TipoElemento.BOTON, "imgs/gui/play/code_error.png", "imgs/gui/play/code_error.png", "imgs/gui/play/code_error.png", juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, true);
        errorCodigo.setVisible(false);
        gameObjects.add(errorCodigo);
        
        esperandoMinadoQR = new Button(Juego.BotonPulsado.WAITING_MINE_QR.toString(), TipoElemento.BOTON, "imgs/gui/play/mine_waiting_qr.png", "imgs/gui/play/mine_waiting_qr.png", "imgs/gui/play/mine_waiting_qr.png", juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, true);
        esperandoMinadoQR.setVisible(false);
        gameObjects.add(esperandoMinadoQR);
    }
    
    /**
     * Recomputes every size and position from juego's ANCHO_DIBUJO, ALTO_DIBUJO, OFFSET_X,
     * OFFSET_Y and ESCALA, in dependency order: keypad first, then the exit button and players
     * panel, then the card panel. Later steps read sizes set by earlier ones. Without a juego it
     * does nothing.
     */
    @Override
    public void refreshLayout() {

        if (juego == null) { return; }
        
        // Configurar tamaños de fuente y posiciones base de los fondos
        for (GameObjectSoloTexto got : lPlayersTexto){
            got.setFontScale(juego.ESCALA * ESCALA_TEXTO_GRAN);
        }

        // Positions 0 and 2 are the PREV.NONCE and TOTAL labels, which get the small scale; the
        // three value texts get the large one.
        lTextos.get(0).setFontScale(juego.ESCALA * ESCALA_TEXTO_PEQ);
        lTextos.get(IND_TX_PREV).setFontScale(juego.ESCALA * ESCALA_TEXTO_GRAN);
        lTextos.get(2).setFontScale(juego.ESCALA * ESCALA_TEXTO_PEQ);
        lTextos.get(IND_TX_TOT).setFontScale(juego.ESCALA * ESCALA_TEXTO_GRAN);
        lTextos.get(IND_TX_VISOR).setFontScale(juego.ESCALA * ESCALA_TEXTO_GRAN);
        

        //ESCALAR FONDOS
        // Fondo Principal
        lFondos.get(IND_FONDO).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, false);
        lFondos.get(IND_FONDO).setPosition(juego.OFFSET_X, juego.OFFSET_Y);

        // Fondo Inferior (teclado)
        // Usamos el offset de la pantalla real para anclar los paneles a la esquina
        lFondos.get(IND_TECLADO).reescalar(juego.ANCHO_DIBUJO - PIXELS_MARGEN*2, 5000, true);
        // Y grows downward, so this puts the panel's bottom edge 15 px above the main background's
        // bottom. Example: OFFSET_Y 0, background 1080 high, panel 400 high gives 0 + 1080 - 15 -
        // 400 = 665.
        yPanelInferior =  juego.OFFSET_Y +lFondos.get(IND_FONDO).getHeight() - PIXELS_MARGEN - lFondos.get(IND_TECLADO).getHeight();
        lFondos.get(IND_TECLADO).setPosition(juego.OFFSET_X + PIXELS_MARGEN, yPanelInferior);

        //Posición teclado
        int alturaTeclado = (int)(lFondos.get(IND_TECLADO).getHeight() - PIXELS_MARGEN * 2);
        int alturaTeclita = (int)((alturaTeclado - PIXELS_DIST_MINIMA*3) / 4.0f);

        // All buttons in keyboard except the exit button
        for (int numTecla = IND_BOTON_TECLADO; numTecla < lButtons.size() - 1; numTecla++){
            lButtons.get(numTecla).reescalar(2000, alturaTeclita, true);
        }

        // POSICIONAMIENTO TECLADO
        int anchoDeLasTeclas = (int)(lButtons.get(IND_BOTON_TECLADO).getWidth() * 3.0f + PIXELS_DIST_MINIMA * 2.0f + lButtons.get(IND_BOTON_TECLADO + 11).getWidth());
        int espacioAncho = (int)( (lFondos.get(IND_TECLADO).getWidth() - anchoDeLasTeclas) / 4.0f);

        float x = juego.OFFSET_X + PIXELS_MARGEN + espacioAncho;
        float distHoriz = lButtons.get(IND_BOTON_TECLADO).getWidth() + PIXELS_DIST_MINIMA;
        float y = yPanelInferior + PIXELS_MARGEN;
        float distVertical = alturaTeclita + PIXELS_DIST_MINIMA;

        // Top row is 1 2 3, then 4 5 6, then 7 8 9. The bottom row has 0 and a backspace wide
        // enough for two keys plus their gap: with distHoriz 105 that is 210 - 5 = 205.
        lButtons.get(IND_BOTON_TECLADO + 1).setPosition(x, y);
        lButtons.get(IND_BOTON_TECLADO + 2).setPosition(x + distHoriz, y);
        lButtons.get(IND_BOTON_TECLADO + 3).setPosition(x + distHoriz*2, y);
        lButtons.get(IND_BOTON_TECLADO + 4).setPosition(x, y + distVertical);
        lButtons.get(IND_BOTON_TECLADO + 5).setPosition(x + distHoriz, y + distVertical);
        lButtons.get(IND_BOTON_TECLADO + 6).setPosition(x + distHoriz*2, y + distVertical);
        lButtons.get(IND_BOTON_TECLADO + 7).setPosition(x, y + distVertical*2);
        lButtons.get(IND_BOTON_TECLADO + 8).setPosition(x + distHoriz, y + distVertical*2);
        lButtons.get(IND_BOTON_TECLADO + 9).setPosition(x + distHoriz*2, y + distVertical*2);
        lButtons.get(IND_BOTON_TECLADO    ).setPosition(x, y + distVertical*3);
        lButtons.get(IND_BOTON_TECLADO + 10).reescalar( (int)distHoriz*2 - PIXELS_DIST_MINIMA, alturaTeclita, false);
        lButtons.get(IND_BOTON_TECLADO + 10).setPosition(x + distHoriz, y + distVertical*3);

        // Right column is aligned to the panel's right edge less one space. It holds steal, mine
        // and enter in rows 2 to 4, leaving row 1 for the visor.
        float x1 = juego.OFFSET_X + PIXELS_MARGEN + lFondos.get(IND_TECLADO).getWidth() - espacioAncho - lButtons.get(IND_BOTON_TECLADO + 11).getWidth();
        lButtons.get(IND_BOTON_TECLADO + 11).setPosition(x1, y + distVertical);
        lButtons.get(IND_BOTON_TECLADO + 12).setPosition(x1, y + distVertical*2);
        lButtons.get(IND_BOTON_TECLADO + 13).setPosition(x1, y + distVertical*3);

        // Visor sits in the right column's top row, a quarter row below the row start, as wide as
        // the steal key and half its height. Its height is later copied by the four nonce texts,
        // so it must be laid out first.
        lTextos.get(IND_TX_VISOR).setPosition(x1, y + distVertical / 4);
        lTextos.get(IND_TX_VISOR).reescalar(lButtons.get(IND_BOTON_TECLADO + 11).getWidth(), lButtons.get(IND_BOTON_TECLADO + 11).getHeight() / 2, false);

        // Close is square, with a side no larger than two spaces or one digit key's height, and is
        // anchored to the keypad panel's top edge near its right end.
        int altoMaxCierre = (int)Math.min(espacioAncho * 2, lButtons.get(IND_BOTON_TECLADO).getHeight());
        lButtons.get(IND_BOTON_TECLADO + 14).reescalar(altoMaxCierre, altoMaxCierre, true);
        lButtons.get(IND_BOTON_TECLADO + 14).setPosition(juego.OFFSET_X + PIXELS_MARGEN + lFondos.get(IND_TECLADO).getWidth() - espacioAncho*2, yPanelInferior);

        // Exit gets a provisional height here so that height can be subtracted from the space left
        // for the players panel. It is rescaled again once that panel's width is known.
        lButtons.get(IND_BOTON_TECLADO + 15).reescalar(2000, alturaTeclita, true);
        
        // BOTÓN SALIR Y PANEL PLAYERS
        int yBotonSalir = juego.OFFSET_Y + PIXELS_MARGEN;
        // altGenDisponible is the height between the top margin and the keypad panel.
        // altDisponible also removes the exit button and a gap, leaving room for the players
        // panel.
        int altGenDisponible = (int)(yPanelInferior - juego.OFFSET_Y - PIXELS_MARGEN*2);
        int altDisponible = (int)(altGenDisponible - lButtons.get(IND_BOTON_TECLADO  + 15).getHeight() - PIXELS_DIST_MEDIA);
        
        lFondos.get(IND_PLAYERS).reescalar(2000, altDisponible, true);
        lButtons.get(IND_BOTON_TECLADO + 15).reescalar((int)lFondos.get(IND_PLAYERS).getWidth(), 2000 , true);
        
        int yPlayers = (int)(yBotonSalir + lButtons.get(IND_BOTON_TECLADO  + 15).getHeight() + PIXELS_DIST_MEDIA);
        // Panel right-aligned with a 15 px margin. The extra 10 px added here is taken back
        // wherever xPlayers is used, so the panel itself sits flush.
        int xPlayers = (int)(juego.OFFSET_X + juego.ANCHO_DIBUJO - PIXELS_MARGEN - lFondos.get(IND_PLAYERS).getWidth() + PIXELS_DIST_MEDIA);
        lFondos.get(IND_PLAYERS).setPosition(xPlayers - PIXELS_DIST_MEDIA, yPlayers);
        lButtons.get(IND_BOTON_TECLADO + 15).setPosition(xPlayers - PIXELS_DIST_MEDIA, yBotonSalir);

        // Posiciones de los jugadores dentro del board
        int tamPlayer = (int) (lFondos.get(IND_PLAYERS).getWidth() - PIXELS_DIST_MEDIA * 2);
        tamPlayer = Math.min(tamPlayer, (int) lFondos.get(IND_PLAYERS).getHeight() / 6);
        int altRestante = (int)(lFondos.get(IND_PLAYERS).getHeight() - 70 - PIXELS_DIST_MEDIA*2 - tamPlayer * 4);
        int altTextosP = altRestante / 4;
        
        for (int i=0; i<4; i++){
            lPlayersGraf.get(i).reescalar(tamPlayer, tamPlayer, true);
            lPlayersTexto.get(i).reescalar(tamPlayer, altTextosP, true);
        }
        
        // Posicionar los 4 jugadores en columna, centrados en el panel
        int xInicioP = xPlayers - PIXELS_DIST_MEDIA + (int)((lFondos.get(IND_PLAYERS).getWidth() - tamPlayer) / 2);
        int yPlayerActual = yPlayers + PIXELS_DIST_MEDIA*2;
        
        lPlayersGraf.get(0).setPosition(xInicioP, yPlayerActual); 
        yPlayerActual += tamPlayer + PIXELS_DIST_MINIMA;
        lPlayersTexto.get(0).setPosition(xInicioP, yPlayerActual);
        
        yPlayerActual += altTextosP + PIXELS_DIST_MEDIA;
        lPlayersGraf.get(1).setPosition(xInicioP, yPlayerActual); 
        yPlayerActual += tamPlayer + PIXELS_DIST_MINIMA;
        lPlayersTexto.get(1).setPosition(xInicioP, yPlayerActual);

        yPlayerActual += altTextosP + PIXELS_DIST_MEDIA;
        lPlayersGraf.get(2).setPosition(xInicioP, yPlayerActual); 
        yPlayerActual += tamPlayer + PIXELS_DIST_MINIMA;
        lPlayersTexto.get(2).setPosition(xInicioP, yPlayerActual);
        
        yPlayerActual += altTextosP + PIXELS_DIST_MEDIA;
        lPlayersGraf.get(3).setPosition(xInicioP, yPlayerActual); 
        yPlayerActual += tamPlayer + PIXELS_DIST_MINIMA;
        lPlayersTexto.get(3).setPosition(xInicioP, yPlayerActual);

        // PANEL SUPERIOR (FICHAS Y TEXTOS)
        int ancDisponible = (int)(juego.ANCHO_DIBUJO - PIXELS_MARGEN*3 - lFondos.get(IND_PLAYERS).getWidth());
        lFondos.get(IND_FICHAS).reescalar(2000, altGenDisponible, true);
        if (lFondos.get(IND_FICHAS).getWidth() > ancDisponible){
            lFondos.get(IND_FICHAS).reescalar(ancDisponible, altDisponible, false);
        }
        ancDisponible = (int) lFondos.get(IND_FICHAS).getWidth();
        lFondos.get(IND_FICHAS).setPosition(juego.OFFSET_X + PIXELS_MARGEN, juego.OFFSET_Y+PIXELS_MARGEN);
     
        // Content area inset 10 px inside the card panel.
        int xFichas = juego.OFFSET_X+PIXELS_MARGEN+PIXELS_DIST_MEDIA;
        int yFichas = juego.OFFSET_Y + PIXELS_MARGEN + PIXELS_DIST_MEDIA;
        int anchoFichas = (int) (lFondos.get(IND_FICHAS).getWidth() - PIXELS_DIST_MEDIA*2);
        int altoDisponible = (int) (lFondos.get(IND_FICHAS).getHeight() - PIXELS_DIST_MEDIA * 2);
        
        lFichas.get(0).reescalar(anchoFichas, 2000, true);
        lFichas.get(1).reescalar(anchoFichas, 2000, true);
        
        // Se recuerda que las fichas se alinean en vertical y se usan los textos como encabezado y pie
        lTextos.get(0).reescalar(ancDisponible - juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES - PIXELS_DIST_MEDIA*2, (int)lTextos.get(IND_TX_VISOR).getHeight(), false);
        int alturaTextos = (int)lTextos.get(0).getHeight();
        lTextos.get(0).setPosition(xFichas + PIXELS_DIST_MINIMA , yFichas + PIXELS_DIST_MINIMA);
        
        lTextos.get(IND_TX_PREV).reescalar(juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES, (int)lTextos.get(IND_TX_VISOR).getHeight(), false);
        lTextos.get(IND_TX_PREV).setPosition(xFichas + anchoFichas - juego.ESCALA * COEF_ANCHURA_TEXTO_NONCES, yFichas);
        
        lTextos.get(2).reescalar(ancDisponible - juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES - PIXELS_DIST_MEDIA*2, (int)lTextos.get(IND_TX_VISOR).getHeight(), false);
        lTextos.get(2).setPosition(xFichas + PIXELS_DIST_MINIMA, yFichas +altoDisponible  - alturaTextos);
        
        lTextos.get(IND_TX_TOT).reescalar(juego.ESCALA*COEF_ANCHURA_TEXTO_NONCES, (int)lTextos.get(IND_TX_VISOR).getHeight(), false);
        lTextos.get(IND_TX_TOT).setPosition(xFichas + anchoFichas - juego.ESCALA * COEF_ANCHURA_TEXTO_NONCES, yFichas + altoDisponible - alturaTextos - PIXELS_DIST_MINIMA);
    
        
        // Botones para hacer scroll
        lButtons.get(0).reescalar(2000.0f, lButtons.get(IND_BOTON_TECLADO).getHeight()*COEF_ALTURA_SCROLL, true);
        lButtons.get(1).reescalar(2000.0f, lButtons.get(IND_BOTON_TECLADO).getHeight()*COEF_ALTURA_SCROLL, true);
        
        lFichas.get(0).reescalar(anchoFichas, 2000, true);
        lFichas.get(1).reescalar(anchoFichas, 2000, true);
        // Vertical space left after two text rows, two scroll buttons, a margin and both slots.
        // Half of it goes above, which centres the stack below the header text.
        int hueco = (int)(altoDisponible - alturaTextos*2 - lButtons.get(0).getHeight()*2 - PIXELS_MARGEN - lFichas.get(0).getHeight()*2);
        yFichas += hueco/2 + alturaTextos;
        
        
        
        // Stack order is the up button, slot 0, slot 1 and the down button, with 5 px gaps. Both
        // buttons are centred on the slot width.
        lButtons.get(0).setCenterPosition(xFichas + lFichas.get(0).getWidth() / 2, yFichas + lButtons.get(0).getHeight() / 2);
        int yFichas1 = (int) (yFichas + lButtons.get(0).getHeight()+ PIXELS_DIST_MINIMA);
        lFichas.get(0).setPosition(xFichas, yFichas1);
        yFichas1 = (int) (yFichas1 + lFichas.get(0).getHeight() + PIXELS_DIST_MINIMA);
        lFichas.get(1).setPosition(xFichas, yFichas1);
        yFichas1 = (int) (yFichas1 + lFichas.get(1).getHeight() + PIXELS_DIST_MINIMA);
        lButtons.get(1).setCenterPosition(xFichas + lFichas.get(0).getWidth() / 2, yFichas1 + lButtons.get(1).getHeight() / 2);
        
        // Each overlay is fitted to the main background and centred using errorMinado's
        // dimensions.
        errorMinado.reescalar(lFondos.get(IND_FONDO).getWidth(), lFondos.get(IND_FONDO).getHeight(), true);
        errorMinado.setCenterPosition(juego.OFFSET_X + errorMinado.getWidth() / 2, juego.OFFSET_Y + errorMinado.getHeight() / 2);
        
        errorCodigo.reescalar(lFondos.get(IND_FONDO).getWidth(), lFondos.get(IND_FONDO).getHeight(), true);
        errorCodigo.setCenterPosition(juego.OFFSET_X + errorMinado.getWidth() / 2, juego.OFFSET_Y + errorMinado.getHeight() / 2);
        
        esperandoMinadoQR.reescalar(lFondos.get(IND_FONDO).getWidth(), lFondos.get(IND_FONDO).getHeight(), true);
        esperandoMinadoQR.setCenterPosition(juego.OFFSET_X + errorMinado.getWidth() / 2, juego.OFFSET_Y + errorMinado.getHeight() / 2);
    }
    
     /**
      * Clears to opaque black and sets a y-down orthographic camera, matching the layout maths. It
      * then draws the backgrounds before gameObjects, in insertion order, so later-added items
      * appear on top.
      */
     @Override
    public void render() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        juego.getOrthographicCamera().setToOrtho(true);
        juego.getSpriteBatch().setProjectionMatrix(juego.getOrthographicCamera().combined);
        juego.getSpriteBatch().begin();    
        for (GameObject go : lFondos){
            go.draw(juego.getSpriteBatch());
        }
        for (GameObject go : gameObjects){
            go.draw(juego.getSpriteBatch());
        }
        
        juego.getSpriteBatch().end();
    }
    
    /**
     * Pulls current state from juego; it must run after initGameObjects. Scores 0 to 3 go to the
     * four player texts in Jugador order.
     */
    @Override
    public void actualizarDatos() {
        lTextos.get(IND_TX_PREV).setTexto("" + juego.getValorPrepNonce());
        lTextos.get(IND_TX_TOT).setTexto("" + juego.getValorTotalNonce());
        lTextos.get(IND_TX_VISOR).setTexto(juego.getValorVisor());
        lPlayersTexto.get(0).setTexto("" + juego.getPuntuacion()[0]);
        lPlayersTexto.get(1).setTexto("" + juego.getPuntuacion()[1]);
        lPlayersTexto.get(2).setTexto("" + juego.getPuntuacion()[2]);
        lPlayersTexto.get(3).setTexto("" + juego.getPuntuacion()[3]);

        // Slots show the cards at getPrimeraCartaEnFichasVisibles() and the next index; any index
        // outside the list clears its slot. Example: first visible 3 with 4 cards puts card 3 in
        // slot 0 and empties slot 1.
        for (int i = 0; i < 2; i++) {
            int cartaEnMesa = juego.getPrimeraCartaEnFichasVisibles() + i;
            if (cartaEnMesa >= 0 && cartaEnMesa < juego.getCartasEnMesa().size()) {
                lFichas.get(i).setCarta(juego.getCartasEnMesa().get(cartaEnMesa));
            } else {
                lFichas.get(i).setCarta(null);
            }
        }
        
        System.out.println(lFichas.get(0).getCarta() + " - " + lFichas.get(1).getCarta());

        // Up is enabled only when earlier cards exist. Down is enabled only when a card lies past
        // the second slot: first 3 with 4 cards gives 5 < 4, so it is disabled.
        lButtons.get(0).setActivado(juego.getPrimeraCartaEnFichasVisibles() > 0);
        lButtons.get(1).setActivado(juego.getPrimeraCartaEnFichasVisibles() + 2 < juego.getCartasEnMesa().size());
    }

    /**
     * Consume-once: returns the stored button and clears it, so a second call returns null until
     * another touchUp stores a button.
     */
    @Override
    public Button getBotonPulsado() { 
        Button ret = botonPulsado;
        botonPulsado = null;
        return ret;
    }

    /**
     * Same consume-once rule for the card slot chosen in touchUp.
     */
    @Override
    public GameObjectFicha getFichaPulsada() {
        GameObjectFicha gof = fichaPulsada;
        fichaPulsada = null;
        return gof;
    }
    
    /**
     * Whenever the parent's touchDown returns true, any button still waiting from an earlier
     * release is discarded.
     */
    @Override
    public boolean touchDown(int x, int y) {
        boolean ret = super.touchDown(x, y);
        if (ret) { 
            botonPulsado = null; 
        }
        return ret;
    }
    
    /**
     * Keeps the parent's result. A Button goes into botonPulsado and a GameObjectFicha into
     * fichaPulsada; any other Clickable is returned without being stored.
     */
    @Override
    public Clickable touchUp(int x, int y) {
        Clickable ret = super.touchUp(x, y);
        if (ret instanceof Button){
            botonPulsado = (Button)ret;
            System.out.println("* Pulsado botón " + botonPulsado);
        }
        if (ret instanceof GameObjectFicha){
            fichaPulsada = (GameObjectFicha)ret;
            System.out.println("* Doble click en ficha " + ret);
        }
        return ret;
    }
    
}
