/*
 * Drives App through Play as a user would: photos and videos are taken by tapping controls and
 * then running one GL frame by hand, and the saved file must open in the viewer and the share
 * sheet. A picked image arrives as a result delivered to App, and its folder listing finishes
 * later, so those tests poll Var.FlieListloaded.
 */
package ixrelia.VrLens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	App app;

	@Before
	public void startWithStorageAndAViewer() throws Exception {
		// All three permissions are granted before start, so PermissionManager asks for none.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		// Gives the gallery button's view intents, for images and mp4, an activity that takes
		// them.
		ComponentName viewer = new ComponentName("viewer", "viewer.View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataType("image/*");
		filter.addDataType("video/mp4");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
		app = Play.start().get();
		Play.splash();
	}

	private Intent opened() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The viewer must get a file URI for the last saved path.
		assertEquals(Uri.parse("file://" + Var.lastfilepath), intent.getData());
		return intent;
	}

	@Test
	public void snapSavesAJpegThatGalleryAndShareOpen() {
		Play.tap(R.id.share1);
		assertEquals(Var.nomedia, Play.toast());
		Play.tap(R.id.snap);
		// The renderer saves only inside onDrawFrame, so this frame is what writes the photo.
		Play.frame();
		File photo = new File(Var.lastfilepath);
		assertTrue(photo.getName().endsWith(".jpg") && photo.length() > 0);
		assertEquals(new File(Environment.getExternalStorageDirectory(), Var.apppathname), photo.getParentFile());
		assertEquals(Var.Message[2], Play.toast());
		assertFalse(Var.screenshot || Var.saving);
		Play.tap(R.id.gal);
		assertEquals("image/*", opened().getType());
		Play.tap(R.id.share1);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The chooser wraps the send intent, whose stream list carries the photo's file URI.
		ArrayList<Uri> sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.parse("file://" + Var.lastfilepath), sent.get(0));
	}

	@Test
	public void snapThatCannotBeWrittenSaysSo() throws Exception {
		new File(Environment.getExternalStorageDirectory(), "Dcim").createNewFile();
		Play.tap(R.id.snap);
		Play.frame();
		assertEquals(Var.filewriteerror, Play.toast());
		// saved never ran, so no path was recorded.
		assertNull(Var.lastfilepath);
		assertFalse(Var.saving);
	}

	@Test
	public void recordStartsAndFinishesAnMp4AndRefusesWhileItFinishes() {
		Play.tap(R.id.rec);
		Play.frame();
		assertEquals(R.drawable.camerarec1, Play.image(R.id.rec));
		assertFalse(Var.realrecordingend);
		// The second tap stops the request and the third comes before a frame has finished the
		// file, so it is refused with Var.Message[5].
		Play.tap(R.id.rec);
		Play.tap(R.id.rec);
		assertEquals(Var.Message[5], Play.toast());
		assertFalse(Var.Recording);
		// This frame runs stoprecording, which saves the mp4 and sets Var.realrecordingend.
		Play.frame();
		assertTrue(Var.realrecordingend);
		assertEquals(R.drawable.camerarec, Play.image(R.id.rec));
		assertTrue(Var.lastfilepath.endsWith(".mp4"));
		assertEquals(Var.Message[3], Play.toast());
		Play.tap(R.id.gal);
		assertEquals("video/mp4", opened().getType());
	}

	private ShadowActivity.IntentForResult picker() throws InterruptedException {
		Play.tap(R.id.browse);
		// Polls up to 100 times 20 ms, two seconds, for the picker to be started.
		for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivityForResult() == null; i++) Thread.sleep(20);
		ShadowActivity.IntentForResult picker = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(Var.RESULT_LOAD_IMG, picker.requestCode);
		assertEquals(View.GONE, app.findViewById(R.id.holder).getVisibility());
		return picker;
	}

	@Test
	public void browsedImageIsDrawnAndNextPrevWalkItsFolder() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "pictures");
		folder.mkdirs();
		for (String name : new String[]{"a.png", "b.png", "c.png"}) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
				Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		String picked = new File(folder, "b.png").getPath();
		// A stale list from an earlier browse must be replaced by the picked file's folder.
		Var.files = new ArrayList<>(java.util.Arrays.asList("/a/folder/browsed/before.png"));
		// A file URI, so App.imagepath takes its path without a content query.
		shadowOf(app).receiveResult(picker().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
		Play.frame();
		assertEquals(picked, TextureManager.Lastimagepath);
		assertEquals(4, App.mView.mRenderer.image.getWidth());
		for (int i = 0; i < 100 && !Var.FlieListloaded; i++) Thread.sleep(20);
		assertEquals(3, Var.files.size());
		int at = Var.files.indexOf(picked);
		Play.tap(R.id.next);
		// next wraps modulo 3: three taps return to the picked file, and prev from there lands at
		// (at + 2) % 3, one before it.
		assertEquals(Var.files.get((at + 1) % 3), TextureManager.Lastimagepath);
		Play.tap(R.id.next);
		Play.tap(R.id.next);
		assertEquals(picked, TextureManager.Lastimagepath);
		Play.tap(R.id.prev);
		assertEquals(Var.files.get((at + 2) % 3), TextureManager.Lastimagepath);
		Play.frame();
		// Browse again goes back to the camera.
		Play.tap(R.id.browse);
		assertTrue(Var.imagefromcamera);
		assertEquals(View.VISIBLE, app.findViewById(R.id.holder).getVisibility());
	}

	@Test
	public void pickFromAFolderThatCannotBeListedStillEndsTheScan() throws Exception {
		// The folder does not exist, yet the listing must still finish and next must stay on the
		// one known file.
		String picked = new File(Environment.getExternalStorageDirectory(), "gone/x.png").getPath();
		shadowOf(app).receiveResult(picker().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
		for (int i = 0; i < 100 && !Var.FlieListloaded; i++) Thread.sleep(20);
		assertTrue(Var.FlieListloaded);
		Play.tap(R.id.next);
		assertEquals(picked, TextureManager.Lastimagepath);
	}

	@Test
	public void cancelledPickBringsTheCameraBack() throws Exception {
		// A cancelled pick has no data, so the path is null, Var.noImagePicked shows and
		// resetimagesource(null) returns to the camera.
		shadowOf(app).receiveResult(picker().intent, Activity.RESULT_CANCELED, null);
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast(Var.noImagePicked));
		assertTrue(Var.imagefromcamera);
		assertEquals(View.VISIBLE, app.findViewById(R.id.holder).getVisibility());
		Play.frame();
	}
}
