// Stand-in for ML Kit's camera sample class of this name, which no registry serves: only used as
// a field's type.
package com.google.mlkit.vision.demo;

public class CameraSourcePreview {
}
