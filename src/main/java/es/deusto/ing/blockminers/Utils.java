/*
 * Rounds a point's x or y to the nearest int, with halves rounding up.
 */
package es.deusto.ing.blockminers;

import com.badlogic.gdx.math.Vector3;

public class Utils {

	public static int getX(Vector3 punto) {
		return Math.round(punto.x);
	}

	public static int getY(Vector3 punto) {
		return Math.round(punto.y);
	}
}
