/*
 * Binds the activity's views into static fields and routes their taps to UIButtonHandler. uiinit
 * must run first: it loads sounds, looks up each button, builds the ten-entry effect array and
 * attaches two listeners. One listener maps control buttons to numeric action codes in Clicker;
 * the other maps effect thumbnails to effect indexes in Clicker1. vrmode and reinitui hide and
 * restore the surrounding chrome, and in VR mode taps on the view cycle effects through
 * vrmodeswitch.
 */
package ixrelia.VrLens;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import lib.vsb.VerticalSeekBar;

public class UIElementManager {

    /**
     * Scales a view's current layout width and height in place. The int fields truncate, so width
     * 200 with x 1.5 becomes 300, and 101 with 0.5 becomes 50.
     */
    static void setscale(View v,Float x,Float y){ViewGroup.LayoutParams p=v.getLayoutParams();
        p.height*=y;p.width*=x;v.setLayoutParams(p);}

    public static ImageButton swapCamera,flash,snapPic,gallary,effectchange,share,record,set;
    public static RelativeLayout splashholder,uiholder;
    public static View camer;
    public static ProgressBar pb;
    public static VerticalSeekBar sb1;
    public static SeekBar sb,sb2;
    protected static TextView text_seekbar1; protected static TextView text_seekbar11;
    public static ImageView appname,za,zb,temp,temp1,effect[];
    public static TextView text_seekbar2;

    public static View focus,freeapp,freeapp1;
    /**
     * Must run after the content view is set, since every field comes from findViewById on App.ctx
     * and the other methods rely on these fields.
     */
    public static void uiinit() {

        // The pool is limited to one stream at a time, shared by the snap and click sounds.
        soundPool=new SoundPool(1, AudioManager.STREAM_MUSIC,0); sound= soundPool.load(App.ctx,R.raw.snap,1);
        sound1= soundPool.load(App.ctx,R.raw.click,1);
        ((Activity)App.ctx).findViewById(R.id.scaleimg).setVisibility(View.GONE);
        Var.LoadStrings();
        Var.cool=0;

        Display sc=((Activity)App.ctx).getWindowManager().getDefaultDisplay();Point size=new Point();sc.getSize(size);
        RelativeLayout cam = (RelativeLayout)((Activity)App.ctx).findViewById(R.id.camera);
        cam.addView(App.mView,cam.getBottom());
        splashholder=(RelativeLayout)((Activity)App.ctx).findViewById(R.id.splash);
        uiholder=(RelativeLayout)((Activity)App.ctx).findViewById(R.id.holder);
        camer=(RelativeLayout)((Activity)App.ctx).findViewById(R.id.camera);
        uiholder.setVisibility(View.INVISIBLE);
        appname=(ImageView)((Activity)App.ctx).findViewById(R.id.appname);
        pb=(ProgressBar)((Activity)App.ctx).findViewById(R.id.pb);
        swapCamera =(ImageButton) (((Activity)App.ctx).findViewById(R.id.button));
        snapPic =(ImageButton)(((Activity)App.ctx).findViewById(R.id.snap));
        gallary=(ImageButton)(((Activity)App.ctx).findViewById(R.id.gal));
        effectchange =(ImageButton) ((Activity)App.ctx).findViewById(R.id.cool);
        share=(ImageButton)((Activity)App.ctx).findViewById(R.id.share1);
        flash=(ImageButton) ((Activity)App.ctx).findViewById(R.id.flash);
        // Taps anywhere on the UI holder count as focus taps. Hiding focus on devices without
        // autofocus therefore hides the holder itself.
        focus=uiholder;
        record=(ImageButton)((Activity)App.ctx).findViewById(R.id.rec);
        set=(ImageButton)((Activity)App.ctx).findViewById(R.id.setting);
        click = new View.OnClickListener() {@Override public void onClick(View v) {Clicker(v);}};
        click1 =new View.OnClickListener() {@Override public void onClick(View v) {Clicker1(v);}};
        effect=new ImageView[10];effect[0]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect1); effect[1]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect2); effect[2]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect3);
        effect[3]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect4); effect[4]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect5); effect[5]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect6);
        effect[6]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect7); effect[7]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect8);effect[8]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect9);
        effect[9]=(ImageView)((Activity)App.ctx).findViewById(R.id.effect10);

        ColorMatrix matrix = new ColorMatrix();// Vrmode color matrix for blacking alpha shade
        // Keeps RGB unchanged and scales alpha to 13%, leaving the strip image mostly transparent.
        matrix.setScale(1, 1, 1, .13f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        ((ImageView)((Activity)App.ctx).findViewById(R.id.scaleimg)).setColorFilter(filter);


        freeapp=((Activity)App.ctx).findViewById(R.id.freeapp1);freeapp1=((Activity)App.ctx).findViewById(R.id.freeapp1);

        swapCamera.setOnClickListener(click);snapPic.setOnClickListener(click);gallary.setOnClickListener(click);effectchange.setOnClickListener(click);
        flash.setOnClickListener(click);
        focus.setOnClickListener(click);
        record.setOnClickListener(click);
        share.setOnClickListener(click);
        set.setOnClickListener(click);
        camer.setOnClickListener(click);
        // All ten thumbnails share click1, so Clicker1 tells them apart by identity against the
        // effect array.
        int i=0;while (i<10){effect[i].setOnClickListener(click1);i++;}

        Camera.getNumberOfCameras();
        if(!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){UIElementManager.flash.setVisibility(View.GONE);}
        if(!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)){UIElementManager.focus.setVisibility(View.GONE);}

    }

    /**
     * Returns img unchanged, with no filter applied.
     */
    public static ImageView blackandwhiteimage(ImageView img){return img;}

    public static ImageView colorimage(ImageView img){return img;}

    /**
     * Counts the effect changes made by taps in VR mode. reinitui resets it to 0.
     */
    static int reset=0;
    /**
     * Toggles the chrome. When animals is gone, as in VR mode, it restores animals, both bars and
     * the ad view, leaves VR mode and hides the strip. Otherwise it hides only animals and both
     * bars.
     */
    public static void reinitui() {

        reset=0;if(((Activity)App.ctx).findViewById(R.id.animals).getVisibility()==View.GONE){// show animals
        ((Activity)App.ctx).findViewById(R.id.animals).setVisibility(View.VISIBLE);((Activity)App.ctx).findViewById(R.id.barleft).setVisibility(View.VISIBLE);((Activity)App.ctx).findViewById(R.id.barright).setVisibility(View.VISIBLE);((Activity)App.ctx).findViewById(R.id.adView).setVisibility(View.VISIBLE);
        Var.vrmode=false;
        ((Activity)App.ctx).findViewById(R.id.scaleimg).setVisibility(View.GONE);
        }
            else{((Activity)App.ctx).findViewById(R.id.animals).setVisibility(View.GONE);((Activity)App.ctx).findViewById(R.id.barleft).setVisibility(View.GONE);((Activity)App.ctx).findViewById(R.id.barright).setVisibility(View.GONE);}}

    private static int sound,sound1;
    static SoundPool soundPool;

    private static View.OnClickListener click,click1;

    /**
     * Finds the tapped thumbnail's position i and passes i+1. So effect[2] gives action 3, and
     * effectselc then selects effect index 2.
     */
    public static void Clicker1(View v) {
        int action=-1;for (int i=0;i<=Var.maxeffects;i++){if(v==effect[Math.min(i,effect.length)]){action=i+1;break;}};
        if(action!=-1&&action<=Var.maxeffects)effectselc(action);

    }

    /**
     * cool is 1-based. The unlock toasts test the effect still shown, Var.cool, before the change.
     * In demo 2, leaving effect 3 or 4 for choice 1 or 7 shows Unlock; in any nonzero demo,
     * leaving effects 5 to 8 for 1 or 7 shows Unlock1. The effect changes and the click sound
     * plays either way.
     */
    public static void effectselc(int cool){
        if(Var.demo==2) if((Var.cool==3||Var.cool==4)&&(cool==1||cool==7))Toast.makeText(App.ctx, Var.Unlock, Toast.LENGTH_SHORT).show();
        if(Var.demo!=0) if((Var.cool==5||Var.cool==6||Var.cool==7||Var.cool==8)&&(cool==1||cool==7))Toast.makeText(App.ctx, Var.Unlock1, Toast.LENGTH_SHORT).show();
        if(cool!=-1)UIButtonHandler.cool(cool-1);
        playsound(1);
    }

    /**
     * Each tapped view sets an action code, with focus and camer both mapping to 5. The switch
     * forwards that code to UIButtonHandler. The snap sound plays only for action 1, and only when
     * file permission is held.
     */
    public static void Clicker(View v) {
        int action=-1;
        if (v==swapCamera) {action=0;} if (v==snapPic) {action=1;} if (v==gallary) action=2;
        if (v==effectchange) {action=3;} if (v==focus) action=5;else if (v==camer)action=5;if (v==flash) action=6;if (v==record) action=7;if (v==set) action=10;
        if (v==share) action=11;
        switch (action) {
            case 0:UIButtonHandler.swap();break;
            case 1:UIButtonHandler.snap();break;
            case 2:UIButtonHandler.gal();break;
            case 3:UIButtonHandler.mode();break;
            case 4:UIButtonHandler.browse();break;
            // In VR mode the tap goes to vrmodeswitch instead of focusing.
            case 5: if(!Var.vrmode){UIButtonHandler.focus(); break;}if(Var.vrmode)vrmodeswitch();break;
            case 6:UIButtonHandler.flash();break;
            case 7:UIButtonHandler.record();break;
            case 8:UIButtonHandler.next();break;
            case 9:UIButtonHandler.prev();break;
            case 10:UIButtonHandler.setting();break;
            case 11:UIButtonHandler.share();break;
        }if(Var.FilePermission) if(action==1)playsound(0);
    }

    /**
     * With vrexit set, any tap leaves VR. Otherwise each tap advances the effect and increments
     * reset. Once reset exceeds maxeffects, that is after maxeffects+1 changes, the next tap
     * leaves VR through reinitui.
     */
    private static void vrmodeswitch() {if(Var.vrexit)UIElementManager.reinitui();else if(reset>Var.maxeffects||!Var.vrmode){UIElementManager.reinitui();}else {reset++;UIButtonHandler.cool(); }}

    /**
     * Enters VR. An active recording is stopped by toggling record, and the strip overlay is shown
     * when vrstrip is set. Animals, both bars and the ad view are hidden; reinitui later restores
     * them.
     */
    public static void vrmode() {
        Var.vrmode = true;
        if(Var.Recording){UIButtonHandler.record();}//stopping recording
        if(Var.vrstrip){((Activity)App.ctx).findViewById(R.id.scaleimg).setVisibility(View.VISIBLE);}
        ((Activity)App.ctx).findViewById(R.id.animals).setVisibility(View.GONE);
        ((Activity)App.ctx).findViewById(R.id.barleft).setVisibility(View.GONE);
        ((Activity)App.ctx).findViewById(R.id.barright).setVisibility(View.GONE);
        ((Activity)App.ctx).findViewById(R.id.adView).setVisibility(View.GONE);
    }

    /**
     * Type 0 plays the snap sound when bcams is set. Any other type below 11 plays the click when
     * buis is set. Both play at full volume, with no loop and at normal rate.
     */
    private static void playsound(int type){
        if(type<11) {if(Var.bcams&&type==0)soundPool.play(sound,1,1,0,0,1);if(Var.buis&&type!=0)soundPool.play(sound1,1,1,0,0,1);}
    }


}
