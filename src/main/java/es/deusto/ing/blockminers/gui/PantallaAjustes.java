/*
 * Settings screen for the AJUSTES state that creates and lays out no game objects, and whose
 * getBotonPulsado always returns null.
 */
package es.deusto.ing.blockminers.gui;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.logic.Juego;

public class PantallaAjustes extends Pantalla {
    
    public PantallaAjustes(Juego juego) {
        super(juego, Juego.Estado.AJUSTES);
    }

    @Override
    public void initGameObjects() {
        
    }

    @Override
    public void refreshLayout() {
        
    }

    @Override
    public Button getBotonPulsado() {
        return null;
    }
 
}
