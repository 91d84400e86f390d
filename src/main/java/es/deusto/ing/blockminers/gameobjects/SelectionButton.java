package es.deusto.ing.blockminers.gameobjects;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Toggle button: each completed click switches seleccionado.
 */
public class SelectionButton extends Button implements Clickable {

	protected boolean seleccionado=false;

	/**
	 * Crea un botón a partir de su imagen
	 * @param tipo Tipo de botón (ayuda para depuración)
	 * @param fileImg Nombre fichero img normal
	 * @param fileImgDown Nombre fichero imagen hundida.
	 */
	public SelectionButton(TipoElemento tipo, String fileImg, String fileImgDown) {
		super(tipo,fileImg,fileImgDown);
	}

	/**
	 * Crea un botón a partir de su imagen
	 * @param tipo Tipo de botón (ayuda para depuración)
	 * @param fileImg Nombre fichero img normal
	 * @param fileImgDown Nombre fichero imagen hundida.
	 * @param anchura Ancho deseado (si mantenAspectRatio=false)
	 * @param altura Altura deseada (si mantenAspectRatio=false)
	 * @param mantenAspectRatio true si se quiere pasar SOLO ancho y el alto lo obtendremos de la imagen.
	 */
	public SelectionButton(TipoElemento tipo, String fileImg, String fileImgDown, int anchura, int altura, boolean mantenAspectRatio) {
		super(tipo, fileImg, fileImgDown, anchura, altura, mantenAspectRatio);
	}

	/**
	 * Crea un botón a partir de su imagen
	 * @param tipo Tipo de botón (ayuda para depuración)
	 * @param fileImg
	 * @param fileImgDown
	 * @param fileImgOff
	 * @param anchura
	 * @param altura
	 */
	public SelectionButton(TipoElemento tipo, String fileImg,
			String fileImgDown, String fileImgOff, int anchura, int altura,
			boolean mantenAspectRatio) {
		super(tipo, fileImg, fileImgDown, fileImgOff, anchura, altura, mantenAspectRatio);
	}

	/**
	 * Crea un botón a partir de su imagen y le da un nombre.
	 * @param nombre Nombre del boton para depuracion
	 * @param tipo Tipo de elemento para gestión de ejecución
	 * @param fileImg Nombre fichero img normal, o null sin no hay ninguna
	 * @param fileImgDown Nombre fichero img hundido. Si FileImg es null, lo será este.
	 * @param fileImgOff Nombre fichero imagen off, para el caso de imagenes fijas, o null si estas no cambian
	 * @param anchura Ancho deseado (si mantenAspectRatio=false)
	 * @param altura Altura deseada (si mantenAspectRatio=false)
	 * @param mantenAspectRatio true si se quiere pasar SOLO ancho y el alto lo obtendremos de la imagen.
	 */
	public SelectionButton(String nombre, TipoElemento tipo, String fileImg, String fileImgDown, String fileImgOff, int anchura, int altura, boolean mantenAspectRatio) {
		super(nombre, tipo, fileImg, fileImgDown, fileImgOff, anchura, altura, mantenAspectRatio);
	}

	@Override
	public boolean touchUp(int x, int y) {
		// Button.touchUp sets clicked, so only a release that counts as a click toggles the
		// selection.
		boolean ret = super.touchUp(x, y);
		if(clicked) {
			// XOR with true flips the flag.
			seleccionado^=true;
		}
		return ret;
	}

	/**
	 * Rehundimos el boton si esta seleccionado y activado
	 */
	@Override
	public Sprite getSprite() {
		Sprite ret = super.getSprite();
		// While selected and enabled, the pressed image stays shown. A disabled button shows
		// Button's own sprite, but seleccionado is kept.
		if(seleccionado && isActivado()) {
			return spriteDown;
		} else {
			return ret;
		}
	}
	
	public boolean isSeleccionado() {
		return seleccionado;
	}

	public void setSeleccionado(boolean seleccionado) {
		// Changes the state without a click and without the toggle in touchUp.
		this.seleccionado = seleccionado;
	}

}
