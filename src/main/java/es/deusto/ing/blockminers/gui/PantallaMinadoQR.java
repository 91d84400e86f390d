/*
 * Screen for the MINADO_QR state that creates and lays out no game objects and never reports a
 * pressed button.
 */
package es.deusto.ing.blockminers.gui;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.logic.Juego;

public class PantallaMinadoQR extends Pantalla {
    public PantallaMinadoQR(Juego juego) {
        super(juego, Juego.Estado.MINADO_QR);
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
