package es.deusto.ing.blockminers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Device stand-in for tests: the JVM has no EGL to ask, so GL ES 2 is taken as present. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
