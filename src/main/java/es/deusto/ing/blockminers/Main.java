/*
 * Creates the shared game state at startup and passes every LibGDX lifecycle and input callback to
 * the Juego stored in Global. Input reaches this class because create registers it as the input
 * processor. The game itself is built in stages over the first two frames before normal rendering
 * begins.
 */
package es.deusto.ing.blockminers;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import es.deusto.ing.blockminers.android.AndroidLink;
import es.deusto.ing.blockminers.logic.Juego;

public class Main extends InputAdapter implements ApplicationListener {
	
	/**
	 * Static, so the platform link given to the constructor can be reached without a Main
	 * reference.
	 */
	public static AndroidLink androidLink;
	
	/**
	 * Frame counter for start-up: 0 before the first render, 1 after it, 2 from then on.
	 */
	int primerRender = 0;
		
	public Main(AndroidLink androidLink) {
		Main.androidLink = androidLink;
	}
	
    @Override
    public void create() {
    	// Without this, none of the touch, mouse and key overrides below would be called.
    	Gdx.input.setInputProcessor(this);
    	
    	Global.juego = new Juego(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    	
		Global.assetManager = new AssetManager();
    	Global.assetManager.load("audios/bubble.ogg", Sound.class);

    	// Blocks until the queued sound has loaded, so it can be used from the first frame.
    	Global.assetManager.finishLoading();    	
    }

    @Override
    public void render() {
    	// Frame 1 runs primerRender. Frame 2 sizes the game to the current screen and calls
    	// create. Only frame 3 onwards renders normally.
    	if (primerRender == 0) {
    		primerRender++;
    		Global.juego.primerRender();
    	} else if (primerRender == 1) {
        	primerRender++;
    		
    		Global.juego.initPostSplash(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    		Global.juego.create();
    	} else {
    		Global.juego.render();
    	}
    }

    @Override
    public void dispose() {
    	Global.juego.dispose();
    }

    @Override
    public void resize(int width, int height) {
    	Global.juego.resize(width, height);
    }

   @Override
    public void pause() {
	   Global.juego.pause();
    }

   @Override
    public void resume() {
	   Global.juego.resume();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
    	return Global.juego.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
    	return Global.juego.touchDragged(x, y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
    	return Global.juego.touchUp(x, y, pointer, button);
    }

    @Override
    public boolean mouseMoved(int x, int y) {
    	return Global.juego.mouseMoved(x, y);
    }
    
    @Override
    public boolean scrolled(float amountX, float amountY) {
    	return Global.juego.scrolled(amountX, amountY);
    }

    @Override
    public boolean keyDown(int keycode) {
    	return Global.juego.keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
    	return Global.juego.keyUp(keycode);
    }

    @Override
    public boolean keyTyped(char character) {
    	return Global.juego.keyTyped(character);
    }
}
