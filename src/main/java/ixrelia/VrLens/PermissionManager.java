package ixrelia.VrLens;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for the camera, storage and microphone at start; Var.FilePermission and
 * Var.AudioPermission follow what is granted.
 */
public class PermissionManager {

	public static String FileErrorMessage = "Storage permission is needed to save photos and videos, allow it in the app's settings";
	static String cameraGranted = "Camera allowed, restarting";

	private static final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
	private static boolean camera;

	static void request(Activity activity) {
		read(activity);
		camera = granted(activity, permissions[0]);
		if (!camera || !Var.FilePermission || !Var.AudioPermission) activity.requestPermissions(permissions, 1);
	}

	/**
	 * The renderer could not open a camera that was not allowed yet, so a camera allowed now
	 * takes a restart.
	 */
	static void answered(Activity activity) {
		read(activity);
		if (!camera && granted(activity, permissions[0])) Var.runonuithread(cameraGranted);
	}

	private static void read(Activity activity) {
		Var.FilePermission = granted(activity, permissions[1]);
		Var.AudioPermission = granted(activity, permissions[2]);
	}

	private static boolean granted(Activity activity, String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
