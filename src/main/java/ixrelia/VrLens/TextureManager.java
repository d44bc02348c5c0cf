package ixrelia.VrLens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a picked gallery image; the renderer uploads it and draws it instead of the camera.
 */
public class TextureManager {

	public static String Lastimagepath;

	public static void LoadGalImage(String path) {
		Lastimagepath = path;
		Bitmap image = BitmapFactory.decodeFile(path);
		if (image != null) App.mView.mRenderer.image = image;
	}
}
