package es.deusto.ing.blockminers.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import es.deusto.ing.blockminers.Global;
import es.deusto.ing.blockminers.LibGDXJuego;
import es.deusto.ing.blockminers.Main;
import es.deusto.ing.blockminers.Utils;
import es.deusto.ing.blockminers.android.ProcessQR;
import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gameobjects.GameObjectFicha;
import es.deusto.ing.blockminers.gameobjects.GameObjectSoloTexto;
import es.deusto.ing.blockminers.gui.Pantalla;
import es.deusto.ing.blockminers.gui.PantallaAjustes;
import es.deusto.ing.blockminers.gui.PantallaEndgame;
import es.deusto.ing.blockminers.gui.PantallaExit;
import es.deusto.ing.blockminers.gui.PantallaHelp;
import es.deusto.ing.blockminers.gui.PantallaJuego;
import es.deusto.ing.blockminers.gui.PantallaJuegoQR;
import es.deusto.ing.blockminers.gui.PantallaJuegoTeclado;
import es.deusto.ing.blockminers.gui.PantallaMenu;
import es.deusto.ing.blockminers.gui.PantallaNumJugadores;
import es.deusto.ing.blockminers.gui.PantallaSplash;
import es.deusto.ing.blockminers.gui.PantallaStealing;

import java.util.ArrayList;

public class Juego implements LibGDXJuego {

    // pantalla
    public int ANCHO_PANTALLA = 1440;	// tamaño pantalla real; actualizado en resize
    public int ALTO_PANTALLA = 2560;

    public int ANCHO_DIBUJO = 1440;		// ajustado a la relación de aspecto esperada; este es el usado en los juegos
    public int ALTO_DIBUJO = 2560;
    // en principio seran iguales ANCHO_PANTALLA y ALTO_PANTALLA, salvo relaciones de aspecto extrañas

    public enum Layout { VERTICAL, HORIZONTAL };
    public Layout LAYOUT_PANTALLA = Layout.VERTICAL;	// calculado en cada redisenio

    public int RES_X_REFERENCIA = 1440;		// relacion de aspecto/resolucion de referencia; esto es global para poder
    public int RES_Y_REFERENCIA = 2560; // establecer y calcular el factor de escalado para juegos con resoluciones distintas
    public float ESCALA = 1;	// factor de escalado, fijado en refreshLayout

    public int OFFSET_X = 0;	// offsets del dibujado: si se mantiene la resolucion en un eje, se desplaza en el otro en mitades.
    public int OFFSET_Y = 0;	// Este el la 1/2 de la diferencia. Dependiendo del layout, x e y pueden cambiar su posicion

    private OrthographicCamera camera;
    private SpriteBatch batch;

    private ArrayList<Pantalla> listaPantallas;
    private Pantalla pantallaActual;
    PantallaJuegoQR pantallaJuegoQR;	// para el manejo de botones ya que se actualizará con los parametros establecidos
    PantallaJuegoTeclado pantallaJuegoTeclado;
    
    private PantallaJuego pantallaJuegoActual; // pantalla que está jugando (juego por teclado o juego por QR)

    public enum Estado { SPLASH, MENU, EXIT, AJUSTES, NUM_JUGADORES, JUEGO_QR, JUEGO_TECLADO, MINADO_QR, STEALING, HELP, ERROR, EXITING, END_GAME };
    public enum EstadoModal { ERRORMINADO, ERRORCODIGO, MINADOQR };
    public enum EstadoAnim { ANIM_BLOCKMINED, ANIM_SCROLL };
    public enum BotonPulsado { KEY_0, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9, KEY_BS, KEY_STEAL, KEY_MINE, KEY_ENTER, KEY_CLOSE, KEY_UP, KEY_DOWN, KEY_KEYBOARD, KEY_EXIT, ERROR_MINE, ERROR_CODE, WAITING_MINE_QR };
    private Estado estadoJuego;	// estado del juego (mirar enum Estado)
    private EstadoModal estadoModal;
    private Estado estadoJuegoAnterior;	// guardaremos el estado anterior para cuando volvamos de un popup (STEALING)
    private ArrayList<Carta> listaCartas; 
    
    private ArrayList<Carta> cartasEnMesa; // cartas jugadas en la mesa
    
    private float deltaTime; // delta entre updates en segundos
    private int primeraCartaEnFichasVisibles;	// indice de la primera carta en mesa visible en las fichas
    private int numJugadores;

    private boolean reconociendoQR = false;		// estoy utilizando la cámara para reconocer QRs?
    
    private int NUM_CARTAS_EN_PANTALLA = 2;		// numero de cartas que se ven en la pantalla

    public static boolean DEBUG_VISUAL = false;
    private static void debugVisual(boolean deb) {
        DEBUG_VISUAL = deb;
        GameObject.VER_POSICION_ROJO = DEBUG_VISUAL;
        GameObjectSoloTexto.VER_POSICION_ROJO = DEBUG_VISUAL;
    }
    static { debugVisual(DEBUG_VISUAL); }


    public static final boolean DEBUG_CONSOLA = true;	// cuadro de texto para pruebas en desarrollo?
    public static final boolean DEBUG_TRUCOS = true; 	// teclas trucadas para depuracion?

    public static Juego juegoActual = null; // acceso singleton del juego actual en ejecucion

    // -------------------- evolucion de los valores: -----------------------
    
    private String valorVisor; // valores intermedios entre pulsaciones en el visor: "__"
    private int[] puntuacion; // puntuacion de los jugadores

    private int valorPrepNonce; // valor del nonce actual preparado
    private int valorTotalNonce; // valor total del nonce

    public static final int PUNTUACION_INICIAL = 50;
    
    public Juego(int anchoPantalla, int altoPantalla) {
        juegoActual = this;	// acceso singleton
        ANCHO_PANTALLA = anchoPantalla;
        ALTO_PANTALLA = altoPantalla;

        // pantallas primarias disponibles; con la splash para mantenerla mientras se cargan los assets
        listaPantallas = new ArrayList<>();
        listaPantallas.add(new PantallaSplash(this));

        camera = new OrthographicCamera(ANCHO_PANTALLA, ALTO_PANTALLA);
        batch = new SpriteBatch();

        // Until initPostSplash runs, the splash is the only screen and stays current.
        pantallaActual = listaPantallas.get(0);
    }

    // ya cargados los assets, se crean las demas pantallas, inicializando la logica y la GUI
    public void initPostSplash(int anchoPantalla, int altoPantalla) {
        listaPantallas.add(new PantallaMenu(this));
        listaPantallas.add(new PantallaNumJugadores(this));
        listaPantallas.add(new PantallaExit(this));
        listaPantallas.add(new PantallaAjustes(this));
        listaPantallas.add(new PantallaHelp(this));
        pantallaJuegoTeclado = new PantallaJuegoTeclado(this);
        listaPantallas.add(pantallaJuegoTeclado);
        listaPantallas.add(new PantallaStealing(this));
        listaPantallas.add(new PantallaEndgame(this));
        pantallaJuegoQR = new PantallaJuegoQR(this);
        listaPantallas.add(pantallaJuegoQR);
        // Index 1 is the menu because PantallaMenu is added first after the splash at index 0.
        pantallaActual = listaPantallas.get(1);	// de normal al menu

        // para que los parametros estén preparados desde el principio
        actualizarDatosJuego();
        
        initLogic(); // redundancia para inicializar los valores y preparar el primer numJugadores
        // initGUI runs after every screen exists, so refreshLayout reaches all of them.
        initGUI(anchoPantalla,altoPantalla);
    }

    // forzar el refresco de los layouts de las pantallas
    private void refreshLayout() {
        // forzar (por tipo de dispositivo, si se quiere) el layout a vertical u horizontal
        if (ANCHO_PANTALLA>ALTO_PANTALLA)
            LAYOUT_PANTALLA = Layout.VERTICAL;
        else
            LAYOUT_PANTALLA = Layout.VERTICAL;

        // establecer valores de conversion de pantalla para los eventos posteriores
        double aspectRatioEsperado = (RES_X_REFERENCIA*1.0)/(RES_Y_REFERENCIA*1.0);
        double aspectRatioReal = (ANCHO_PANTALLA*1.0)/(ALTO_PANTALLA*1.0);
        // The scale comes from the height first. A 1080x1920 screen has the reference ratio
        // 0.5625, so ESCALA is 0.75 and drawing fills the screen.
        ESCALA = (ALTO_PANTALLA*1.0f)/(RES_Y_REFERENCIA);
        // On a wider screen, such as 1200x1920 with ratio 0.625, ESCALA stays 0.75, the drawing
        // width is 1080 and OFFSET_X is (1200-1080)/2 = 60.
        if (aspectRatioReal>aspectRatioEsperado) {	// pantalla más ancha: centro la pantalla horizontalmente
            ANCHO_DIBUJO = (int) (ESCALA*RES_X_REFERENCIA);
            ALTO_DIBUJO = ALTO_PANTALLA;
            OFFSET_X = (ANCHO_PANTALLA - ANCHO_DIBUJO)/2;
            OFFSET_Y = 0;
        } else if (aspectRatioReal<aspectRatioEsperado) {	// pantalla más "alta": centro la pantalla verticalmente
            // On a taller screen the scale comes from the width. For 1080x2400, ESCALA is 0.75,
            // the drawing height is 1920 and OFFSET_Y is (2400-1920)/2 = 240.
            ESCALA = (ANCHO_PANTALLA*1.0f)/(RES_X_REFERENCIA);
            ALTO_DIBUJO = (int) (ESCALA*RES_Y_REFERENCIA);
            ANCHO_DIBUJO = ANCHO_PANTALLA;
            OFFSET_X = 0;
            OFFSET_Y = (ALTO_PANTALLA - ALTO_DIBUJO)/2;
        } else {	// mismo ratio: dibujado fullscreen para el ratio dado
            ANCHO_DIBUJO = ANCHO_PANTALLA;
            ALTO_DIBUJO = ALTO_PANTALLA;
            OFFSET_X = 0;
            OFFSET_Y = 0;
        }
        // Touches are unprojected through this camera, so it is rebuilt at the real screen size on
        // every relayout.
        camera = new OrthographicCamera(ANCHO_PANTALLA,ALTO_PANTALLA);	// con esto, los juegos que se desarrollen en este engine podran usar la cámara para su dibujado
        System.out.println(ANCHO_PANTALLA+","+ALTO_PANTALLA + " --> " +
                ANCHO_DIBUJO+","+ALTO_DIBUJO + " - ESCALA " + ESCALA + " / aspectRatio " + aspectRatioReal);

        // reajustar todas las pantallas y forzar reinicializar su layout
        for (Pantalla pantalla : listaPantallas)
            pantalla.refreshLayout();
    }

    // fija la nueva geometria de pantalla y recalcula el layout
    public void initGUI(int anchoPantalla, int altoPantalla) {
        ANCHO_PANTALLA = anchoPantalla;	// seteo la nueva geometria de pantalla
        ALTO_PANTALLA = altoPantalla;
        refreshLayout();		// recargo layout y pantallas para la nueva resolucion
    }

    public void primerRender() {	// fuerza el layout y el dibujado inicial de la pantalla splash
        // The splash is laid out on its own, because initGUI may not have run yet.
        listaPantallas.get(0).refreshLayout();
        ((PantallaSplash)listaPantallas.get(0)).renderInicio();
        System.out.println("+" + listaPantallas + " -- " + ANCHO_DIBUJO + "," + ALTO_DIBUJO + " --> " + listaPantallas.get(0).getGameObjects());
    }

    @Override
	public void create() { }

    @Override
	public void render() {
        // The delta is read first, and the logic runs before drawing, so the screen shows the
        // state after this frame's input.
        deltaTime = Gdx.graphics.getDeltaTime();

        // the heart of the logic: check board + table, game turn...
        logicaFrame();

        // "hacer rendering": aquí se dibuja la pantalla actual
        pantallaActual.render();
    }

    @Override
	public void dispose() {
        batch.dispose();
    }

    @Override
    public void resize(int width, int height) {
        System.out.println("juego-resize " + width + "," + height);
        initGUI(width,height);
    }

    @Override
    public void pause() {
        pantallaActual.pause();
    }
    @Override
    public void resume() {
        pantallaActual.resume();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 conv = dePantallaAMundo(screenX,screenY);
        int x = Utils.getX(conv);
        int y = Utils.getY(conv);
        return pantallaActual.touchDown(x,y);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 conv = dePantallaAMundo(screenX,screenY);
        int x = Utils.getX(conv);
        int y = Utils.getY(conv);

		// Touches within 50 world units of the origin toggle the debug overlay before the screen
		// gets the touch.
		if (DEBUG_TRUCOS) { if (x<50 && y<50) truco(x,y);	}		// trucos en modo debug, al tocar la esquina superior izquierda de la pantalla

		// A touch counts as handled only when the screen returns a non-null result.
		return (pantallaActual.touchUp(x,y)!=null);
    }

	private void truco(int x, int y) {
		// depuraccion visual aplicable a todos los objetos visibles
		debugVisual(!DEBUG_VISUAL);
	}

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector3 conv = dePantallaAMundo(screenX,screenY);
        return pantallaActual.touchDragged(Utils.getX(conv),Utils.getY(conv),pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        Vector3 conv = dePantallaAMundo(screenX,screenY);
        return pantallaActual.mouseMoved(Utils.getX(conv),Utils.getY(conv));
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // Scroll events are consumed and never passed on to the current screen.
        return true;
    }

    @Override
	public boolean keyDown(int keycode) {
        return pantallaActual.keyDown(keycode);
    }

    @Override
	public boolean keyUp(int keycode) {
        return pantallaActual.keyUp(keycode);
    }

    @Override
	public boolean keyTyped(char character) {
        return pantallaActual.keyTyped(character);
    }

    // adaptación de la tocada de pantalla a la resolución real del juego
    public Vector3 dePantallaAMundo(int screenX, int screenY) {
        return camera.unproject(new Vector3(screenX, screenY, 0));
    }

    public void exit() {	// que haga lo que quiera el framework en cada plataforma
        Gdx.app.exit();
    }

    public OrthographicCamera getOrthographicCamera() { return camera; }
    public SpriteBatch getSpriteBatch() { return batch; }

    public ArrayList<Carta> getListaCartas() { return listaCartas; }
    
    public int getValorPrepNonce() { return valorPrepNonce; }
    
    public int getValorTotalNonce() { return valorTotalNonce; }
    
	public int[] getPuntuacion() { return puntuacion; }

	public String getValorVisor() { return valorVisor; }

	public int getPrimeraCartaEnFichasVisibles() { return primeraCartaEnFichasVisibles; }
	
	public ArrayList<Carta> getCartasEnMesa() {return cartasEnMesa; }
	
	public int getNumJugadores() { return numJugadores; }
	public void setNumJugadores(int numJugadores) { this.numJugadores = numJugadores; }
	
	// ------------------- logica de juego -------------------
	
    // inicializar la logica del juego completa (puntuacion, visor, cartas...)
    private void initLogic() {
        listaCartas = new ArrayList<Carta>();
		cartasEnMesa = new ArrayList<Carta>();
		// -1 marks an empty table; once at least one card is on it, the value is 0 or more.
		primeraCartaEnFichasVisibles = -1;
		
		// crear el array con los cards a partir de la lista inicial
		for(Carta c : Carta.CARTAS)
			listaCartas.add(c);	// copia desde array definido estaticamente en la clase
		
        estadoJuego = Estado.MENU;

		// creo el array de puntuaciones con tantos items como jugadores en Jugador
        puntuacion = new int[Jugador.values().length];
		// inicializo puntuaciones
		for (int i=0; i<puntuacion.length; i++)
			puntuacion[i] = PUNTUACION_INICIAL;
		
		// inicializar nonce
		valorPrepNonce = 0;
		valorTotalNonce = 0;
		
		// inicializar display
		valorVisor = "__";
    }

    // cambia de posible flujo entre estados/pantallas
    private void cambiaEstado(Estado nuevoEstado) {
        estadoJuego = nuevoEstado;

        // seteo la siguiente pantalla como pantalla actual
        for (Pantalla p : listaPantallas)
            if (p.getEstado()==nuevoEstado) {
                // The first screen whose getEstado matches becomes current. If none matches,
                // estadoJuego changes but the screen does not.
                pantallaActual = p;
                System.out.println("Cambio de pantalla a " + p.getEstado());
				
				// lógica particular de algunas
				if (nuevoEstado == Estado.STEALING) { // dejo 5 monederos como valor inicial por defecto, en la pantalla de confirmación
					((PantallaStealing)p).resetJugadorARobar();
					((PantallaStealing)p).setMonedasARobar(PantallaStealing.MONEDAS_A_ROBAR_POR_DEFECTO);
				} else
				if (nuevoEstado == Estado.END_GAME) { // actualizo los valores de las puntuaciones
					// Four player texts are written whatever numJugadores is, so puntuacion needs
					// at least four entries, one per Jugador value.
					for (int i=0; i<=3; i++) ((PantallaEndgame)p).getTextoPlayer(i).setTexto(puntuacion[i]+"");
				}
				
                return;
            }
    }

	// --------------- metodo de logica -----------------
	
	// logica de input y update del logic frame, sea cual sea el estado (a partir de pantalla y botón pulsado)
    private void logicaFrame() {
    	String nombreBoton;
        Button botonPulsado = pantallaActual.getBotonPulsado();
        // An empty name when nothing is pressed means the equals checks never see null.
        if (botonPulsado==null) nombreBoton="";
        else nombreBoton =  botonPulsado.getNombre();
		
        // segun el estado actual, proceso el boton pulsado
        if (estadoJuego == Estado.MENU) {		// caso botones de menu
            if (nombreBoton.equals("EXIT"))
                cambiaEstado(Estado.EXIT);
            else
                if (nombreBoton.equals("PLAY")) {
					// Scores, cards, nonce and visor are reset at the start of every new game.
					initLogic(); // redundancia para inicializar los valores y preparar el primer numJugadores
                    cambiaEstado(Estado.NUM_JUGADORES);
                } else
                if (nombreBoton.equals("CONFIG"))
                    cambiaEstado(Estado.AJUSTES);
                else
					if (nombreBoton.equals("HELP"))
						cambiaEstado(Estado.HELP);
        } else
        if (estadoJuego == Estado.EXIT) {
            if (nombreBoton.equals("CANCEL"))
                cambiaEstado(Estado.MENU);
            else
                if (nombreBoton.equals("OK")) {
                    // Switching to SPLASH before exit leaves the splash current while the app
                    // closes.
                    cambiaEstado(Estado.SPLASH);
                    exit();
                }
        } else
        if (estadoJuego == Estado.HELP) {
            if (nombreBoton.equals("OK"))
                cambiaEstado(Estado.MENU);
        } else
        if (estadoJuego == Estado.NUM_JUGADORES) {
            if (nombreBoton.equals("CANCEL"))
                cambiaEstado(Estado.MENU);
            else
				if (nombreBoton.equals("OK")) {
					PantallaNumJugadores pnj = (PantallaNumJugadores)pantallaActual;
					int nj = pnj.getNumJugadores();
					// With fewer than two players, OK is ignored and the screen stays as it is.
					if (nj>=2) {
						numJugadores = nj; // setear el numJugadores elegido x el usuario
						pantallaActual = pantallaJuegoQR;  // se elige tipo de juego
						pantallaJuegoActual = pantallaJuegoQR;
						// The visible slot count must stay 2, because borrarCarta and the
						// tapped-card index assume two slots.
						NUM_CARTAS_EN_PANTALLA = 2;

                        // inicializar la camara y establecer el callback que conlleva la adjudicación de los valores del QR
                        if (Main.androidLink != null) {
                            // The callback is installed only once. It reads estadoModal and
                            // estadoJuego when a code is read, not when it is created.
                            if (Main.androidLink.lecturaQR()==null)	// si no se ha definido antes, creo un listener y le paso un objeto con el metodo de callback
                                Main.androidLink.setCallbackQRLeido(new ProcessQR() {
                                    @Override public void processQR(String qr) {
                                        // Only the letters A to Z are kept before comparing with
                                        // codeAlpha, so "ab-CD 12" becomes "CD".
                                        String mayusculas = "";
                                        for (int i=0; i<qr.length(); i++) {
                                            char letra = qr.charAt(i);
                                            if (letra>='A' && letra<='Z') mayusculas+=letra;
                                        }
                                        System.out.println("Albricias! " + qr + " -> " + mayusculas);
                                        if (Global.assetManager.isLoaded("audios/bubble.ogg"))
                                            Global.assetManager.get("audios/bubble.ogg", Sound.class).play(1.0f);

                                        for (Carta carta : Carta.CARTAS) {
                                            if (carta.codeAlpha.equals(mayusculas)) {
                                                // When the mining-by-QR modal is open, a read code
                                                // is used to mine, not played as a card.
                                                if (estadoModal==EstadoModal.MINADOQR)	// si está más prioritario el modal de minado QR, intento minar
                                                    if (minar(carta)) {
                                                        actualizarDatosJuego();
                                                        pantallaJuegoActual.getEsperandoMinadoQR().setVisible(false);
                                                        estadoModal = null;
                                                    } else {
                                                        pantallaJuegoActual.getEsperandoMinadoQR().setVisible(false);
                                                        estadoModal = EstadoModal.ERRORMINADO;
                                                    }
                                                else
                                                if (estadoJuego == Estado.JUEGO_QR)	{ // jugar la carta o invalidar
                                                    if (!juegaCarta(carta))
                                                        estadoModal = EstadoModal.ERRORCODIGO;
                                                    valorVisor = "__";
                                                    actualizarDatosJuego();
                                                }
                                                // Only the first card whose codeAlpha matches is
                                                // used.
                                                break;
                                            }
                                        }
                                    }
                                });   // el QR mas reciente sería el último leido
                            // The result is kept so END_GAME stops the camera only if it actually
                            // started.
                            reconociendoQR = Main.androidLink.inicioCamara();
                            if (!reconociendoQR)
                                System.out.println("(GUI) ERROR EN LANZAMIENTO DE C\u00c1MARA!");
                        }
						// The game screen is refreshed before it becomes current, so its first
						// frame shows the current data.
						pantallaJuegoActual.actualizarDatos(); // actualizar desde la pantalla
						cambiaEstado(Estado.JUEGO_QR);
					}
				}
        } else

        if (estadoJuego == Estado.JUEGO_QR) {
        	// control de los modal errors
        	if (estadoModal!=null) {
        		if (estadoModal==EstadoModal.ERRORMINADO) {
					if (BotonPulsado.ERROR_MINE.toString().equals(nombreBoton)) {
						pantallaJuegoActual.getErrorMinado().setVisible(false);
						estadoModal=null;
					} else
						pantallaJuegoActual.getErrorMinado().setVisible(true);
				} else if (estadoModal==EstadoModal.ERRORCODIGO) {
					if (BotonPulsado.ERROR_CODE.toString().equals(nombreBoton)) {
						pantallaJuegoActual.getErrorCodigo().setVisible(false);
						estadoModal=null;
					} else
						pantallaJuegoActual.getErrorCodigo().setVisible(true);
				} else if (estadoModal==EstadoModal.MINADOQR) {
					if (BotonPulsado.WAITING_MINE_QR.toString().equals(nombreBoton)) {		// quitar modal
						pantallaJuegoActual.getEsperandoMinadoQR().setVisible(false);
						estadoModal=null;
					} else
						pantallaJuegoActual.getEsperandoMinadoQR().setVisible(true);	// para darle prioridad en las lecturas de QR
				}
			} else {
				if (botonPulsado!=null) {
					if (BotonPulsado.KEY_UP.toString().equals(nombreBoton))
						moverFichasArriba();
					else if (BotonPulsado.KEY_DOWN.toString().equals(nombreBoton))
						moverFichasAbajo();
					else if (BotonPulsado.KEY_ENTER.toString().equals(nombreBoton)) { // mira si es una carta válida
						if (!juegaCartaVisor())
							estadoModal = EstadoModal.ERRORCODIGO;
						valorVisor = "__";
						actualizarDatosJuego();
					} else if (BotonPulsado.KEY_EXIT.toString().equals(nombreBoton)) {
						estadoJuegoAnterior = estadoJuego;
						cambiaEstado(Estado.END_GAME);
					} else if (BotonPulsado.KEY_CLOSE.toString().equals(nombreBoton)) {	// no hay otro cambio de estado
					} else if (BotonPulsado.KEY_MINE.toString().equals(nombreBoton)) { //intento minar bloque
						// "__" means no code was typed, so mining waits for a QR read under the
						// MINADOQR modal.
						if (valorVisor.equals("__"))	// si no se tecleó código, tiene que leerlo
							estadoModal = EstadoModal.MINADOQR;
						else if (!minar(null))
							estadoModal = EstadoModal.ERRORMINADO;
						valorVisor = "__";
						actualizarDatosJuego();
					} else if (BotonPulsado.KEY_STEAL.toString().equals(nombreBoton)) {
						estadoJuegoAnterior = estadoJuego;
						cambiaEstado(Estado.STEALING);
					} else if (BotonPulsado.KEY_BS.toString().equals(nombreBoton)) { // backspace: quita la última cifra de valorVisor
						if (!valorVisor.startsWith("_")) {	// si todavía no hay ninguna cifra picada, no hago nada
							// With one digit, "4_" returns to "__"; with two, "47" becomes "4_".
							if (valorVisor.endsWith("_"))	// si hay una cifra pinchada, la borro
								valorVisor = "__";
							else							// si ya hay dos cifras pinchadas, la borro, manteniendo la primera
								valorVisor = valorVisor.substring(0,1)+"_";
							actualizarDatosJuego();
						}
					} else // meto dígito
						try {
							// The digit is the last character of the button name, so "KEY_7" gives
							// 7. A name ending in a non-digit throws, the exception is printed,
							// and the visor is left unchanged.
							int posibleDigito = Integer.parseInt(nombreBoton.substring(nombreBoton.length()-1,nombreBoton.length()));

							// meto un dígito donde haya sitio
							if (valorVisor.charAt(0)=='_') valorVisor = posibleDigito+"_";
							else if (valorVisor.charAt(1)=='_') valorVisor = valorVisor.charAt(0)+""+posibleDigito;
							actualizarDatosJuego();
						} catch (Exception e) {e.printStackTrace(); }
				}
			}

			// leer la lista de fichas pulsadas y decidir ahí qué hacer
			GameObjectFicha fichaPulsada = pantallaJuegoQR.getFichaPulsada();
			if (fichaPulsada!=null) {
				Carta cartaPulsada = fichaPulsada.getCarta();
				if (cartaPulsada!=null) {
					// calculo de qué posición en la lista de cartas de la mesa se trata
					int indicePulsado = 0;
					// The tapped slot is 0 if the card is the first visible one and 1 otherwise.
					// This relies on exactly two visible slots and on primeraCartaEnFichasVisibles
					// being at least 0 whenever a ficha holds a card.
					if (cartasEnMesa.get(primeraCartaEnFichasVisibles)!=cartaPulsada) indicePulsado++;	// si son dos
					borrarCarta(indicePulsado); // borro esa carta y desarmo las posiciones
				}
			}

        } else
			// los modos de juego son parecidos por ahora. comparten estado modal y las entradas por teclado también
		if (estadoJuego == Estado.JUEGO_TECLADO) {

			// control de los modal errors
			if (estadoModal!=null) {
				if (estadoModal==EstadoModal.ERRORMINADO) {
					if (BotonPulsado.ERROR_MINE.toString().equals(nombreBoton)) {
						pantallaJuegoActual.getErrorMinado().setVisible(false);
						estadoModal=null;
					} else
						pantallaJuegoActual.getErrorMinado().setVisible(true);
				} else if (estadoModal==EstadoModal.ERRORCODIGO) {
					if (BotonPulsado.ERROR_CODE.toString().equals(nombreBoton)) {
						pantallaJuegoActual.getErrorCodigo().setVisible(false);
						estadoModal=null;
					} else
						pantallaJuegoActual.getErrorCodigo().setVisible(true);
				}
			} else {
				if (botonPulsado!=null) {
					if (BotonPulsado.KEY_UP.toString().equals(nombreBoton))
						moverFichasArriba();
					else if (BotonPulsado.KEY_DOWN.toString().equals(nombreBoton))
						moverFichasAbajo();
					else if (BotonPulsado.KEY_ENTER.toString().equals(nombreBoton)) { // mira si es una carta válida
						if (!juegaCartaVisor())
							estadoModal = EstadoModal.ERRORCODIGO;
						valorVisor = "__";
						actualizarDatosJuego();
					} else if (BotonPulsado.KEY_EXIT.toString().equals(nombreBoton)) {
						estadoJuegoAnterior = estadoJuego;
						cambiaEstado(Estado.END_GAME);
					} else if (BotonPulsado.KEY_CLOSE.toString().equals(nombreBoton)) {	// no hay otro cambio de estado
					} else if (BotonPulsado.KEY_MINE.toString().equals(nombreBoton)) { //intento minar bloque
						// Keyboard mode has no MINADOQR modal, so mining always uses the code in
						// the visor.
						if (!minar(null))
							estadoModal = EstadoModal.ERRORMINADO;
						valorVisor = "__";
						actualizarDatosJuego();
					} else if (BotonPulsado.KEY_STEAL.toString().equals(nombreBoton)) {
						estadoJuegoAnterior = estadoJuego;
						cambiaEstado(Estado.STEALING);
					} else if (BotonPulsado.KEY_BS.toString().equals(nombreBoton)) { // backspace: quita la última cifra de valorVisor
						if (!valorVisor.startsWith("_")) {	// si todavía no hay ninguna cifra picada, no hago nada
							if (valorVisor.endsWith("_"))	// si hay una cifra pinchada, la borro
								valorVisor = "__";
							else							// si ya hay dos cifras pinchadas, la borro, manteniendo la primera
								valorVisor = valorVisor.substring(0,1)+"_";
							actualizarDatosJuego();
						}
					} else // meto dígito
						try {
							int posibleDigito = Integer.parseInt(nombreBoton.substring(nombreBoton.length()-1,nombreBoton.length()));

							// meto un dígito donde haya sitio
							if (valorVisor.charAt(0)=='_') valorVisor = posibleDigito+"_";
							else if (valorVisor.charAt(1)=='_') valorVisor = valorVisor.charAt(0)+""+posibleDigito;
							actualizarDatosJuego();
						} catch (Exception e) {e.printStackTrace(); }
				}
			}
			// leer la lista de fichas pulsadas, si es el caso, y decidir ahí qué hacer
			GameObjectFicha fichaPulsada = pantallaJuegoTeclado.getFichaPulsada();
			if (fichaPulsada!=null) {
				Carta cartaPulsada = fichaPulsada.getCarta();
				if (cartaPulsada!=null) {
					// calculo de qué posición en la lista de cartas de la mesa se trata
					int indicePulsado = 0;
					if (cartasEnMesa.get(primeraCartaEnFichasVisibles)!=cartaPulsada) indicePulsado++;	// si son dos
					borrarCarta(indicePulsado); // borro esa carta y desarmo las posiciones
				}
			}
		} else

        if (estadoJuego == Estado.STEALING) {
        	if (nombreBoton.equals("OK")) {
        		// This must run before cambiaEstado, because especialRobar casts pantallaActual to
        		// PantallaStealing.
        		especialRobar(); // ejecutar la acción de robar al jugador elegido
				cambiaEstado(estadoJuegoAnterior);
				actualizarDatosJuego();
			} else if (nombreBoton.equals("CANCEL")) {
				cambiaEstado(estadoJuegoAnterior);
				actualizarDatosJuego();
			}
        } else
		
        if (estadoJuego == Estado.END_GAME) {
            if (nombreBoton.equals("CANCEL"))
                cambiaEstado(estadoJuegoAnterior); // vuelvo
            else
                if (nombreBoton.equals("OK")) {
					// corcho todo lo del juego actual
					if (reconociendoQR) Main.androidLink.finCamara();
					pantallaJuegoActual = null;
					cambiaEstado(Estado.MENU);
				}
        }
    }
	
	// acción de robo a un jugador (el actualmente seleccionado en la UI)
	public void especialRobar() {
		// quito los monederos elegidos al jugador seleccionado
		String aRobar = ((PantallaStealing)pantallaActual).getJugadorARobar();
		if (aRobar==null) return; // no elegí a nadie
		char jugador = aRobar.charAt(0); // letra del jugador
		// Subtracting 65 turns the letter into an index: 'A' is 0 and 'C' is 2.
		int indJugador = jugador-65; // convierto el char a índice en el array
		
		// calculo de valores de la operación por pantalla
		int monedasRobo = ((PantallaStealing)pantallaActual).getMonedasARobar();
		if (monedasRobo<=0) return; // nada a robar
		
		puntuacion[indJugador]-=monedasRobo;
	}
	
	// evento de minado exitoso e ir computando estados de puntuación, nonces y cartas en mesa
	public boolean minar(Carta cartaAMinar) {
		if (cartaAMinar==null) {
			// At least numJugadores cards must already be on the table before the visor card is
			// added. With 3 players, the visor card becomes the fourth or later.
			if (cartasEnMesa.size()<numJugadores) return false; // cartas insuficientes como para minar
			// resolver la última carta de cartasEnMesa (la última que debo intentar minar), intentando minar con juegaCartaVisor
			if (!juegaCartaVisor())	// la última está bien metida y puedo proceder a tratar de minarla, o no
				return false;

			Carta ultima = cartasEnMesa.get(cartasEnMesa.size()-1);		// acabo de meter la nueva carta en las cartasEnMesa
			// valorTotalNonce already includes the coins of this card, because ponerCartaNueva
			// added them, so subtracting them leaves the earlier cards plus this card's nonce. For
			// example, with 37 before the card, coins 2+1 and nonce 3, the total is 40 and suma is
			// 40+3-2-1 = 40, which mines.
			int suma = valorTotalNonce + ultima.nonce - ultima.coins1 - ultima.coins2;	// la actual con el nonce, quitando las monedas de la actual

			// The coins of the last card come off the total whether or not mining succeeds. On
			// success minadoOk overwrites the total; on failure the card leaves the table, so the
			// total again matches the remaining cards.
			quitarCartaDeNonce(ultima);
			System.out.println("Intento de minado con suma previa " + (valorTotalNonce-ultima.coins1-ultima.coins2) + " con nonce " + ultima.nonce);
			if (suma%10==0)	{	// minado!!
				minadoOk(ultima);	// se usa la última carta jugada
				return true;
			} else {
				ultima = cartasEnMesa.remove(cartasEnMesa.size()-1);
				recuperarCarta(ultima);	// invalido la carta errónea
				primeraCartaEnFichasVisibles = cartasEnMesa.size()-NUM_CARTAS_EN_PANTALLA;
			}
		} else	// intento minar con la carta leida por QR
		{
			if (cartasEnMesa.size()<numJugadores) return false; // cartas insuficientes como para minar
			if (listaCartas.get(cartaAMinar.code-1)==null) return false;	// la carta ya se utilizó (en mesa o minada)
			// A card read by QR is never put on the table, so its coins are not in the total and
			// only its nonce is added.
			int suma = valorTotalNonce + cartaAMinar.nonce;
			System.out.println("Intento de minado con suma previa " + valorTotalNonce + " con nonce " + cartaAMinar.nonce);
			if (suma%10==0)	{	// minado!!
				minadoOk(cartaAMinar);
				// Index code-1 is the card's slot in listaCartas. The slot is set to null so the
				// same card cannot be played again.
				listaCartas.set(cartaAMinar.code-1,null);	// osea "null", gastada
				return true;
			}
		}
		return false;
	}

	// SETTERS Y GETTERS
	public void sumarCartaANonce(Carta c) {
		valorTotalNonce += c.coins1+c.coins2;
	}
	public void sumarCartaAPuntos(Carta c) {
		// Scores are indexed by Jugador ordinal, so coins1 moves from from1 to to1 and coins2 from
		// from2 to to2. quitarCartaDePuntos is the exact inverse.
		puntuacion[c.from1.ordinal()]-=c.coins1;
		puntuacion[c.to1.ordinal()]+=c.coins1;
		puntuacion[c.from2.ordinal()]-=c.coins2;
		puntuacion[c.to2.ordinal()]+=c.coins2;
	}
	public void quitarCartaDeNonce(Carta c) {
		valorTotalNonce -= c.coins1+c.coins2;
	}
	public void quitarCartaDePuntos(Carta c) {
	    puntuacion[c.from1.ordinal()]+=c.coins1;
	    puntuacion[c.to1.ordinal()]-=c.coins1;
	    puntuacion[c.from2.ordinal()]+=c.coins2;
	    puntuacion[c.to2.ordinal()]-=c.coins2;
	}
	public void minadoOk(Carta ultima)
	{
	  // The next block starts from the mined card's nonce. With nonce 4, valorTotalNonce becomes 4
	  // once the table is cleared.
	  valorPrepNonce = ultima.nonce;	// nonce preparado para proxima carta (ultima la que he minado)
	  // Transfers are applied to the scores only when a block is mined. Before that, cards on the
	  // table affect only the nonce total.
	  for (Carta c : cartasEnMesa)	// la sumo a la puntuación (actualizo el array de puntuación)
	      sumarCartaAPuntos(c);
	  cartasEnMesa.clear();	// quito todas las cartas, las he minado
	  primeraCartaEnFichasVisibles = -1;	// y la primera en ficha visible
	  valorTotalNonce = valorPrepNonce;	// y el nonce preparado lo "traslado" al actual
	}

    // es para actualizar los datos de la pantalla en funcion del estado logico del juego
	private void actualizarDatosJuego() {
    	if (pantallaJuegoActual!=null)
    		pantallaJuegoActual.actualizarDatos();
	}
	
	private boolean juegaCartaVisor() {
		try {
			// The visor shows codes counted from 1, and listaCartas is indexed from 0, so "07"
			// becomes index 6. "__" or "4_" fail to parse and "00" gives index -1, which get
			// rejects; all three end up returning false through the catch.
			int valorCartaVisor = Integer.parseInt(valorVisor)-1;
            if (valorCartaVisor>=listaCartas.size()) return false;
            if (listaCartas.get(valorCartaVisor)==null)	return false;	// la carta ya se utilizó
            ponerCartaNueva(valorCartaVisor);
            return true;
        } catch (Exception e) {
			// trato siempre el error por separado aqui, abortando la op
            return false;
        }
    }
	
    private boolean juegaCarta(Carta carta) {
        // There is no catch here. A code outside 1..listaCartas.size() throws instead of returning
        // false.
        if (listaCartas.get(carta.code-1)==null)	return false;	// la carta ya se utilizó
        ponerCartaNueva(carta);
        return true;
    }
	
	private void ponerCartaNueva(int codigoCartaDesde0) {
		ponerCartaNueva(listaCartas.get(codigoCartaDesde0));
    }
    
    /**
     * The view is scrolled so the new card shows in the last visible slot. With two slots and 5
     * cards on the table, the first visible index is 3, which shows cards 3 and 4.
     */
    private void ponerCartaNueva(Carta carta)
    {
		cartasEnMesa.add(carta);
		// The slot is set to null so the card counts as used. The Carta object stays in
		// cartasEnMesa, so recuperarCarta can put it back in the same slot.
		listaCartas.set(carta.code-1,null);	// osea "null" ya que esta referencia contiene la Carta original utilizada (para poder recuperarla si hay errores)
		sumarCartaANonce(carta);
		// la muestro al final de la lista, en la última casilla de fichaCarta
		if (cartasEnMesa.size()==1) primeraCartaEnFichasVisibles=0;
		else primeraCartaEnFichasVisibles = cartasEnMesa.size()-NUM_CARTAS_EN_PANTALLA;
    }
	
	private void moverFichasArriba() {
		// The first visible index stays between 0 and cartasEnMesa.size()-NUM_CARTAS_EN_PANTALLA.
		if (primeraCartaEnFichasVisibles>0) {
			primeraCartaEnFichasVisibles--;
			actualizarDatosJuego();
		}
	}
	private void moverFichasAbajo() {
		if (primeraCartaEnFichasVisibles<cartasEnMesa.size()-(NUM_CARTAS_EN_PANTALLA)) {
			primeraCartaEnFichasVisibles++;
			actualizarDatosJuego();
		}
	}
	
	private void recuperarCarta(Carta carta) {
		listaCartas.set(carta.code-1,carta);
	}
	
	private void borrarCarta(int numCarta)	// de 0 a 1 en el caso de mostrar dos cartas
	{
		// numCarta is relative to the visible window, so 0 is the first card shown and 1 the
		// second.
		int cartaQuitada = primeraCartaEnFichasVisibles + numCarta;
		
		// que vuelva a su lista_de_cartas original, recuperando el array la referencia normal
		recuperarCarta(cartasEnMesa.get(cartaQuitada)); // cartasEnMesa tiene las referencias a la listaCartas
		
		Carta c = cartasEnMesa.remove(cartaQuitada);
		quitarCartaDeNonce(c);

		// corregir primeraCartaEnFichasVisibles y recalcular datos al borrar una, controlando el rango de tamaños
		if (cartasEnMesa.size()==0) primeraCartaEnFichasVisibles = -1;
		else if (cartasEnMesa.size()==1) primeraCartaEnFichasVisibles = 0;
		else if (primeraCartaEnFichasVisibles>=cartasEnMesa.size()-(NUM_CARTAS_EN_PANTALLA-1)) primeraCartaEnFichasVisibles = cartasEnMesa.size()-NUM_CARTAS_EN_PANTALLA;
		actualizarDatosJuego();
	}
}
