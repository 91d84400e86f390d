/*
 * Defines the four players, each reading its name, letter, fill colour and text colour from static
 * arrays by ordinal, so the constant order V, N, P, R must match every array's order.
 */
package es.deusto.ing.blockminers.logic;

import com.badlogic.gdx.graphics.Color;

public enum Jugador {V,N,P,R;
	private static String nombres[]={"Argonaut","Blockade","Cyberain","DataDigger"};
	/**
	 * Each channel is divided by 255f to get libGDX's 0-to-1 floats, and alpha is fully opaque.
	 */
	private static Color colores[]={
		new Color(89/255f,158/255f,29/255f,1),
		new Color(211/255f,103/255f,17/255f,1),
		new Color(181/255f,45/255f,117/255f,1),
		new Color(193/255f,35/255f,0/255f,1)
	};
	private static Color coloresTexto[]={
		new Color(195/255f,224/255f,133/255f,1),
		new Color(241/255f,188/255f,82/255f,1),
		new Color(222/255f,167/255f,198/255f,1),
		new Color(255/255f,163/255f,148/255f,1)
	};
	public String getNombre(){
		return nombres[this.ordinal()];
	}
	public char getLetra(){
		return nombres[this.ordinal()].charAt(0);
	}
	public Color getColor(){
		return colores[this.ordinal()];
	}
	public Color getColorTexto(){
		return coloresTexto[this.ordinal()];
	}
}
