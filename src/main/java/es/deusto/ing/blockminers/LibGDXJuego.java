package es.deusto.ing.blockminers;

/**
 * Interfaz de las funciones que ha de tener el Main que englobe al juego. Elemento 
 * encargado de lanzar el juego en cada plataforma (Desktop/Android)
 */
public interface LibGDXJuego {

	/**
	 * Called once by the platform launcher before any render or input call.
	 */
	void create();

	public void dispose();
	
	public void render();

	public void resize(int width, int height);

	public void pause();

	public void resume();

	/**
	 * Input handlers return true when the event was consumed, as libGDX input processors do.
	 */
	public boolean touchDown(int x, int y, int pointer, int button);

	public boolean touchDragged(int x, int y, int pointer);

	public boolean touchUp(int x, int y, int pointer, int button);

	public boolean mouseMoved(int x, int y);
	
	public boolean scrolled(float amountX, float amountY);

	public boolean keyDown(int keycode);

	public boolean keyUp(int keycode);

	public boolean keyTyped(char character);
}
