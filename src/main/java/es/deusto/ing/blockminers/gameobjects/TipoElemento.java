package es.deusto.ing.blockminers.gameobjects;

/**
 * Tipo de Elemento gráfico que puede haber en la pantalla.
 */
public enum TipoElemento {

	/** Imagen de cada Jugador */
	PLAYER,
	/** Cualquier tipo de botón */
	BOTON,
	/** Nonce */
	NONCE,
	/** Carta */
	CARTA,
	/** Cualquier otro elemento */
	OTROS,
	/** Fondo */
	FONDO,
	/** Texto */
	TEXTO;

}
