/*
 * Base for the in-game screens. Beyond Pantalla, every subclass must supply a data refresh, three
 * Button accessors and one GameObjectFicha accessor.
 */
package es.deusto.ing.blockminers.gui;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.GameObjectFicha;
import es.deusto.ing.blockminers.logic.Juego;

/** Superclase de las pantallas con contenido del juego **/
public abstract class PantallaJuego extends Pantalla {

    public PantallaJuego(Juego juego, Juego.Estado estadoDePantalla) {
        super(juego, estadoDePantalla);
    }
    
    public abstract void actualizarDatos();
    public abstract Button getErrorCodigo();
    public abstract Button getErrorMinado();
    public abstract Button getEsperandoMinadoQR();
    public abstract GameObjectFicha getFichaPulsada();
}
