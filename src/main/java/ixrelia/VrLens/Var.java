/*
 * Keeps app-wide state in static fields that the rest of the app reads and writes: message
 * strings, settings flags, camera and texture objects, and matrices used for drawing.
 * LoadSettingdata needs App.ctx and App.preferences to be set first. It loads saved flags,
 * rebuilds the mirror matrices, and hides the free-app and ad views according to demo and cool.
 * The runonuithread helpers cast App.ctx to an Activity and post toasts and view changes to its UI
 * thread, so App.ctx must be an Activity. The two ad helpers show an interstitial only when demo
 * is nonzero.
 */
package ixrelia.VrLens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.Matrix;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import java.nio.FloatBuffer;
import java.util.List;

import texvidrecorder.AudioRecorder;

public class Var {

	public static String unlocked="pro feature unlocked";

	protected static String mediachangemessagefc1="Changing media source to selected folder,Select a image ";
	protected static String mediachangemessagefc="Changing media source to camera";

	public static int mode;

	public static int session;

	public static int currentCameraId;

	/**
	 * maxmode equals the five entries of modetext, and maxeffects equals the eleven entries of
	 * Effect.
	 */
	public static int maxmode=5;
	public static int maxeffects=11;

	/**
	 * Divisor for the splash progress in runonuithreadholder, which sets it to 60 or 10 on every
	 * call.
	 */
	public static int maxframe=10;

	public static String pageid="100000000000000";
	public static String PAGEid="ExampleStudioOfficial";
	public static String twt="https://twitter.com/intent/follow?screen_name=ExampleStudioApps";
	public static String twtclient="twitter://intent/follow?screen_name=ExampleStudioApps";
	public static String yt="https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?sub_confirmation=1";

	public static String intentfailedmessage="No Gallary App Found Install one from Google Play Store";

	public static String p1="50 points awarded for following us on twitter";
	public static String p2="Thanks for rating this app";
	public static String p3="200 points awarded for subscribing to email list(we will never spam you)";
	public static String p4="50 points  awarded for subscribing to youtube";
	public static String p5="100 points for liking our facebook page";
	
	
	public static String fileloadm="Wait Loading File dir";

	public static String promom1="Share this app and earn share karma (-\\-)";
	public static String promomessage="Check this new App , Use this app in a vr headset for enjoying  world in different vr lense   download it from https://play.google.com/store/apps/details?id=";
	public static String promomessage1="Get app for similar effects \n https://play.google.com/store/apps/details?id=";
	public static String promotost="Your karma will be soon awarded in form of a new app or game For now 25 points awarded )";
	public static String promotitle="ExampleStudio's VrLens";
	public static String nomedia="No media to share , record a video or snap/edit an image to share";
	public static String ratemsg="Do you Love our App Please provide us feedback or share it ";
	public static String somethingwnetWrong;
	public static String nound="Sorry this app can't get respounce for last action, try to use default client for last action";
	public static String res="Recording started ";
	public static String rest="Recording Stoped ";
	public static String quitm="This  can be disabled from setting";
	public static String quit1="Do you want to quit ";
	public static String Unlock="Unlock pro effects  for free from setting ";
	public static String Unlock1="Unlock by Inapp purchase";
	public static String autofocus="Focusing and Toggeling UI ...";
	public static String autofocus1="Focusing and Switching Effects";
	public static String filewriteerror="Error saving file ,this can happen due to a full storage";
	public static String unabletogetcamera="Currently app was unable to get access to camera ,wait or restart";
	public static String rewardnotready="Reward video not ready try again";
	public static String preimagem="Saving Previous Image wait";
	public static String warninghighquality="On slow devices this may not work well and can result in  audio glitches and/or some frame skips in the resulting video";
	public static String flashonm="Flash on";
	public static String flashoffm="Flash off";
	public static String Fullm="Buy";
	public static String Fullfm="Buy or restore your previous purchase";
	public static String sharem="Share media with ..";
    public static String appname="VrNight";
    public static String appprivacyname="VrLens";
    public static String apppathname="/Dcim/ILVrLens";
    public static boolean irotate=false;
    public static boolean rockerzoom=true;//zoom effect by pressing volume up down keys
    public static boolean softwarezoom;
    public static String apppath="Load At runtime";
    protected static String appfullpath="Load at runtime";
	public static String emailtextid="VrNLens";
	public static String cancel="Sorry you canceled the action ,no points offered";

	public static final int RESULT_LOAD_IMG=1561;
	public static final String TAG = null;
	public static final int StubCode=1253;

	public static boolean ertoast=true; //boolean for enabling toast error messages/////
	public static boolean uitoast=true;//enable toast for ui+showing parameter
	public static boolean flashresetonfocus=false;
	public static boolean flashmode=false;

	
	public static int showratealert=0;
	/**
	 * The initializer applies only until LoadSettingdata runs, which reads the saved value with a
	 * default of 2. A value of 0 hides the ad and free-app views and stops interstitials; any
	 * other value lets them show.
	 */
	public static int demo=0;

	public static int cursHeight;
	public static int cursWidth;

	public static boolean invV;
	public static boolean invH;
	public static float offest;
	public static boolean simpleffect=true;
    
	public static boolean RecordAudio=true;//flag to record audio while recording or not
	public static boolean UseFrameBuffer=false;
	public static int VideoQuality=1;

	/**
	 * adshow sets this to 1 after showing an interstitial, so later calls skip it. While it is 0
	 * and demo is nonzero, the splash counts 60 frames instead of 10.
	 */
	public static int add=0;
	public static boolean buis;//ui enable

	public static boolean bcams;// back camera =true

	public static boolean mUpdateST=false;

	public static boolean Recording=false;
	public static boolean RecordingPause=false;
	public static boolean PauseonFocusLost=false;
	public static AudioRecorder Ar;
	public static boolean realrecordingend=false;
	public static boolean FilePermission=false;
	public static boolean AudioPermission=false;
	public static boolean vrexit=false;//sytem volume button exit

	public static int zoom=0;

	public static boolean directquit=true;
	public static boolean camerarec=true;//volume button record

	public static float[] mat4fbiS;
	public static FloatBuffer lpVertex; // Buffer for vertex-array
	public static FloatBuffer rpVertex; // Buffer for vertex-array

	public static FloatBuffer pVertex; // Buffer for vertex-array
	public static FloatBuffer pVertex1; // Buffer for vertex-array
	public static FloatBuffer pTexCoord; // Buffer for texture coordinates

	/**
	 * Allocated here because the Matrix calls in LoadSettingdata write into these arrays in place.
	 */
	public static float[] mat4 = new float[16];
	public static float[] mat4o = new float[16];
	public static float[] mat4i = new float[16];
	public static float[] mat4iS = new float[16];
	public static float[] mat4ifb;
	public static SurfaceTexture mSTexture;

	public static boolean screenshot=false;

	public static boolean saving=false;

	public static boolean imagefromcamera=true;

	public static int cool=0;

	public static boolean lastrecord=false;

	public static boolean lastfile = false;
	public static String lastfilepath;

	public static Bitmap lastScreenshot;

	public static boolean vrstrip;
	public static boolean vrmode;

	public static boolean FlieListloaded=false;

	public static List<String> files;

	/**
	 * Indexed by runonuithreadEffecttoast, so valid indexes are 0 to 10.
	 */
	static String[] Effect={"Normal","Sepia","B&W","NightVision","Thermal Full","ThermalIR","Sea","Baby","tes9","tes10","tes11"};

	public static MainView mView;

	public static int promodemo=0;

	public static long nanotime=0;

	public static Camera mCamera;
	
	/**
	 * Indexed by runonuithread(int), so valid indexes are 0 to 5; only index 1 is shown as a long
	 * toast.
	 */
	protected static final String[] Message={"Wait 2-5 sec for previous recording to finish and then try again",
										   "Camera can not be accessed ,check other app for camera use,Close them or restart device ",
										   "Image saved Use Gallary button to view it ",
										   "Video saving completed ,It can now be played in any media player capable of playing .mp4",
										   "Opening browse option in a while ,saving of video in progress",
										   "Wait for last recording to finish"
	};
	public static String[] modetext={"Fullscreen Vision",
									"  Right Half Vision",
									"  Top Half Vision",
									"  Left Half Vision",
									"  Bottom Half Vision "
	};

	public static int framc=0;

	public static String noImagePicked;

	public boolean invert;


	public static void LoadSettingdata() {

		// promomessage ends in a store link that lacks its id, so the package name is appended to
		// it; promomessage1 is replaced by the bare package name.
		apppath=App.ctx.getPackageName();
		promomessage=promomessage+apppath;
		promomessage1=apppath;
		appfullpath=apppath;


		// Several defaults here differ from the field initializers, so values change once this
		// runs. For example, camerarec and directquit start true but default to false, and
		// VideoQuality goes from 1 to 2.
		promodemo=App.preferences.getInt("promodemo", 0);
		vrstrip = App.preferences.getBoolean("stripvr", true);
		Var.rockerzoom = App.preferences.getBoolean("rockerzoom", true);
		Var.vrexit = App.preferences.getBoolean("vrexit", false);
		Var.camerarec=App.preferences.getBoolean("camerarec",false);
		Var.uitoast=App.preferences.getBoolean("uitoast", true);
		Var.ertoast=App.preferences.getBoolean("ertoast", true);
		Var.RecordAudio=App.preferences.getBoolean("RecordAudio", true);
		Var.directquit=App.preferences.getBoolean("directquit", false);
		Var.UseFrameBuffer=App.preferences.getBoolean("UseFrameBuffer", false);
		Var.VideoQuality=App.preferences.getInt("VideoQuality", 2);
		Var.showratealert = App.preferences.getInt("showratealert", 2);
		Var.demo = App.preferences.getInt("demo", 2);
		Var.session=App.preferences.getInt("session", 2);
		Var.bcams = App.preferences.getBoolean("bcams", true);
		Var.buis = App.preferences.getBoolean("buis", true);

		Var.flashresetonfocus = App.preferences.getBoolean("flashreset", true);
		Var.invH = App.preferences.getBoolean("invH", false);
		Var.invV = App.preferences.getBoolean("invV", false);

		// Resetting to identity first keeps repeated calls from stacking scales. mat4iS starts
		// mirrored in x. With invH, its x scale becomes (-1)(-1) = +1 while mat4i gets -1. With
		// invV, both get -1 on y.
		Matrix.setIdentityM(Var.mat4i, 0);
		Matrix.setIdentityM(Var.mat4iS, 0);
		Matrix.scaleM(Var.mat4iS, 0, -1f, 1.f, 1.f);

		if (Var.invH) {
			Matrix.scaleM(Var.mat4iS, 0, -1f, 1f, 1f);
			Matrix.scaleM(Var.mat4i, 0, -1f, 1f, 1f);
		}

		if (Var.invV) {
			Matrix.scaleM(Var.mat4iS, 0, 1f, -1f, 1f);
			Matrix.scaleM(Var.mat4i, 0, 1f, -1f, 1f);
		}



		// When cool is 5, 6 or 7, the free-app views are hidden only if demo is 0. Otherwise they
		// are hidden whenever demo is not 2, which includes demo 1. Nothing happens unless both
		// views already exist.
		if (Var.cool == 5 || Var.cool == 6 || Var.cool == 7) {
			if (UIElementManager.freeapp != null&&UIElementManager.freeapp1 != null) {
				if (Var.demo == 0) {
					if (UIElementManager.freeapp.getVisibility() == View.VISIBLE) {
						UIElementManager.freeapp.setVisibility(View.GONE);
					}
					if (UIElementManager.freeapp1.getVisibility() == View.VISIBLE) {
						UIElementManager.freeapp1.setVisibility(View.GONE);
					}
				}
			}
		}
		else {
			if (UIElementManager.freeapp != null&&UIElementManager.freeapp1 != null) {
				if ( Var.demo != 2) {
					if (UIElementManager.freeapp.getVisibility() == View.VISIBLE) {
						UIElementManager.freeapp.setVisibility(View.GONE);
					}
					if (UIElementManager.freeapp1.getVisibility() == View.VISIBLE) {
						UIElementManager.freeapp1.setVisibility(View.GONE);
					}
				}
			}
		}

		// This unbraced if governs the whole block below it, so the banners are hidden only when
		// demo is 0 and both views exist.
		if (Var.demo == 0)
		if (App.mAdView != null&&App.mAdView1 != null) {
			if (App.mAdView.getVisibility() == View.VISIBLE) {
				App.mAdView.setVisibility(View.GONE);
			}
			if (App.mAdView1.getVisibility() == View.VISIBLE) {
				App.mAdView1.setVisibility(View.GONE);
			}

		}
	}


	/**
	 * Reads a string resource, so App.ctx must be set before this is called.
	 */
	public static void LoadStrings(){
		Var.noImagePicked = App.ctx.getResources().getString(R.string.noimgepicked);
		Var.somethingwnetWrong="Something went wrong";

	}



/**
 * index 1, the camera-access message, is shown long and every other index short. An index outside
 * 0 to 5 throws inside the posted Runnable.
 */
public static void runonuithread(final int index){


	((Activity) App.ctx).runOnUiThread(new Runnable(){
      public void run(){        
    	  if(index==1)
      Toast.makeText(App.ctx,Var.Message[index],Toast.LENGTH_LONG).show();
    	  else
          Toast.makeText(App.ctx,Var.Message[index],Toast.LENGTH_SHORT).show();

      }
    });
	
}
	/**
	 * The toast is posted to the UI thread. The activity is then finished and started again from
	 * its own launch Intent, which relaunches it.
	 */
	public static void runonuithread(final String string){


		((Activity) App.ctx).runOnUiThread(new Runnable(){
			public void run(){

				Toast.makeText(App.ctx, string, Toast.LENGTH_SHORT).show();

			}
		});
		((Activity) App.ctx).finish();
		Intent p = ((Activity) App.ctx).getIntent();
		((Activity) App.ctx).finish();
		((Activity) App.ctx).startActivity(p);


	}

	/**
	 * For example, j=5 with maxframe 10 gives 50, and j=10 gives 100. The new maxframe applies
	 * from the next call. With maxframe 60, j=55 gives 91, which triggers adshow.
	 */
	public static void runonuithreadholder(int j ){

		// progress is based on the frame count in effect before it is reset below
		final int progress = (int) ((float)j*100f/(float)Var.maxframe);
		if(Var.add==0&&Var.demo!=0)
			Var.maxframe=60;
		else
			Var.maxframe=10;
		((Activity) App.ctx).runOnUiThread(new Runnable(){
			public void run(){

				UIElementManager.pb.setProgress(progress);

				// Only values 91 to 98 reach adshow. 90 and 99 fall to the else branch, which
				// keeps the splash showing.
				if(progress>90&&progress<99){
					Var.adshow();
				}
				// Above 99 the main UI replaces the splash; below that the splash is shown and the
				// UI hidden. Visibility is checked before setting so that unchanged views are left
				// alone.
				if(progress>99) {

					if (UIElementManager.uiholder.getVisibility() == View.VISIBLE) {

					} else {
						UIElementManager.uiholder.setVisibility(View.VISIBLE);
					}
					if (UIElementManager.splashholder.getVisibility() == View.VISIBLE) {
						UIElementManager.splashholder.setVisibility(View.GONE);
					}
				}
				else {

					if (UIElementManager.uiholder.getVisibility() == View.VISIBLE) {
						UIElementManager.uiholder.setVisibility(View.GONE);
					}

					if (UIElementManager.splashholder.getVisibility() == View.VISIBLE) {
					} else {
						UIElementManager.splashholder.setVisibility(View.VISIBLE);
					}
				}
			}});

	}


	/**
	 * k=0 shows the UI, tries an interstitial and announces the camera source. k=1 hides the UI
	 * and announces the folder source. Any other k does only the flash step below.
	 */
	public static void runonuithreadmodeswitch(final int k){

		((Activity) App.ctx).runOnUiThread(new Runnable(){
			public void run(){
				if(k==0){

					UIElementManager.uiholder.setVisibility(View.VISIBLE);
					Var.interadd();
					if(Var.uitoast)
					Toast.makeText(App.ctx,Var.mediachangemessagefc,Toast.LENGTH_SHORT).show();

				}else if(k==1){

					UIElementManager.uiholder.setVisibility(View.GONE);
					if(Var.uitoast)
					Toast.makeText(App.ctx,Var.mediachangemessagefc1,Toast.LENGTH_SHORT).show();}
			}});

		// This runs on the calling thread, not inside the posted Runnable. uitoast is switched off
		// around UIButtonHandler.flash() and then restored to its previous value.
		if(Var.flashmode){
			boolean u=Var.uitoast;
			Var.uitoast=false;
			Var.flashmode=false;
			UIButtonHandler.flash();
			Var.uitoast=u;
		}
	}
	
	public static void runonuithreadflash(final boolean on){


		((Activity) App.ctx).runOnUiThread(new Runnable(){
			public void run(){
				// The flash button may not exist yet, so this returns quietly instead of failing.
				if(UIElementManager.flash == null) return;
				if(on){UIElementManager.flash.setImageResource(R.drawable.flashon);
				}else{
					UIElementManager.flash.setImageResource(R.drawable.flashoff);
				}

			}});
	}



	/**
	 * The interstitial is shown only when it is loaded and demo is nonzero. The listener asks App
	 * for a new interstitial each time one closes.
	 */
	public static void interadd(){

		if (App.mInterstitialAd == null) {
			return;
		}

		if(App.mInterstitialAd.isLoaded())
			if(Var.demo!=0)
				App.mInterstitialAd.show();

		if(Var.demo!=0)
	App.mInterstitialAd.setAdListener(new AdListener() {
    @Override
    public void onAdClosed() {
		App.requestNewInterstitial();
    }

});

	}
	
	/**
	 * Swaps the record button icon on the UI thread: camerarec1 while recording, camerarec
	 * otherwise.
	 */
	public static void runonrecord(final boolean recording){
		
		
		((Activity) App.ctx).runOnUiThread(new Runnable(){
		      public void run(){
		    	  
		  			if(recording){
		  				
		  				UIElementManager.record.setImageResource(R.drawable.camerarec1);
			
		  					
		  			}else{
		  				UIElementManager.record.setImageResource(R.drawable.camerarec);
		  				
		  			}
       
		      }});


	
	}

	/**
	 * Unlike the other helpers, this calls Toast directly, so it must run on a thread with a
	 * Looper, normally the UI thread. k must be 0 to 10.
	 */
	public static void runonuithreadEffecttoast(int k){
		Toast.makeText(App.ctx, " "+Effect[k], Toast.LENGTH_SHORT).show();
	}

	/**
	 * Once add is 1, every later call does nothing. add is set on show and again on close, and
	 * nothing here resets it to 0, so this shows at most one interstitial until another part of
	 * the app clears add.
	 */
	public static void adshow(){

		if (App.mInterstitialAd == null) {
			return;
		}

		if(App.mInterstitialAd.isLoaded())
			if(Var.demo!=0)
				if(Var.add!=1) {
					App.mInterstitialAd.show();
					Var.add=1;
				App.mInterstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						Var.add=1;
						App.requestNewInterstitial();
					}

				});
			}
	}

	public static void finish() {
		((Activity) App.ctx).finish();
	}
}
