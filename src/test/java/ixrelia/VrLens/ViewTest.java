/*
 * Robolectric tests that tap each control after start and splash, then check the shared Var
 * fields, the toast text, view visibility and the shadowed camera's parameters. Var is static, so
 * every test sets up from Play.start. Play.frame is called after each change so that the renderer
 * draws with the new state.
 */
package ixrelia.VrLens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each control sets the state that the renderer then draws a frame with. */
@RunWith(RobolectricTestRunner.class)
public class ViewTest {

	@Test
	public void thumbnailSelectsItsEffectAndThePaidOnesShowTheBadge() {
		App app = Play.start().get();
		Play.splash();
		Play.tap(R.id.effect4);
		// Effects are counted from zero, so the fourth thumbnail is index 3 and the first is 0.
		assertEquals(3, Var.cool);
		assertEquals(" NightVision", Play.toast());
		// The badge shows for this effect and hides again for the first one.
		assertEquals(View.VISIBLE, app.findViewById(R.id.freeapp1).getVisibility());
		Play.frame();
		Play.tap(R.id.effect1);
		assertEquals(0, Var.cool);
		assertEquals(View.GONE, app.findViewById(R.id.freeapp1).getVisibility());
	}

	@Test
	public void visionModeCyclesThroughTheFiveAndWraps() {
		Play.start();
		Play.splash();
		for (int i = 1; i <= 5; i++) {
			Play.tap(R.id.cool);
			// The mode steps once per tap and wraps after five: taps 1 to 4 give modes 1 to 4, and
			// the fifth gives 0, with the toast from modetext[0].
			assertEquals(i % 5, Var.mode);
			assertEquals(Var.modetext[i % 5], Play.toast());
			Play.frame();
		}
	}

	@Test
	public void vrHidesTheBarsAndScreenTapsStepEffectsThenLeave() {
		App app = Play.start().get();
		Play.splash();
		Play.tap(R.id.button);
		assertTrue(Var.vrmode);
		assertEquals(View.GONE, app.findViewById(R.id.barleft).getVisibility());
		assertEquals(View.GONE, app.findViewById(R.id.adView).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.scaleimg).getVisibility());
		Play.frame();
		// Starting from effect 0, maxeffects + 1 taps end on effect 1, so screen taps in VR wrap
		// through the effects and stay in VR.
		for (int i = 1; i <= Var.maxeffects + 1; i++) Play.tap(R.id.holder);
		assertEquals(1, Var.cool);
		assertTrue(Var.vrmode);
		// The next tap leaves VR and brings the bars back.
		Play.tap(R.id.holder);
		assertFalse(Var.vrmode);
		assertEquals(View.VISIBLE, app.findViewById(R.id.barleft).getVisibility());
		// With vrexit the first tap leaves.
		Var.vrexit = true;
		Play.tap(R.id.button);
		Play.tap(R.id.holder);
		assertFalse(Var.vrmode);
	}

	@Test
	public void screenTapFocusesAndFlashTogglesTheTorchAndItsIcon() {
		// The flash feature must be declared before start, or the flash control cannot work.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Play.start();
		Play.splash();
		Play.tap(R.id.flash);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Var.mCamera.getParameters().getFlashMode());
		assertEquals(R.drawable.flashon, Play.image(R.id.flash));
		Play.tap(R.id.holder);
		assertTrue(shadowOf(Var.mCamera).hasRequestedAutoFocus());
		// Tapping the screen outside VR asks the camera to focus rather than stepping effects.
		assertEquals(Var.autofocus, Play.toast());
		// flashreset keeps the torch on through the focus.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Var.mCamera.getParameters().getFlashMode());
		Play.tap(R.id.flash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Var.mCamera.getParameters().getFlashMode());
		assertEquals(R.drawable.flashoff, Play.image(R.id.flash));
		Play.frame();
	}

	@Test
	public void longPressOnSwapOpensTheFrontCamera() {
		App app = Play.start().get();
		Play.splash();
		Camera back = Var.mCamera;
		// A long press on the same button that enters VR on a tap switches to camera 1.
		app.findViewById(R.id.button).performLongClick();
		assertEquals(1, Var.currentCameraId);
		assertTrue(shadowOf(back).isReleased());
		assertTrue(shadowOf(Var.mCamera).isPreviewing());
		assertEquals(R.drawable.swap1, Play.image(R.id.button));
		// The flash control is hidden while the front camera is open.
		assertEquals(View.GONE, app.findViewById(R.id.flash).getVisibility());
		Play.frame();
	}

	@Test
	public void zoomBarUsesTheCameraZoomOrSaysThereIsNoCamera() {
		Play.start();
		Play.splash();
		Camera.Parameters parameters = Var.mCamera.getParameters();
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", "60");
		Var.mCamera.setParameters(parameters);
		UIElementManager.sb1.setProgress(50);
		// Progress 50 with max zoom 60 gives zoom 30, which matches 50 × 60 / 100.
		assertEquals(30, Var.mCamera.getParameters().getZoom());
		Play.frame();
		// With no camera, moving the bar only shows a toast.
		Var.mCamera = null;
		UIElementManager.sb1.setProgress(60);
		assertEquals(Var.unabletogetcamera, Play.toast());
	}
}
