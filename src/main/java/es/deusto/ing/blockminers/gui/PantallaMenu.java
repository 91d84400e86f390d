/*
 * Main menu with a background and four buttons (PLAY, CONFIG, HELP, EXIT) at indices 0-4, where
 * CONFIG is created disabled. refreshLayout places the buttons in a two-by-two grid sized from the
 * Juego drawing area, and it relies on the index order set by initGameObjects. touchUp records the
 * released Button and getBotonPulsado returns it once, clearing it; touchDown clears it when a new
 * press hits something.
 */
package es.deusto.ing.blockminers.gui;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.Clickable;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gameobjects.TipoElemento;
import es.deusto.ing.blockminers.logic.Juego;

public class PantallaMenu extends Pantalla {
 
    private Button botonPulsado;
    
    public PantallaMenu(Juego juego) {
        super(juego, Juego.Estado.MENU);
    }

    @Override
    public void initGameObjects() {
        //Creación de los gameobjects del menú principal
        gameObjects.add(new GameObject(TipoElemento.FONDO, "imgs/gui/menu/fondo.png"));
        gameObjects.add(new Button("PLAY", TipoElemento.BOTON, 
                        "imgs/gui/menu/play.png", "imgs/gui/menu/play-on.png", "imgs/gui/menu/play-off.png", 10,10,true));
        gameObjects.add(new Button("CONFIG", TipoElemento.BOTON, 
                        "imgs/gui/menu/config.png", "imgs/gui/menu/config-on.png", "imgs/gui/menu/config-off.png", 10,10,true));
        gameObjects.add(new Button("HELP", TipoElemento.BOTON, 
                        "imgs/gui/menu/ayuda.png", "imgs/gui/menu/ayuda-on.png", "imgs/gui/menu/ayuda-off.png", 10,10,true));
        gameObjects.add(new Button("EXIT", TipoElemento.BOTON, 
                        "imgs/gui/menu/salir.png", "imgs/gui/menu/salir-on.png", "imgs/gui/menu/salir-off.png", 10,10,true));
        ((Button)gameObjects.get(2)).setActivado(false); //Falta el menú de ajustes
    }

    @Override
    public void refreshLayout() {
        if(juego == null) return;
        
        // Background stretched to the drawing area at the Juego offsets.
        gameObjects.get(0).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, false);
        gameObjects.get(0).setPosition(juego.OFFSET_X, juego.OFFSET_Y);
        
        // The first row sits at 60% of the drawing height, and the grid spans a centred block 70%
        // of the width.
        float yActual = juego.ALTO_DIBUJO * 0.6f;
        float ancho = juego.ANCHO_DIBUJO * 0.7f;
        
        //Ponemos tamaño fijo
        gameObjects.get(1).reescalar(juego.ALTO_DIBUJO * 0.16f, juego.ALTO_DIBUJO * 0.16f, true);
        gameObjects.get(2).reescalar(juego.ALTO_DIBUJO * 0.16f, juego.ALTO_DIBUJO * 0.16f, true);
        gameObjects.get(3).reescalar(juego.ALTO_DIBUJO * 0.16f, juego.ALTO_DIBUJO * 0.16f, true);
        gameObjects.get(4).reescalar(juego.ALTO_DIBUJO * 0.16f, juego.ALTO_DIBUJO * 0.16f, true);
        
        float x = juego.OFFSET_X + (juego.ANCHO_DIBUJO - ancho) / 2.0f; //Empezamos por aquí
        //Ahora vamos añadiendo, habiendo calculado las cosas de antemano
        float espacioInt = ancho - gameObjects.get(1).getWidth() * 2;
        // Left column at x, right column at x + width + gap, where gap = block minus two widths;
        // e.g. 1000x600 gives 96-wide buttons, x=150, gap 508 and the right column at 754. Button
        // 1's width serves both rows, which holds while all four share one target size.
        gameObjects.get(1).setPosition(x, yActual);
        gameObjects.get(2).setPosition(gameObjects.get(1).getWidth() + x + espacioInt, yActual);
        
        //HAY ESPACIO ENTRE BOTONES VERTICAL
        yActual += juego.ALTO_DIBUJO * 0.2f; //Bajamos un 20% del alto para la segunda fila
        gameObjects.get(3).setPosition(x, yActual);
        gameObjects.get(4).setPosition(gameObjects.get(1).getWidth() + x + espacioInt, yActual);
    }
    
    @Override
    public Button getBotonPulsado() {
        // Read-and-clear: each release is reported once.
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
        // Only Button releases are kept; touchUp still returns whatever the inherited call found.
        if(ret instanceof Button) {
            botonPulsado = (Button)ret;
            System.out.println("* Pulsado botón " + botonPulsado);
        }
        return ret;
    }
}
