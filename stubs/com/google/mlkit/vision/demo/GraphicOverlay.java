// Stand-in for ML Kit's camera sample class of this name, which no registry serves: a plain View
// that the camera is given and that draws nothing.
package com.google.mlkit.vision.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GraphicOverlay extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
