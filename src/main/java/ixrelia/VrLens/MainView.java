package ixrelia.VrLens;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The camera view: a GLES 2 surface drawn by MainRenderer.
 */
public class MainView extends GLSurfaceView {

	MainRenderer mRenderer;

	public MainView(Context context) {
		super(context);
		mRenderer = new MainRenderer(this);
		setEGLContextClientVersion(2);
		setRenderer(mRenderer);
	}
}
