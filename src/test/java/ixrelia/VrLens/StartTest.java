/*
 * Robolectric tests that start the App activity through the Play helpers, then check views, toasts
 * and the static state in Var together with Robolectric's shadow of the camera. Each test calls
 * Play.start first and usually Play.splash next, because the controls and the camera preview exist
 * only once the splash is gone. The tests cover the splash handing over to the camera view, the
 * camera being released on pause and reopened on the next surface, and permission answers deciding
 * whether snap works or the app restarts.
 */
package ixrelia.VrLens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashGivesWayToTheControlsOverTheOpenCamera() {
		App app = Play.start().get();
		assertEquals(View.VISIBLE, app.findViewById(R.id.splash).getVisibility());
		assertNotEquals(View.VISIBLE, app.findViewById(R.id.holder).getVisibility());
		Play.splash();
		assertEquals(View.GONE, app.findViewById(R.id.splash).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.holder).getVisibility());
		// The preview must already be running once the splash is gone, with no further step.
		assertTrue(shadowOf(Var.mCamera).isPreviewing());
	}

	@Test
	public void pauseReleasesTheCameraAndTheNextSurfaceOpensItAgain() {
		ActivityController<App> controller = Play.start();
		Play.splash();
		Camera first = Var.mCamera;
		controller.pause();
		// Pause both releases the camera and clears the shared field, so later code sees no
		// camera.
		assertNull(Var.mCamera);
		assertTrue(shadowOf(first).isReleased());
		controller.resume();
		// Resume alone does not reopen the camera; it reopens only when a new surface arrives.
		Play.surface();
		assertTrue(shadowOf(Var.mCamera).isPreviewing());
	}

	@Test
	public void storageAnswerDecidesWhetherSnapRaisesTheScreenshot() {
		App app = Play.start().get();
		Play.splash();
		assertTrue(java.util.Arrays.asList(shadowOf(app).getLastRequestedPermission().requestedPermissions)
				.containsAll(java.util.Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)));
		// The result arrays are empty, so the outcome follows from what the shadow application has
		// granted, as the second call after the grant shows.
		app.onRequestPermissionsResult(1, new String[0], new int[0]);
		Play.tap(R.id.snap);
		assertEquals(PermissionManager.FileErrorMessage, Play.toast());
		assertFalse(Var.screenshot);
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		app.onRequestPermissionsResult(1, new String[0], new int[0]);
		Play.tap(R.id.snap);
		assertTrue(Var.screenshot);
		// A granted snap must leave the activity running.
		assertFalse(app.isFinishing());
	}

	@Test
	public void cameraAllowedAfterTheFailedOpenRestartsApp() {
		App app = Play.start().get();
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		app.onRequestPermissionsResult(1, new String[0], new int[0]);
		Play.idle();
		assertEquals(PermissionManager.cameraGranted, Play.toast());
		assertTrue(app.isFinishing());
		// The restart is shown by finishing this activity and starting App again.
		assertEquals(App.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
