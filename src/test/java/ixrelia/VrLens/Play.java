package ixrelia.VrLens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts App as a user does, from fresh app-wide state, and plays the GL thread's part, which
 * Robolectric never runs by itself.
 */
class Play {

	static ActivityController<App> start() {
		Var.framc = 0; Var.maxframe = 10; Var.add = 0; Var.mode = 0; Var.cool = 0; Var.vrmode = false;
		Var.Recording = false; Var.realrecordingend = false; Var.lastrecord = false; Var.screenshot = false;
		Var.saving = false; Var.imagefromcamera = true; Var.lastfilepath = null; Var.mCamera = null;
		Var.currentCameraId = 0; Var.flashmode = false; Var.files = null; Var.FlieListloaded = false;
		TextureManager.Lastimagepath = null; UIElementManager.reset = 0;
		return Robolectric.buildActivity(App.class).setup();
	}

	static void surface() {
		App.mView.mRenderer.onSurfaceCreated(null, null);
		App.mView.mRenderer.onSurfaceChanged(null, 64, 48);
	}

	static void frame() {
		App.mView.mRenderer.onDrawFrame(null);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates the surface and draws until the splash gives way to the controls. */
	static void splash() {
		surface();
		for (int i = 0; i < 100 && UIElementManager.splashholder.getVisibility() == android.view.View.VISIBLE; i++) frame();
	}

	static void tap(int id) {
		((Activity) App.ctx).findViewById(id).performClick();
		idle();
	}

	static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	static int image(int id) {
		return shadowOf(((android.widget.ImageView) ((Activity) App.ctx).findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
