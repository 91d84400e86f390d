/*
 * End-of-game screen with a full-size background, four coloured player labels and CANCEL/OK
 * buttons. initGameObjects must run first, because refreshLayout finds everything by list index or
 * through lPlayersTexto. refreshLayout sizes it all from the Juego drawing area, offsets and
 * scale: the labels go in a two-by-two grid and the buttons in a centred row. touchUp keeps any
 * released Button until getBotonPulsado hands it out and clears it, and touchDown drops it on a
 * new hit. Callers fill the labels through getTextoPlayer.
 */
package es.deusto.ing.blockminers.gui;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.Clickable;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gameobjects.GameObjectSoloTexto;
import es.deusto.ing.blockminers.gameobjects.TipoElemento;
import es.deusto.ing.blockminers.logic.Juego;
import es.deusto.ing.blockminers.logic.Jugador;

import java.util.ArrayList;

public class PantallaEndgame extends Pantalla {
   
    /**
     * Multiplier applied on top of juego.ESCALA for the font scale of every text label.
     */
    private static final float ESCALA_TEXTO_GRAN = 1.8f;
    
    /**
     * Index of each button in gameObjects, taken as the list size just before its add; with the
     * background at 0 and the labels at 1-4, CANCEL is 5 and OK is 6.
     */
    private int IND_CANCEL;
    private int IND_OK;
    
    /**
     * Most recently released Button not yet collected by getBotonPulsado; null when there is none.
     */
    private Button botonPulsado;
    
    /**
     * Player labels in Jugador order (index 0 to 3), also held in gameObjects so the text-scaling
     * loop in refreshLayout reaches them.
     */
    private ArrayList<GameObjectSoloTexto> lPlayersTexto;

    public PantallaEndgame(Juego juego) {
        super(juego, Juego.Estado.END_GAME);
    }

    @Override
    public void initGameObjects() {
        // Labels are added right after the background, which keeps the background at index 0 and
        // puts the buttons at 5 and 6; each label starts showing "50" in the text colour of its
        // Jugador.
        lPlayersTexto = new ArrayList<>();
        gameObjects.add(new GameObject(TipoElemento.FONDO, "imgs/gui/play/fondo_endgame.png"));
        
        GameObjectSoloTexto playerText = new GameObjectSoloTexto(TipoElemento.PLAYER, 10,10,true);
        playerText.setTexto("50");
        playerText.setTextColor(Jugador.values()[0].getColorTexto());
        playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        gameObjects.add(playerText);
        lPlayersTexto.add(playerText);
       
        playerText = new GameObjectSoloTexto(TipoElemento.PLAYER, 10,10,true);
        playerText.setTexto("50");
        playerText.setTextColor(Jugador.values()[1].getColorTexto());
        playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        gameObjects.add(playerText);
        lPlayersTexto.add(playerText);
        
        playerText = new GameObjectSoloTexto(TipoElemento.PLAYER, 10,10,true);
        playerText.setTexto("50");
        playerText.setTextColor(Jugador.values()[2].getColorTexto());
        playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        gameObjects.add(playerText);
        lPlayersTexto.add(playerText);
        
        playerText = new GameObjectSoloTexto(TipoElemento.PLAYER, 10,10,true);
        playerText.setTexto("50");
        playerText.setTextColor(Jugador.values()[3].getColorTexto());
        playerText.setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
        gameObjects.add(playerText);
        lPlayersTexto.add(playerText);
        
        IND_CANCEL = gameObjects.size();
        gameObjects.add(new Button("CANCEL", TipoElemento.BOTON, 
                        "imgs/gui/steal/cancel.png", "imgs/gui/steal/cancel-on.png", "imgs/gui/steal/cancel-off.png", 10,10,true));
        IND_OK = gameObjects.size();
        gameObjects.add(new Button("OK", TipoElemento.BOTON, 
                        "imgs/gui/steal/ok.png", "imgs/gui/steal/ok-on.png", "imgs/gui/steal/ok-off.png", 10,10,true));
    }

    @Override
    public void refreshLayout() {
        // Without a Juego there are no drawing dimensions, so the layout is left as it was.
        if(juego == null) return;
        
        for (GameObject go:gameObjects) { //Escalamos Texto SEGÚN ESCALA GENERAL
            if(go instanceof GameObjectSoloTexto) ((GameObjectSoloTexto)go).setFontScale(juego.ESCALA * ESCALA_TEXTO_GRAN);
        }
        
        // Background stretched to the whole drawing area and placed at OFFSET_X, OFFSET_Y.
        gameObjects.get(0).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, false);
        gameObjects.get(0).setPosition(juego.OFFSET_X, juego.OFFSET_Y);
        
        //Caja de Texto
        int anchoTexto = (int)(juego.ANCHO_DIBUJO * 0.2f);
        // Every label gets the same box, 20% of the drawing width by 4.3% of its height; e.g.
        // 1000x600 gives 200x25 (25.8 truncated by the int cast).
        int altoTexto = (int)(juego.ALTO_DIBUJO * 0.043f);
        
        lPlayersTexto.get(0).reescalar(anchoTexto, altoTexto, false);
        lPlayersTexto.get(1).reescalar(anchoTexto, altoTexto, false);
        lPlayersTexto.get(2).reescalar(anchoTexto, altoTexto, false);
        lPlayersTexto.get(3).reescalar(anchoTexto, altoTexto, false);
        
        // Labels are centred on a grid with columns at 35% and 64% of the width and rows at 40%
        // and 63.6% of the height; players 0-1 share the first row and players 2-3 the second.
        int yActual = juego.OFFSET_Y + (int)(juego.ALTO_DIBUJO * 0.4f);
        int xTextos1 = juego.OFFSET_X + (int)(juego.ANCHO_DIBUJO * 0.35f);
        int xTextos2 = juego.OFFSET_X + (int) (juego.ANCHO_DIBUJO * 0.64f);
        lPlayersTexto.get(0).setCenterPosition(xTextos1, yActual); //Centramos
        lPlayersTexto.get(1).setCenterPosition(xTextos2, yActual);
        yActual = juego.OFFSET_Y + (int)(juego.ALTO_DIBUJO * 0.636f);
        lPlayersTexto.get(2).setCenterPosition(xTextos1, yActual);
        lPlayersTexto.get(3).setCenterPosition(xTextos2, yActual);
        
        //Botones
        yActual = juego.OFFSET_Y + (int)(juego.ALTO_DIBUJO * 0.82f);
        // Both buttons get a square target of 15% of the drawing height; the width they end up
        // with is read back through getWidth for positioning.
        gameObjects.get(IND_CANCEL).reescalar(juego.ALTO_DIBUJO * 0.15f, juego.ALTO_DIBUJO * 0.15f, true);
        gameObjects.get(IND_OK).reescalar(juego.ALTO_DIBUJO * 0.15f, juego.ALTO_DIBUJO * 0.15f, true);
        
        // The block is two button widths plus a 40% gap, centred horizontally; e.g. width 1000 and
        // 90-wide buttons give a 580 block, CANCEL at x=210 and OK at 210+90+400=700.
        float anchoBloque = gameObjects.get(IND_CANCEL).getWidth() * 2 + juego.ANCHO_DIBUJO * 0.4f;
        float x = juego.OFFSET_X + (juego.ANCHO_DIBUJO - anchoBloque) / 2.0f;
        
        //Ajustamos posicion de los dos botones (dejando 40% del ancho en medio)
        gameObjects.get(IND_CANCEL).setPosition(x, yActual);
        gameObjects.get(IND_OK).setPosition(gameObjects.get(IND_CANCEL).getWidth() + x + juego.ANCHO_DIBUJO * 0.4f, yActual);
    }
 
    @Override
    public Button getBotonPulsado() {
        // Read-and-clear, so each release is reported only once.
        Button ret = botonPulsado;
        botonPulsado = null;
        return ret;
    }
    
    @Override
    public boolean touchDown(int x, int y) {
        boolean ret =  super.touchDown(x, y);
        // A new press that hits something discards any earlier release that was never collected.
        if(ret) this.botonPulsado = null; //Ponemos boton pulsado a null
        return ret;
    }
    
    @Override
    public Clickable touchUp(int x, int y) {
        Clickable ret =  super.touchUp(x, y);
        // Only Button releases are remembered; other clickables pass through and leave
        // botonPulsado unchanged.
        if(ret instanceof Button) {
            botonPulsado = (Button)ret;
            System.out.println("* Pulsado botón " + botonPulsado);
        }
        return ret;
    }
    
    
    /**
     * offsetPlayer follows Jugador order 0-3; any other value makes the list throw
     * IndexOutOfBoundsException, and a call before initGameObjects hits a null list.
     */
    public GameObjectSoloTexto getTextoPlayer(int offsetPlayer) {
        return lPlayersTexto.get(offsetPlayer);
    }
    
}
