/*
 * Shows a single full-screen splash image with no buttons. initGameObjects adds only the
 * background, and refreshLayout stretches it over the drawing area at OFFSET_X/OFFSET_Y.
 * renderInicio clears the screen to black and draws that sprite through the game's camera and
 * batch, so refreshLayout has to run first for the sprite to be in place.
 */
package es.deusto.ing.blockminers.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.Clickable;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gameobjects.TipoElemento;
import es.deusto.ing.blockminers.logic.Juego;

public class PantallaSplash extends Pantalla {
    
    public PantallaSplash(Juego juego) {
        super(juego, Juego.Estado.SPLASH);
    }

    @Override
    public void initGameObjects() {
        // Solo fondo
        gameObjects.add(new GameObject(TipoElemento.FONDO, "imgs/gui/splash/splash.png"));
    }
    
    @Override
    public void refreshLayout() {
        
        // The size comes from juego, so without it the background is left unsized.
        if (juego == null) {
            return;
        }
        
        // Fondo
        gameObjects.get(0).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, false);
        gameObjects.get(0).setPosition(juego.OFFSET_X, juego.OFFSET_Y);
    }
    
    @Override
    public Button getBotonPulsado() {
        // No buttons exist on this screen, so there is never a pressed one to report.
        return null;
    }

    @Override
    public boolean touchDown(int x, int y) {
        return super.touchDown(x, y);
    }
    
    @Override
    public Clickable touchUp(int x, int y) {
        return super.touchUp(x, y);
    }

    /**
     * Draws the splash sprite directly with the game's batch, where refreshLayout placed it.
     */
    public void renderInicio() {
        Gdx.gl.glClearColor(0, 0, 0, 1); 
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // setToOrtho(true) makes the camera y-down. The projection is set on the batch before
        // begin() so that the draw uses it.
        juego.getOrthographicCamera().setToOrtho(true);
        juego.getSpriteBatch().setProjectionMatrix(juego.getOrthographicCamera().combined);

        juego.getSpriteBatch().begin();
        // The sprite is flipped for the y-down camera and fills the drawing area at
        // OFFSET_X/OFFSET_Y.
        gameObjects.get(0).getSprite().draw(juego.getSpriteBatch());
        juego.getSpriteBatch().end();
    }
}
