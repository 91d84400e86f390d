/*
 * Help screen with a full-size background at index 0 and one OK button at index 1. refreshLayout
 * sizes both from the Juego drawing area once initGameObjects has created them. touchUp keeps a
 * released Button until getBotonPulsado returns it and clears it.
 */
package es.deusto.ing.blockminers.gui;

import com.badlogic.gdx.graphics.Color;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.Clickable;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gameobjects.GameObjectSoloTexto;
import es.deusto.ing.blockminers.gameobjects.TipoElemento;
import es.deusto.ing.blockminers.logic.Juego;

public class PantallaHelp extends Pantalla {
    
    private static final float ESCALA_TEXTO_GRANDE = 2.7f;
    private static final Color COLOR_TEXTO = new Color(255/255.0f, 248/255.0f, 230/255.0f, 1);
    
    private Button botonPulsado;
    
    public PantallaHelp(Juego juego) {
        super(juego, Juego.Estado.HELP);
    }

    @Override
    public void initGameObjects() {
        gameObjects.add(new GameObject(TipoElemento.FONDO, "imgs/gui/menu/fondoAyuda.png"));
        gameObjects.add(new Button("OK", TipoElemento.BOTON, 
                        "imgs/gui/menu/ok.png", "imgs/gui/menu/ok-on.png", "imgs/gui/menu/ok-off.png", 10,10,true));
    }

    @Override
    public void refreshLayout() {
        if(juego == null) return;
        
        for (GameObject go:gameObjects) { //Escalamos SÓLO el texto según la escala general
            if(go instanceof GameObjectSoloTexto) {
                ((GameObjectSoloTexto)go).setFont(GameObjectSoloTexto.DEFAULT_BIG_FONT);
                ((GameObjectSoloTexto)go).setFontScale(juego.ESCALA * ESCALA_TEXTO_GRANDE);
            }
        }
        
        // Background covers the whole drawing area at the Juego offsets.
        gameObjects.get(0).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, false);
        gameObjects.get(0).setPosition(juego.OFFSET_X, juego.OFFSET_Y);
                
        //Boton OK
        float yActual = juego.ALTO_DIBUJO * 0.1f + juego.ALTO_DIBUJO * 0.7f;
        // The OK row sits at 80% of the drawing height (10% plus 70%).
        float ancho = juego.ANCHO_DIBUJO * 0.7f;
        float espacioInt;
        
        // Square target of 13% of the height; the placement below uses the width actually set.
        gameObjects.get(1).reescalar(juego.ALTO_DIBUJO * 0.13f, juego.ALTO_DIBUJO * 0.13f, true);
        espacioInt = ancho - gameObjects.get(1).getWidth() * 2;
        float x = juego.OFFSET_X + (juego.ANCHO_DIBUJO - ancho) / 2.0f;
        // Uses the same centred 70%-wide block as the two-button screens, with OK in the right
        // slot so its right edge lands at 85% of the width; e.g. width 1000 and a 78-wide button
        // give x=150, gap 544 and OK at 772.
        gameObjects.get(1).setPosition(gameObjects.get(1).getWidth() + x + espacioInt, yActual);
    }
 
    @Override
    public Button getBotonPulsado() {
        // Read-and-clear: each release is returned once.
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
        // Non-Button clickables leave botonPulsado unchanged.
        if(ret instanceof Button) {
            botonPulsado = (Button)ret;
            System.out.println("* Pulsado botón " + botonPulsado);
        }
        return ret;
    }
}
