/*
 * Lets the player choose two, three or four players and then confirm or cancel. initGameObjects
 * fills gameObjects in a fixed order: background, title, buttons "2", "3" and "4", CANCEL, then
 * OK. Every other method reaches these objects by those positions, so the rest of the class
 * depends on that order. refreshLayout sizes and places them from the game's drawing area. touchUp
 * clears the other numbers whenever one is tapped and enables OK only while a number is selected,
 * and getNumJugadores reads the choice back. The last released Button is held until
 * getBotonPulsado takes it.
 */
package es.deusto.ing.blockminers.gui;

import com.badlogic.gdx.graphics.Color;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.Clickable;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gameobjects.GameObjectSoloTexto;
import es.deusto.ing.blockminers.gameobjects.SelectionButton;
import es.deusto.ing.blockminers.gameobjects.TipoElemento;
import es.deusto.ing.blockminers.logic.Juego;

public class PantallaNumJugadores extends Pantalla {

    private static final float ESCALA_TEXTO_GRANDE = 2.7f;
    private static final Color COLOR_TEXTO = new Color(1,248/255f,230/255f,1); // Tono "vainilla"
    
    /**
     * Last Button released over. It is kept until getBotonPulsado hands it out once, and a
     * touchDown that super accepts also clears it.
     */
    private Button botonPulsado;

    public PantallaNumJugadores(Juego juego) {
        super(juego, Juego.Estado.NUM_JUGADORES);
    }

    /**
     * The add order sets the indices used elsewhere. Each number button sits at the index equal to
     * its player count, which lets getNumJugadores return i directly.
     */
    @Override
    public void initGameObjects() {

        // Fondo
        gameObjects.add(new GameObject(TipoElemento.FONDO, "imgs/gui/menu/fondo.png"));

        // Título
        GameObjectSoloTexto got = new GameObjectSoloTexto(TipoElemento.TEXTO, "PLAYERS");
        got.setTextColor(COLOR_TEXTO);
        gameObjects.add(got);

        // Botones
        gameObjects.add(new SelectionButton("2", TipoElemento.BOTON, "imgs/gui/menu/boton-2.png", 
                                                                     "imgs/gui/menu/boton-2-on.png",
                                                                     "imgs/gui/menu/boton-2.png", 
                                                                     10, 10, true));
        gameObjects.add(new SelectionButton("3", TipoElemento.BOTON, "imgs/gui/menu/boton-3.png", 
                                                                     "imgs/gui/menu/boton-3-on.png",
                                                                     "imgs/gui/menu/boton-3.png", 
                                                                     10, 10, true));
        gameObjects.add(new SelectionButton("4", TipoElemento.BOTON, "imgs/gui/menu/boton-4.png", 
                                                                     "imgs/gui/menu/boton-4-on.png",
                                                                     "imgs/gui/menu/boton-4.png", 
                                                                     10, 10, true));
        gameObjects.add(new Button("CANCEL", TipoElemento.BOTON, "imgs/gui/menu/cancel.png", 
                                                                 "imgs/gui/menu/cancel-on.png",
                                                                 "imgs/gui/menu/cancel-off.png", 
                                                                 10, 10, true));
        gameObjects.add(new Button("OK", TipoElemento.BOTON, "imgs/gui/menu/ok.png", 
                                                                 "imgs/gui/menu/ok-on.png",
                                                                 "imgs/gui/menu/ok-off.png", 
                                                                 10, 10, true));
    }
    
    @Override
    public void refreshLayout() {
        
        // Every size and position is taken from juego's drawing area and scale, so with no game
        // nothing is placed.
        if (juego == null) {
            return;
        }
            
        // Escalar textos de forma similar a los botones
        for (GameObject go : gameObjects) {
            // The title is the only text object here; it gets the big font at juego.ESCALA times
            // 2.7.
            if (go instanceof GameObjectSoloTexto) {
                ((GameObjectSoloTexto) go).setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
                ((GameObjectSoloTexto) go).setFontScale(juego.ESCALA * ESCALA_TEXTO_GRANDE);
            }
        }
        
        // Fondo
        gameObjects.get(0).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, false);
        gameObjects.get(0).setPosition(juego.OFFSET_X, juego.OFFSET_Y);
        
        // Rows are stacked by adding fractions of the drawing height to yActual: the title starts
        // at 0.55, the number row adds 0.1, and the OK/CANCEL row adds a further 0.15.
        float yActual = juego.ALTO_DIBUJO * 0.55f;

        // Título
        float ancho = juego.ANCHO_DIBUJO;
        gameObjects.get(1).reescalar(ancho, juego.ALTO_DIBUJO * 0.05f, false);
        gameObjects.get(1).setPosition(juego.OFFSET_X, yActual);
        yActual+= juego.ALTO_DIBUJO * 0.1f;
        
        // Botones numéricos
        gameObjects.get(2).reescalar(juego.ALTO_DIBUJO * 0.09f, juego.ALTO_DIBUJO * 0.09f, true);
        gameObjects.get(3).reescalar(juego.ALTO_DIBUJO * 0.09f, juego.ALTO_DIBUJO * 0.09f, true);
        gameObjects.get(4).reescalar(juego.ALTO_DIBUJO * 0.09f, juego.ALTO_DIBUJO * 0.09f, true);
        
        float anchoBloque = juego.ANCHO_DIBUJO * 0.7f;
        float xTres = juego.OFFSET_X + (juego.ANCHO_DIBUJO - anchoBloque) / 2;
        // The three buttons are spread across a centred block 70% of the width, and the two gaps
        // share what is left. Example with ANCHO_DIBUJO 1000 and 54-wide buttons: the block is
        // 700, xTres is OFFSET_X + 150 and each gap is (700 - 162) / 2 = 269. The buttons then
        // start at +150, +473 and +796, and the last ends at +850, the block's right edge.
        float espacioTres = (anchoBloque - gameObjects.get(2).getWidth() * 3)/2;
        gameObjects.get(2).setPosition(xTres, yActual);
        gameObjects.get(3).setPosition(xTres + gameObjects.get(2).getWidth() + espacioTres, yActual);
        gameObjects.get(4).setPosition(xTres + gameObjects.get(2).getWidth() * 2 + 2*espacioTres, yActual);
        
        // Botones OK y CANCEL
        yActual += juego.ALTO_DIBUJO * 0.15f;
        gameObjects.get(5).reescalar(juego.ALTO_DIBUJO * 0.13f, juego.ALTO_DIBUJO * 0.13f, true);
        gameObjects.get(6).reescalar(juego.ALTO_DIBUJO * 0.13f, juego.ALTO_DIBUJO * 0.13f, true);
        float xDos = juego.OFFSET_X + (juego.ANCHO_DIBUJO - anchoBloque) / 2;
        // All the leftover width becomes a single gap, so CANCEL sits on the block's left edge and
        // OK ends flush with its right edge.
        float espacioDos = anchoBloque - gameObjects.get(5).getWidth() * 2;
        gameObjects.get(5).setPosition(xDos, yActual);
        gameObjects.get(6).setPosition(xDos + gameObjects.get(5).getWidth() + espacioDos, yActual);
    }
              
    @Override
    public Button getBotonPulsado() {
        // Reading consumes the button, so a second call before another release returns null and
        // each press is acted on once.
        Button ret = botonPulsado;
        botonPulsado = null;
        return ret;
    }

    @Override
    public boolean touchDown(int x, int y) {
        boolean ret = super.touchDown(x, y);
        // A touch that super accepts starts a new press, so any earlier released button is
        // dropped.
        if (ret) {
            botonPulsado = null;
        }
        return ret;
    }
    
    @Override
    public Clickable touchUp(int x, int y) {
        Clickable ret = super.touchUp(x, y);
        // Records the released Button so the caller can fetch it through getBotonPulsado.
        if (ret instanceof Button) {
            botonPulsado = (Button) ret;
            System.out.println("* Pulsado botón " + botonPulsado);
        }
        // Cambiar estado de botones de selección del número de jugadores
        if (ret instanceof SelectionButton) {
            SelectionButton sb = (SelectionButton) ret;
            String nombre = sb.getNombre();
            // Tapping one number clears the other two, so the three act as a single choice. The
            // tapped button's own state is not changed here.
            if (nombre.equals("2")) {
                ((SelectionButton)gameObjects.get(3)).setSeleccionado(false);
                ((SelectionButton)gameObjects.get(4)).setSeleccionado(false);
            }
            else if (nombre.equals("3")) {
                ((SelectionButton)gameObjects.get(2)).setSeleccionado(false);
                ((SelectionButton)gameObjects.get(4)).setSeleccionado(false);
            }            
            else if (nombre.equals("4")) {
                ((SelectionButton)gameObjects.get(2)).setSeleccionado(false);
                ((SelectionButton)gameObjects.get(3)).setSeleccionado(false);
            }
            activaBotonOk();
        }        
        return ret;
    }
    
    /**
     * OK, at index 6, is enabled exactly when getNumJugadores finds a selected number, that is,
     * when it does not return -1.
     */
    private void activaBotonOk() {
        ((Button) gameObjects.get(6)).setActivado(getNumJugadores() != -1);
    }
    
    /**
     * Clears all three number buttons and disables OK, as no count is selected.
     */
    public void resetNumJugadores() {
        ((SelectionButton)gameObjects.get(2)).setSeleccionado(false);
        ((SelectionButton)gameObjects.get(3)).setSeleccionado(false);
        ((SelectionButton)gameObjects.get(4)).setSeleccionado(false);        
        activaBotonOk();
    }
        
    /**
     * Scans indices 2 to 4 and returns the first selected one, which equals its player count, or
     * -1 when none is selected. Example: with "3" selected, i=2 fails and i=3 returns 3.
     */
    public int getNumJugadores() {
        for (int i=2; i<=4; i++) {
            SelectionButton sb = (SelectionButton) gameObjects.get(i);
            if (sb.isSeleccionado()) {
                return i;
            }
        }
        return -1;
    }        
}
