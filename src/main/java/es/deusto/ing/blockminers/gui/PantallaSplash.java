package es.deusto.ing.blockminers.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.Clickable;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.gameobjects.TipoElemento;
import es.deusto.ing.blockminers.logic.Juego;

/**
 * Start-up screen showing a single full-screen image; it has no buttons.
 */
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
        
        if (juego == null) {
            return;
        }
        
        // Fondo
        gameObjects.get(0).reescalar(juego.ANCHO_DIBUJO, juego.ALTO_DIBUJO, false);
        gameObjects.get(0).setPosition(juego.OFFSET_X, juego.OFFSET_Y);
    }
    
    /**
     * There are no buttons, so no press is ever reported.
     */
    @Override
    public Button getBotonPulsado() {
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
     * Draws the splash texture directly with the game's batch, outside the positions set by
     * refreshLayout.
     */
    public void renderInicio() {
        // Clears to opaque black so any area the image does not cover stays black.
        Gdx.gl.glClearColor(0, 0, 0, 1); 
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        juego.getSpriteBatch().setProjectionMatrix(juego.getOrthographicCamera().combined);
        juego.getOrthographicCamera().setToOrtho(true);

        juego.getSpriteBatch().begin();
        // The rectangle is the full drawing area centred on the world origin, from -W/2,-H/2 to
        // W/2,H/2, not at the OFFSET_X/OFFSET_Y used by refreshLayout.
        juego.getSpriteBatch().draw(gameObjects.get(0).getSprite().getTexture(), 
                                    -juego.ANCHO_DIBUJO/2, 
                                    -juego.ALTO_DIBUJO/2, 
                                     juego.ANCHO_DIBUJO, 
                                     juego.ALTO_DIBUJO);
        juego.getSpriteBatch().end();
    }
}
