package ixrelia.VrLens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashGivesWayToTheControlsOverTheOpenCamera() {
		App app = Play.start();
		assertEquals(View.VISIBLE, app.findViewById(R.id.splash).getVisibility());
		assertNotEquals(View.VISIBLE, app.findViewById(R.id.holder).getVisibility());
		Play.splash();
		assertEquals(View.GONE, app.findViewById(R.id.splash).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.holder).getVisibility());
		assertNotNull(Var.mCamera);
		assertTrue(shadowOf(Var.mCamera).isPreviewing());
	}
}
