/*
 * Lets the player pick which of four players to steal coins from. It shows the coin count, or "?"
 * when unknown, offers a STEAL-5 toggle, and ends with confirm or cancel. initGameObjects builds
 * the list and stores in IND_ fields the positions of the steal text, the first player, OK and
 * STEAL-5; other objects are reached by fixed positions. monedasARobar and the player buttons'
 * selection together decide whether OK is enabled. setMonedasARobar and touchUp re-check this
 * through activaBotonOk, and the last released Button is held until getBotonPulsado takes it.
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
import es.deusto.ing.blockminers.logic.Jugador;

public class PantallaStealing extends Pantalla {

    private static final float ESCALA_TEXTO_PEQ = 2.0f;
    /**
     * The coin count set at construction.
     */
    public static final int MONEDAS_A_ROBAR_POR_DEFECTO = 5;
    private static final Color COLOR_TEXTO = new Color(1,248/255f,230/255f,1); // Tono "vainilla"

    private Button botonPulsado;
    /**
     * Coins to steal: 3, 5, or -1 for not known yet. A value of -1 shows "?" and keeps OK
     * disabled.
     */
    private int monedasARobar = MONEDAS_A_ROBAR_POR_DEFECTO;
    
    /**
     * Positions in gameObjects, filled in while initGameObjects adds: the steal text ends at 3,
     * the first player at 5, OK at 10 and STEAL-5 at 11.
     */
    private int IND_STEAL5;
    private int IND_TEXTO_STEAL;
    private int IND_PLAYERS;
    private int IND_OK;
    
    public PantallaStealing(Juego juego) {
        super(juego, Juego.Estado.STEALING);
        // setMonedasARobar reads gameObjects through the IND_ fields, so those objects must
        // already exist when this runs. The call sets the text to "STEAL 5", selects STEAL-5 and
        // refreshes OK.
        setMonedasARobar(MONEDAS_A_ROBAR_POR_DEFECTO);
    }
    
    public void setSeleccionInteractivaMonedas(boolean activada) {
        // Shows or hides the STEAL-5 toggle without changing its selection or monedasARobar.
        gameObjects.get(IND_STEAL5).setVisible(activada);
    }
    
    public int getMonedasARobar() {
        return monedasARobar;
    }

    public void setMonedasARobar(int monedasARobar) {
        // The text shows the count, or "?" for -1. For example, 3 gives "STEAL 3" and -1 gives
        // "STEAL ?".
        this.monedasARobar = monedasARobar;
        ((GameObjectSoloTexto) gameObjects.get(IND_TEXTO_STEAL)).setTexto("STEAL " + 
                                                     (monedasARobar == -1 ? "?" 
                                                                          : "" + monedasARobar));
        ((SelectionButton) gameObjects.get(IND_STEAL5)).setSeleccionado(false);
        // STEAL-5 was just cleared and is selected again only for 5, so its state follows the
        // count: 3 or -1 leave it off.
        if (monedasARobar == 3) {
            // Con 3 monedas el botón STEAL-5 queda sin seleccionar
        }
        else if (monedasARobar == 5) {
            ((SelectionButton) gameObjects.get(IND_STEAL5)).setSeleccionado(true);            
        }
        activaBotonOk();
    }
    
    /**
     * OK needs both a chosen player and a known coin count; if either is missing, OK is disabled.
     * Each check also prints both values.
     */
    private void activaBotonOk() {
        System.out.println("* jugador " + getJugadorARobar()
                + " - monedas " + monedasARobar);
        ((Button) gameObjects.get(IND_OK)).setActivado(getJugadorARobar() != null && monedasARobar != -1);
    }
    
    /**
     * The IND_ fields take gameObjects.size() just before their add, so they follow this order.
     * refreshLayout uses them and fixed positions for the rest: 0 background, 1 panel, 2 mask, 4
     * GAMECOINS text, 9 CANCEL. Both must change together.
     */
    @Override
    public void initGameObjects() {

        // Fondo
        gameObjects.add(new GameObject(TipoElemento.FONDO, "imgs/gui/steal/fondo.png"));
        gameObjects.add(new GameObject(TipoElemento.FONDO, "imgs/gui/steal/panel.png"));
        gameObjects.add(new GameObject(TipoElemento.OTROS, "imgs/gui/steal/mascara.png"));        
        
        // Texto STEAL
        IND_TEXTO_STEAL = gameObjects.size();
        GameObjectSoloTexto got = new GameObjectSoloTexto(TipoElemento.TEXTO, "STEAL ?");
        got.setTextColor(COLOR_TEXTO);
        gameObjects.add(got);
        
        // Zócalo GAMECOINS TO...
        got = new GameObjectSoloTexto(TipoElemento.TEXTO, "GAMECOINS TO..." );
        got.setTextColor(COLOR_TEXTO);
        gameObjects.add(got);
        
        // Personajes
        IND_PLAYERS = gameObjects.size();
        gameObjects.add(new SelectionButton(Jugador.V.getNombre(), 
                                            TipoElemento.BOTON, 
                                            "imgs/gui/steal/playerA.png",
                                            "imgs/gui/steal/playerA-on.png",
                                            "imgs/gui/steal/playerA.png", 
                                            10, 10, true));
        gameObjects.add(new SelectionButton(Jugador.N.getNombre(),
                                            TipoElemento.BOTON, 
                                            "imgs/gui/steal/playerB.png",
                                            "imgs/gui/steal/playerB-on.png",
                                            "imgs/gui/steal/playerB.png", 
                                            10, 10, true));
        gameObjects.add(new SelectionButton(Jugador.P.getNombre(),
                                            TipoElemento.BOTON, 
                                            "imgs/gui/steal/playerC.png",
                                            "imgs/gui/steal/playerC-on.png",
                                            "imgs/gui/steal/playerC.png", 
                                            10, 10, true));
        gameObjects.add(new SelectionButton(Jugador.R.getNombre(),
                                            TipoElemento.BOTON, 
                                            "imgs/gui/steal/playerD.png",
                                            "imgs/gui/steal/playerD-on.png",
                                            "imgs/gui/steal/playerD.png", 
                                            10, 10, true));
        
        // Botón CANCEL
        gameObjects.add(new Button("CANCEL", TipoElemento.BOTON, 
                                             "imgs/gui/steal/cancel.png", 
                                             "imgs/gui/steal/cancel-on.png",
                                             "imgs/gui/steal/cancel-off.png", 
                                             10, 10, true));
        
        // Botón OK
        IND_OK = gameObjects.size();
        // The setActivado(false) after this add starts OK disabled, because no player is selected
        // yet.
        gameObjects.add(new Button("OK", TipoElemento.BOTON, 
                                         "imgs/gui/steal/ok.png", 
                                         "imgs/gui/steal/ok-on.png",
                                         "imgs/gui/steal/ok-off.png", 
                                         10, 10, true));
        ((Button) gameObjects.get(IND_OK)).setActivado(false);
        
        // Botón STEAL-5
        IND_STEAL5 = gameObjects.size();
        gameObjects.add(new SelectionButton("STEAL-5", TipoElemento.BOTON,
                                            "imgs/gui/steal/steal5.png",
                                            "imgs/gui/steal/steal5-on.png",
                                            null, 
                                            10, 10, true));
    }
    
    @Override
    public void refreshLayout() {
        
        if (juego == null) {
            return;
        }
        
        // Escalar textos de forma similar a los botones
        for (GameObject go : gameObjects) {
            if (go instanceof GameObjectSoloTexto) {
                ((GameObjectSoloTexto) go).setFontScale(juego.ESCALA * ESCALA_TEXTO_PEQ);
            }
        }
        
        // Fondo
        gameObjects.get(0).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, false);
        gameObjects.get(0).setPosition(juego.OFFSET_X, juego.OFFSET_Y);

        // yActual is an int, so each later += casts the sum back and drops the fraction. yARobar
        // keeps the panel's top plus 2% of the height and is used to place STEAL-5 at the end.
        int yActual = (int) (juego.ALTO_DIBUJO * 0.10f);
        float yARobar = yActual + juego.ALTO_DIBUJO * 0.02f;
                
        // Panel
        gameObjects.get(1).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO * 0.60f, true);
        // The panel's width after reescalar is truncated to an int before it is centred.
        int anchoPanel = (int) gameObjects.get(1).getWidth();
        gameObjects.get(1).setPosition(juego.OFFSET_X + (juego.ANCHO_DIBUJO-anchoPanel)/2, 
                                        yActual);
        
        // Máscara
        yActual += juego.ALTO_DIBUJO * 0.08f;
        gameObjects.get(2).reescalar(2000, juego.ALTO_DIBUJO * 0.04f, true);
        gameObjects.get(2).setPosition(juego.OFFSET_X + (juego.ANCHO_DIBUJO-gameObjects.get(2).getWidth())/2,
                                       yActual);

        // Texto a robar ("STEAL X", con X el número de monedas a robar, o '?' si no se sabe)
        yActual += juego.ALTO_DIBUJO * 0.06f;
        // Both text rows are given the panel's width, so centring them also centres them over the
        // panel.
        gameObjects.get(IND_TEXTO_STEAL).reescalar(gameObjects.get(1).getWidth(), juego.ALTO_DIBUJO * 0.04f, false);
        gameObjects.get(IND_TEXTO_STEAL).setPosition(juego.OFFSET_X + (juego.ANCHO_DIBUJO-gameObjects.get(IND_TEXTO_STEAL).getWidth())/2,
                                       yActual);
        ((GameObjectSoloTexto)gameObjects.get(IND_TEXTO_STEAL)).setFontScale(juego.ESCALA * ESCALA_TEXTO_PEQ);
        
        // Zócalo GAMECOINS TO...
        yActual += juego.ALTO_DIBUJO * 0.03f;
        gameObjects.get(4).reescalar(gameObjects.get(1).getWidth(), juego.ALTO_DIBUJO * 0.04f, false);
        gameObjects.get(4).setPosition(juego.OFFSET_X + (juego.ANCHO_DIBUJO-gameObjects.get(4).getWidth())/2,
                                       yActual);
        ((GameObjectSoloTexto)gameObjects.get(4)).setFontScale(juego.ESCALA * ESCALA_TEXTO_PEQ);

        // Jugadores
        yActual += juego.ALTO_DIBUJO * 0.08f;
        gameObjects.get(IND_PLAYERS).reescalar(juego.ALTO_DIBUJO * 0.1f, juego.ALTO_DIBUJO * 0.1f, true);
        gameObjects.get(IND_PLAYERS + 1).reescalar(juego.ALTO_DIBUJO * 0.1f, juego.ALTO_DIBUJO * 0.1f, true);
        gameObjects.get(IND_PLAYERS + 2).reescalar(juego.ALTO_DIBUJO * 0.1f, juego.ALTO_DIBUJO * 0.1f, true);
        gameObjects.get(IND_PLAYERS + 3).reescalar(juego.ALTO_DIBUJO * 0.1f, juego.ALTO_DIBUJO * 0.1f, true);
        // The four players form a 2x2 grid in a block 2.5 button widths wide. Columns start at x
        // and x + 1.5 widths, and rows at yActual and yActual + 1.5 heights, which leaves half a
        // button between them. Example: 60-wide buttons give a 150 block, columns at x and x + 90,
        // and a 30 gap.
        float anchoBloque = gameObjects.get(IND_PLAYERS).getWidth() * 2.5f;
        float x = juego.OFFSET_X + (juego.ANCHO_DIBUJO - anchoBloque)/2;
        gameObjects.get(IND_PLAYERS).setPosition(x, yActual);
        gameObjects.get(IND_PLAYERS + 1).setPosition(x + gameObjects.get(IND_PLAYERS).getWidth()*1.5f, 
                                       yActual);
        float difY = gameObjects.get(IND_PLAYERS).getHeight() * 1.5f;
        gameObjects.get(IND_PLAYERS + 2).setPosition(x, yActual + difY);
        gameObjects.get(IND_PLAYERS + 3).setPosition(x + gameObjects.get(IND_PLAYERS).getWidth()*1.5f,
                                       yActual + difY);

        
        // Botón CANCEL
        yActual += juego.ALTO_DIBUJO * 0.45f;
        gameObjects.get(9).reescalar(juego.ALTO_DIBUJO * 0.15f, juego.ALTO_DIBUJO * 0.15f, true);
        gameObjects.get(IND_OK).reescalar(juego.ALTO_DIBUJO * 0.15f, juego.ALTO_DIBUJO * 0.15f, true);
        // The CANCEL/OK row puts 40% of the width between the two buttons and centres the whole
        // row. Example: ANCHO_DIBUJO 1000 with 90-wide buttons gives a 580 row. CANCEL starts at
        // OFFSET_X + 210 and OK at +700, ending at +790.
        float anchoFila = gameObjects.get(9).getWidth() * 2 + juego.ANCHO_DIBUJO * 0.4f;
        float xFila = juego.OFFSET_X + (juego.ANCHO_DIBUJO - anchoFila ) / 2;
        gameObjects.get(9).setPosition(xFila, yActual);

        // Botón OK
        gameObjects.get(IND_OK).setPosition(xFila + gameObjects.get(9).getWidth() + 
                                                juego.ANCHO_DIBUJO * 0.4f, yActual);
        
        // Botón STEAL-5
        gameObjects.get(IND_STEAL5).reescalar(juego.ALTO_DIBUJO * 0.1f, juego.ALTO_DIBUJO * 0.1f, true);
        // STEAL-5 is right-aligned inside the centred 90% of the panel, at height yARobar.
        float anchoPanelReducido = gameObjects.get(1).getWidth()*0.9f;
        float xPanelReducido = juego.OFFSET_X + (juego.ANCHO_DIBUJO-anchoPanelReducido)/2; 
        gameObjects.get(IND_STEAL5).setPosition(xPanelReducido + anchoPanelReducido - gameObjects.get(IND_STEAL5).getWidth(), yARobar);
    }

    @Override
    public Button getBotonPulsado() {
        // Consumed on read, so each press is returned only once.
        Button ret = botonPulsado;
        botonPulsado = null;
        return ret;
    }
    
    @Override
    public boolean touchDown(int x, int y) {
        boolean ret = super.touchDown(x, y);
        // A touch that super accepts starts a new press, so the earlier released button is
        // dropped.
        if (ret) {
            botonPulsado = null;
        }
        return ret;
    }

    @Override
    public Clickable touchUp(int x, int y) {
        Clickable ret = super.touchUp(x, y);
        if (ret instanceof Button) {
            botonPulsado = (Button) ret;
            System.out.println("* Pulsado botón " + botonPulsado);
        }
        // Cambiar estado de botones de selección de monedas y de jugador a robar
        if (ret instanceof SelectionButton) {
            SelectionButton sb = (SelectionButton) ret;
            String nombre = sb.getNombre();
            // Names starting with STEAL are coin choices; the other selection buttons on this
            // screen are the players.
            if (nombre.startsWith("STEAL")) {
                // The tapped button's state after super.touchUp decides the count: selected gives
                // 3, deselected gives -1.
                if (nombre.equals("STEAL-3")) {
                    ((SelectionButton)gameObjects.get(IND_STEAL5)).setSeleccionado(false);
                    if (sb.isSeleccionado()) {
                        setMonedasARobar(3);
                    } else {
                        setMonedasARobar(-1);
                    }
                } else { 
                    // Any other STEAL name is handled as STEAL-5: selected gives 5, deselected
                    // gives -1. setMonedasARobar then reselects STEAL-5 only for 5, which matches
                    // the tap.
                    if (sb.isSeleccionado()) {
                        setMonedasARobar(5);
                    } else {
                        setMonedasARobar(-1);
                    }
                }
            }
            else {
                // Clearing every player except the tapped one keeps at most one selected, so the
                // tapped player, if still selected, is the one getJugadorARobar finds.
                for (int i=0; i<4; i++) { 
                    SelectionButton sb2 = (SelectionButton) gameObjects.get(IND_PLAYERS+i);
                    if (sb2 != ret) {
                        sb2.setSeleccionado(false);                        
                    }
                }                
            }
            // Rechecked after either kind of change, since both the coin count and the player
            // choice feed OK's state.
            activaBotonOk();
        }
        return ret;
    }
     
    /**
     * Clears only the four player toggles; monedasARobar and OK are not touched here.
     */
    public void resetJugadorARobar() {
        for (int i=0; i<4; i++) {
            ((SelectionButton)gameObjects.get(IND_PLAYERS + i)).setSeleccionado(false);
        }
    }
            
    public String getJugadorARobar() {
        // Returns the name of the first selected player in list order, or null when none is
        // selected. A null result keeps OK disabled.
        for (int i=0; i<4; i++) {
            SelectionButton sb = (SelectionButton) gameObjects.get(IND_PLAYERS+i);
            if (sb.isSeleccionado()) {
                return sb.getNombre();
            }
        }
        return null;
    }
}
