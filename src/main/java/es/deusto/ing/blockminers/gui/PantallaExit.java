/*
 * Exit confirmation screen with a background, the "EXIT ?" question and CANCEL and OK buttons,
 * stored at indices 0-3 in that order. refreshLayout positions each of them by index from the
 * Juego drawing size and scale, so initGameObjects must run first and keep that order. touchUp
 * keeps a released Button, and getBotonPulsado hands it out once; touchDown drops it when a new
 * press hits something.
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

public class PantallaExit extends Pantalla {
    
    /**
     * Factor applied on top of juego.ESCALA for the question's big font.
     */
    private static final float ESCALA_TEXTO_GRANDE = 2.7f;
    /**
     * Opaque text colour given as 0-255 RGB components, divided by 255 into the 0-1 range Color
     * expects.
     */
    private static final Color COLOR_TEXTO = new Color(255/255.0f, 248/255.0f, 230/255.0f, 1);
    
    /**
     * Last released Button not yet collected; null when there is none.
     */
    private Button botonPulsado;
    
    public PantallaExit(Juego juego) {
        super(juego, Juego.Estado.EXIT);
    }

    @Override
    public void initGameObjects() {
        gameObjects.add(new GameObject(TipoElemento.FONDO, "imgs/gui/menu/fondo.png"));
        GameObjectSoloTexto got;
        got = new GameObjectSoloTexto(TipoElemento.TEXTO, "EXIT ?");
        got.setTextColor(COLOR_TEXTO);
        gameObjects.add(got);
        gameObjects.add(new Button("CANCEL", TipoElemento.BOTON, 
                        "imgs/gui/menu/cancel.png", "imgs/gui/menu/cancel-on.png", "imgs/gui/menu/cancel-off.png", 10,10,true));
        gameObjects.add(new Button("OK", TipoElemento.BOTON, 
                        "imgs/gui/menu/ok.png", "imgs/gui/menu/ok-on.png", "imgs/gui/menu/ok-off.png", 10,10,true));
    }

    @Override
    public void refreshLayout() {
        if(juego == null) return;
        
        for (GameObject go:gameObjects) { //Escalamos SÓLO el texto según la escala general
            // The font is set back to the big default on every layout, then scaled to juego.ESCALA
            // times 2.7.
            if(go instanceof GameObjectSoloTexto) {
                ((GameObjectSoloTexto)go).setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
                ((GameObjectSoloTexto)go).setFontScale(juego.ESCALA * ESCALA_TEXTO_GRANDE);
            }
        }
        
        gameObjects.get(0).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, false);
        gameObjects.get(0).setPosition(juego.OFFSET_X, juego.OFFSET_Y);
                
        //Texto principal (pregunta)
        float yActual = juego.ALTO_DIBUJO * 0.65f;
        // The question spans the full drawing width, in a band 5% of the height tall placed at 65%
        // of the height.
        float ancho = juego.ANCHO_DIBUJO;
        gameObjects.get(1).reescalar(ancho, juego.ALTO_DIBUJO * 0.05f, false);
        gameObjects.get(1).setPosition(juego.OFFSET_X, yActual);
        
        //Botones sí y no
        yActual += (juego.ALTO_DIBUJO * 0.15f);
        // The buttons sit 15% of the height below the question (80% in total), with square targets
        // of 13% of the height.
        ancho = juego.ANCHO_DIBUJO * 0.7f;
        float espacioInt;
        
        //Ajustamos posicion de los botones 
        gameObjects.get(2).reescalar(juego.ALTO_DIBUJO * 0.13f, juego.ALTO_DIBUJO * 0.13f, true);
        gameObjects.get(3).reescalar(juego.ALTO_DIBUJO * 0.13f, juego.ALTO_DIBUJO * 0.13f, true);
        
        // The buttons fill a centred block 70% of the width, CANCEL at its left edge and OK ending
        // at its right; e.g. width 1000 with 78-wide buttons gives x=150, gap 544 and OK at
        // 150+78+544=772.
        espacioInt = ancho - gameObjects.get(2).getWidth() * 2;
        float x = juego.OFFSET_X + (juego.ANCHO_DIBUJO - ancho) / 2.0f;
        gameObjects.get(2).setPosition(x, yActual);
        gameObjects.get(3).setPosition(gameObjects.get(2).getWidth() + x + espacioInt, yActual);
    }
 
    @Override
    public Button getBotonPulsado() {
        // Read-and-clear, so a release is reported only once.
        Button ret = botonPulsado;
        botonPulsado = null;
        return ret;
    }
    
    @Override
    public boolean touchDown(int x, int y) {
        boolean ret =  super.touchDown(x, y);
        if(ret) this.botonPulsado = null; //Ponemos boton pulsado a null
        return ret;
    }
    
    @Override
    public Clickable touchUp(int x, int y) {
        Clickable ret =  super.touchUp(x, y);
        // Only Button releases are stored for getBotonPulsado.
        if(ret instanceof Button) {
            botonPulsado = (Button)ret;
            System.out.println("* Pulsado botón " + botonPulsado);
        }
        
        if(ret instanceof SelectionButton) { //Si es uno de los SelecitonButton, deseleccionamos los demás
            SelectionButton sb = (SelectionButton)ret;
            String nombre = sb.getNombre();
            
            if(nombre.equals("2")) {
                ((SelectionButton)gameObjects.get(3)).setSeleccionado(false);
                ((SelectionButton)gameObjects.get(4)).setSeleccionado(false);
            } else if(nombre.equals("3")) {
                ((SelectionButton)gameObjects.get(2)).setSeleccionado(false);
                ((SelectionButton)gameObjects.get(4)).setSeleccionado(false);
            } else if(nombre.equals("4")) {
                ((SelectionButton)gameObjects.get(2)).setSeleccionado(false);
                ((SelectionButton)gameObjects.get(3)).setSeleccionado(false);
            }
            activaBotonOk();
        }
        
        return ret;
    }
    
    private void activaBotonOk() {
        ((Button)gameObjects.get(6)).setActivado(getNumJugadores() != -1);
    }
    
    public void resetNumJugadores() {
        ((SelectionButton)gameObjects.get(2)).setSeleccionado(false);
        ((SelectionButton)gameObjects.get(3)).setSeleccionado(false);
        ((SelectionButton)gameObjects.get(4)).setSeleccionado(false);
    }
    
    public int getNumJugadores() {
        for(int i = 2; i <= 4; i++) {
            SelectionButton sb = (SelectionButton) gameObjects.get(i);
            if(sb.isSeleccionado()) return i;
        }
        return -1;
    }
}
