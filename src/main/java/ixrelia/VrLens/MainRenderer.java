/*
 * Camera frames reach the GL thread through a SurfaceTexture: onFrameAvailable only flags a new
 * frame and asks for a render, and onDrawFrame latches it, uploads any bitmap newly handed over in
 * image, and draws. Each draw uses one of two programs that share VERTEX and the EFFECTS body and
 * differ only in sampler type, and reads its effect, mode, mirror, zoom and eye layout from Var,
 * which the UI thread writes. After drawing, the frame is saved as a JPEG when Var.screenshot is
 * set, and recording starts or stops when Var.Recording differs from whether a recorder exists.
 */
package ixrelia.VrLens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * MainView's renderer and the app's loop: draws the camera, or the picked gallery image, with the
 * effect, vision mode, VR view, zoom and mirror that Var holds, and takes the photos and videos.
 */
public class MainRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

	/**
	 * Texture coordinates are centred, divided by uZoom, mirrored and moved back before uST; with
	 * zoom 2 the corner 0 becomes (0 - 0.5) / 2 + 0.5 = 0.25, so the middle half fills the quad.
	 * vPos keeps the untouched coordinate, so the half-frame test ignores zoom and mirror.
	 */
	private static final String VERTEX =
			"attribute vec2 aPos;\n"
			+ "attribute vec2 aTex;\n"
			+ "uniform mat4 uST;\n"
			+ "uniform mat4 uMirror;\n"
			+ "uniform float uZoom;\n"
			+ "uniform vec2 uEye;\n" // x: the eye's centre, y: its scale
			+ "varying vec2 vTex;\n"
			+ "varying vec2 vPos;\n"
			+ "void main() {\n"
			+ "  vPos = aTex;\n"
			+ "  vec2 t = (uMirror * vec4((aTex - 0.5) / uZoom, 0.0, 1.0)).xy + 0.5;\n"
			+ "  vTex = (uST * vec4(t, 0.0, 1.0)).xy;\n"
			+ "  gl_Position = vec4((aPos.x - uEye.x) * uEye.y + uEye.x, aPos.y * uEye.y, 0.0, 1.0);\n"
			+ "}\n";

	// Effects by Var.cool; the vision mode (Var.mode) limits them to the whole frame or one half.
	private static final String EFFECTS =
			"uniform int uEffect;\n"
			+ "uniform int uMode;\n"
			+ "varying vec2 vTex;\n"
			+ "varying vec2 vPos;\n"
			+ "void main() {\n"
			+ "  vec4 c = texture2D(sTex, vTex);\n"
			+ "  bool on = uMode == 0 || (uMode == 1 && vPos.x > 0.5) || (uMode == 2 && vPos.y > 0.5)\n"
			+ "      || (uMode == 3 && vPos.x < 0.5) || (uMode == 4 && vPos.y < 0.5);\n"
			+ "  float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "  vec3 r = c.rgb;\n"
			+ "  if (!on || uEffect == 0) r = c.rgb;\n"
			+ "  else if (uEffect == 1) r = vec3(l * 1.07, l * 0.74, l * 0.43);\n" // Sepia
			+ "  else if (uEffect == 2) r = vec3(l);\n" // B&W
			+ "  else if (uEffect == 3) r = vec3(0.1, min(l * 2.5, 1.0), 0.1);\n" // NightVision
			+ "  else if (uEffect == 4) r = clamp(vec3(1.5 - abs(4.0 * l - 3.0), 1.5 - abs(4.0 * l - 2.0),"
			+ " 1.5 - abs(4.0 * l - 1.0)), 0.0, 1.0);\n" // Thermal Full: blue to red
			+ "  else if (uEffect == 5) r = clamp(vec3(2.0 * l, 2.0 * l - 0.8,"
			+ " max(0.6 - abs(2.0 * l - 0.6), 0.0) + max(4.0 * l - 3.0, 0.0)), 0.0, 1.0);\n" // ThermalIR: black, purple, orange, white
			+ "  else if (uEffect == 6) r = vec3(c.r * 0.4, c.g * 0.9, min(c.b * 1.3 + 0.15, 1.0));\n" // Sea
			+ "  else if (uEffect == 7) r = mix(c.rgb, vec3(1.0, 0.75, 0.8), 0.35);\n" // Baby
			+ "  else if (uEffect == 8) r = 1.0 - c.rgb;\n" // test slots: invert,
			+ "  else if (uEffect == 9) r = min(floor(c.rgb * 4.0), 3.0) / 3.0;\n" // posterize,
			+ "  else r = c.brg;\n" // swap channels
			+ "  gl_FragColor = vec4(r, 1.0);\n"
			+ "}\n";

	private final MainView view;
	/**
	 * Index 0 samples the camera's external texture and index 1 the gallery's 2D texture; draw
	 * picks by Var.imagefromcamera.
	 */
	private final int[] programs = new int[2];
	private int camTex, galTex;
	private final float[] galST = new float[16];
	/**
	 * Reaches the shader only for the gallery image, or for the camera when Var.softwarezoom is
	 * set; 1 leaves the frame unscaled.
	 */
	private float zoomfactor = 1f;

	/** Handed on by TextureManager; uploaded on the GL thread. */
	volatile Bitmap image;
	/**
	 * Compared by reference, so handing over the same Bitmap object again does not upload it
	 * again.
	 */
	private Bitmap uploaded;

	private MediaRecorder recorder;
	private File video;
	private EGLDisplay eglDisplay;
	private EGLSurface eglSurface;

	MainRenderer(MainView view) {
		this.view = view;
		// Each quad lists bottom-left, bottom-right, top-left, top-right for a four-vertex
		// triangle strip; the halves span x -1 to 0 and 0 to 1.
		Var.pVertex = buffer(-1, -1, 1, -1, -1, 1, 1, 1);
		Var.lpVertex = buffer(-1, -1, 0, -1, -1, 1, 0, 1);
		Var.rpVertex = buffer(0, -1, 1, -1, 0, 1, 1, 1);
		Var.pTexCoord = buffer(0, 0, 1, 0, 0, 1, 1, 1);
		// Bitmap rows run top down, texture rows bottom up.
		Matrix.setIdentityM(galST, 0);
		// The scale applies first and the translate adds 1, mapping t to 1 - t, so a row at 0.25
		// is read from 0.75.
		Matrix.translateM(galST, 0, 0, 1, 0);
		Matrix.scaleM(galST, 0, 1, -1, 1);
	}

	public void zoom(float factor) {
		zoomfactor = factor;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// A new surface brings a new GL context, so textures, programs and the SurfaceTexture are
		// made again here.
		int[] tex = new int[2];
		GLES20.glGenTextures(2, tex, 0);
		camTex = tex[0];
		galTex = tex[1];
		parameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, camTex);
		parameters(GLES20.GL_TEXTURE_2D, galTex);
		uploaded = null;
		programs[0] = program("#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES sTex;\n");
		programs[1] = program("precision mediump float;\nuniform sampler2D sTex;\n");
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		Var.mSTexture = new SurfaceTexture(camTex);
		Var.mSTexture.setOnFrameAvailableListener(this);
		try {
			// App.onPause releases and clears Var.mCamera, so a resumed surface opens
			// Var.currentCameraId again; an open one is only reattached.
			if (Var.mCamera == null) Var.mCamera = Camera.open(Var.currentCameraId);
			Var.mCamera.setPreviewTexture(Var.mSTexture);
			Var.mCamera.startPreview();
		} catch (Exception e) {
			Var.runonuithread(1);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		Var.cursWidth = width;
		Var.cursHeight = height;
	}

	@Override
	public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
		// Called off the GL thread; updateTexImage needs the GL context, so the frame is only
		// flagged here and latched under the same lock.
		Var.mUpdateST = true;
		view.requestRender();
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		synchronized (this) {
			if (Var.mUpdateST) {
				Var.mSTexture.updateTexImage();
				Var.mSTexture.getTransformMatrix(Var.mat4);
				Var.mUpdateST = false;
			}
		}
		// Read once, so a hand-off from TextureManager between comparison and upload cannot change
		// which bitmap is uploaded.
		Bitmap picked = image;
		if (picked != uploaded) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, galTex);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, picked, 0);
			uploaded = picked;
		}
		if (UIElementManager.splashholder.getVisibility() == View.VISIBLE) Var.runonuithreadholder(++Var.framc);
		draw(Var.cursWidth, Var.cursHeight);
		if (Var.screenshot) snap(Var.cursWidth, Var.cursHeight);
		// Var.Recording is the wish and recorder the state, so each branch fires once per change;
		// a failed start clears Var.Recording so it is not retried every frame.
		if (Var.Recording && recorder == null) startrecording();
		else if (!Var.Recording && recorder != null) stoprecording();
		if (recorder != null) recordframe();
	}

	private void draw(int width, int height) {
		// The whole target is uncovered first, since eye leaves the scissor on the right eye's
		// half and the clear would otherwise miss the left.
		GLES20.glViewport(0, 0, width, height);
		GLES20.glScissor(0, 0, width, height);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		boolean camera = Var.imagefromcamera;
		int p = programs[camera ? 0 : 1];
		GLES20.glUseProgram(p);
		GLES20.glBindTexture(camera ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, camera ? camTex : galTex);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(p, "uST"), 1, false, camera ? Var.mat4 : galST, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(p, "uMirror"), 1, false,
				camera && Var.currentCameraId == 1 ? Var.mat4iS : Var.mat4i, 0);
		// The camera zooms itself unless Var.softwarezoom asks for this zoom.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(p, "uZoom"), camera && !Var.softwarezoom ? 1f : zoomfactor);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(p, "uEffect"), Var.cool);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(p, "uMode"), Var.mode);
		attribute(p, "aTex", Var.pTexCoord);
		// The right eye gets width - width / 2 pixels so an odd width is fully covered: 1081
		// splits into 540 and 541. The single view uses centre 0 and scale 1, leaving positions as
		// they are.
		if (Var.vrmode) {
			eye(p, Var.lpVertex, -0.5f, Var.offest, 0, width / 2, height);
			eye(p, Var.rpVertex, 0.5f, Var.offest, width / 2, width - width / 2, height);
		} else {
			eye(p, Var.pVertex, 0f, 1f, 0, width, height);
		}
	}

	/** Draws one quad scaled about its centre, kept inside its own part of the view. */
	private static void eye(int p, FloatBuffer vertex, float centre, float scale, int x, int width, int height) {
		// A scale above 1 pushes the quad past its half: about centre -0.5 with scale 1.2, x = 0
		// lands at 0.1, which the scissor cuts off.
		GLES20.glScissor(x, 0, width, height);
		GLES20.glUniform2f(GLES20.glGetUniformLocation(p, "uEye"), centre, scale);
		attribute(p, "aPos", vertex);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void snap(int width, int height) {
		Var.screenshot = false;
		Var.saving = true;
		// Four bytes per RGBA pixel; glReadPixels fills rows from the bottom, hence the vertical
		// flip.
		ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		frame.copyPixelsFromBuffer(pixels);
		android.graphics.Matrix upright = new android.graphics.Matrix();
		upright.preScale(1, -1);
		Var.lastScreenshot = Bitmap.createBitmap(frame, 0, 0, width, height, upright, false);
		File photo = newfile(".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Var.lastScreenshot.compress(Bitmap.CompressFormat.JPEG, 95, out);
			saved(photo);
			Var.lastrecord = false;
			Var.runonuithread(2);
		} catch (Exception e) {
			// Var.lastfilepath keeps its old value here, since saved never ran, and the toast
			// shows only when Var.ertoast is set.
			if (Var.ertoast) toast(Var.filewriteerror);
		}
		Var.saving = false;
	}

	private void startrecording() {
		video = newfile(".mp4");
		recorder = new MediaRecorder();
		try {
			if (Var.RecordAudio) recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setOutputFile(video.getPath());
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			if (Var.RecordAudio) recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// Clearing the lowest bit makes both sides even, 1081 becoming 1080; recordframe draws
			// at the same size.
			recorder.setVideoSize(Var.cursWidth & ~1, Var.cursHeight & ~1);
			recorder.setVideoFrameRate(30);
			recorder.setVideoEncodingBitRate(Var.VideoQuality * 4000000);
			// getSurface is usable only after prepare, so the EGL surface is made here and start
			// follows once it exists.
			recorder.prepare();
			// The recorder's surface becomes a second window of this GL context, so each frame
			// is drawn there too, effects and all.
			eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			android.opengl.EGLConfig[] configs = new android.opengl.EGLConfig[1];
			EGL14.eglChooseConfig(eglDisplay, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
					EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE},
					0, configs, 0, 1, new int[1], 0);
			eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], recorder.getSurface(), new int[]{EGL14.EGL_NONE}, 0);
			recorder.start();
			Var.realrecordingend = false;
			Var.runonrecord(true);
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			Var.Recording = false;
			Var.realrecordingend = true;
			toast(Var.somethingwnetWrong);
		}
	}

	private void recordframe() {
		// The recorder's surface is made current with the view's own context, so textures and
		// programs stay usable; the swap hands the frame to the encoder, and the saved surfaces
		// are restored for GLSurfaceView's own swap.
		EGLContext context = EGL14.eglGetCurrentContext();
		EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
		EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
		EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, context);
		draw(Var.cursWidth & ~1, Var.cursHeight & ~1);
		EGL14.eglSwapBuffers(eglDisplay, eglSurface);
		EGL14.eglMakeCurrent(eglDisplay, draw, read, context);
	}

	private void stoprecording() {
		try {
			recorder.stop();
			saved(video);
			Var.runonuithread(3);
		} catch (RuntimeException e) {
			// A stop before any frame was written leaves no usable file.
			toast(Var.somethingwnetWrong);
		}
		// Release, teardown and the flags run even after a failed stop, so a later tap can start a
		// new recording.
		recorder.release();
		recorder = null;
		EGL14.eglDestroySurface(eglDisplay, eglSurface);
		Var.realrecordingend = true;
		Var.runonrecord(false);
	}

	/** A new file named by the time, in Var.apppathname under external storage. */
	private static File newfile(String extension) {
		File folder = new File(Environment.getExternalStorageDirectory(), Var.apppathname);
		folder.mkdirs();
		return new File(folder, "VrLens_" + System.currentTimeMillis() + extension);
	}

	/** Both photos and videos end here; gal() and share() open what is stored. */
	private static void saved(File file) {
		// storedInt counts every save from 0; commit writes before returning.
		Var.lastfilepath = file.getPath();
		App.preferences.edit().putString("lastfilepath", Var.lastfilepath)
				.putInt("storedInt", App.preferences.getInt("storedInt", 0) + 1).commit();
	}

	private static void toast(final String text) {
		((Activity) App.ctx).runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(App.ctx, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static void attribute(int p, String name, FloatBuffer data) {
		int a = GLES20.glGetAttribLocation(p, name);
		GLES20.glVertexAttribPointer(a, 2, GLES20.GL_FLOAT, false, 8, data);
		GLES20.glEnableVertexAttribArray(a);
	}

	/**
	 * Linear filters without mipmaps and clamp to edge suit external camera textures and GLES 2
	 * textures whose size is not a power of two.
	 */
	private static void parameters(int target, int texture) {
		GLES20.glBindTexture(target, texture);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	/**
	 * EFFECTS declares no sampler, so the header supplies precision, the sampler type and, for the
	 * camera, the extension line, which must come first.
	 */
	private static int program(String header) {
		int p = GLES20.glCreateProgram();
		GLES20.glAttachShader(p, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(p, shader(GLES20.GL_FRAGMENT_SHADER, header + EFFECTS));
		GLES20.glLinkProgram(p);
		return p;
	}

	private static int shader(int type, String source) {
		int s = GLES20.glCreateShader(type);
		GLES20.glShaderSource(s, source);
		GLES20.glCompileShader(s);
		return s;
	}

	private static FloatBuffer buffer(float... values) {
		FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(values).position(0);
		return b;
	}
}
