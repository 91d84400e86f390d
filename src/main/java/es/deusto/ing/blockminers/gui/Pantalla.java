package es.deusto.ing.blockminers.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import es.deusto.ing.blockminers.gameobjects.Button;
import es.deusto.ing.blockminers.gameobjects.Clickable;
import es.deusto.ing.blockminers.gameobjects.DoubleClickable;
import es.deusto.ing.blockminers.gameobjects.GameObject;
import es.deusto.ing.blockminers.logic.Juego;

import java.util.ArrayList;

/**
 * Superclase de todas las pantallas: guarda su juego y su estado, y dibuja y reparte los toques a
 * sus gameObjects.
 */
public abstract class Pantalla {

    protected Juego juego;
    private Juego.Estado estado;
    protected ArrayList<GameObject> gameObjects;

    /**
     * initGameObjects runs last, once juego and the list exist.
     */
    public Pantalla(Juego juego, Juego.Estado estado) {
        this.juego = juego;
        this.estado = estado;
        gameObjects = new ArrayList<>();
        initGameObjects();
    }

    public abstract void initGameObjects();

    public abstract void refreshLayout();

    public abstract Button getBotonPulsado();

    public Juego.Estado getEstado() { return estado; }

    public ArrayList<GameObject> getGameObjects() { return gameObjects; }

    public void render() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        juego.getOrthographicCamera().setToOrtho(true);
        juego.getSpriteBatch().setProjectionMatrix(juego.getOrthographicCamera().combined);
        juego.getSpriteBatch().begin();
        for (GameObject go : gameObjects)
            go.draw(juego.getSpriteBatch());
        juego.getSpriteBatch().end();
    }

    /**
     * Every Clickable gets the touch; true when an active one lies under it.
     */
    public boolean touchDown(int x, int y) {
        boolean ret = false;
        for (GameObject go : gameObjects)
            if (go instanceof Clickable) {
                ((Clickable) go).touchDown(x, y);
                ret |= go.isActivado() && go.puntoDentro(x, y);
            }
        return ret;
    }

    /**
     * Every Clickable gets the release. Of those clicked, the last in the list (drawn on top) is
     * returned; a DoubleClickable counts only once double clicked, and is then reset.
     */
    public Clickable touchUp(int x, int y) {
        Clickable ret = null;
        for (GameObject go : gameObjects)
            if (go instanceof Clickable) {
                Clickable c = (Clickable) go;
                boolean click = c.touchUp(x, y);
                if (c instanceof DoubleClickable) {
                    if (((DoubleClickable) c).isDoubleClicked()) {
                        ((DoubleClickable) c).resetDoubleClicked();
                        ret = c;
                    }
                } else if (click)
                    ret = c;
            }
        return ret;
    }

    public void pause() { }

    public void resume() { }

    public boolean touchDragged(int x, int y, int pointer) { return false; }

    public boolean mouseMoved(int x, int y) { return false; }

    public boolean keyDown(int keycode) { return false; }

    public boolean keyUp(int keycode) { return false; }

    public boolean keyTyped(char character) { return false; }
}
