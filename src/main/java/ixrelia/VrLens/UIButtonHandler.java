/*
 * Carries out the actions behind the on-screen controls, reading and writing the shared state in
 * Var and reaching the camera, renderer and views through App and UIElementManager. Effect changes
 * go through cool into coolfun, which shows or hides the two freeapp badges for the selected
 * effect. Gallery browsing works in two stages: resetimagesource or checkDirLoad start a
 * background scan of the image's folder into Var.files, and prev and next only step once
 * FlieListloaded is true. Camera calls work on Var.mCamera and swallow or print their exceptions.
 */
package ixrelia.VrLens;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UIButtonHandler {

    /**
     * Moves to the next effect, wrapping to 0 after maxeffects-1. It then reports the effect with
     * a toast and refreshes the badges.
     */
    public static void cool(){
        Var.cool++;Var.cool%=Var.maxeffects;
        Var.runonuithreadEffecttoast(Var.cool);
        coolfun();
    }

    /**
     * Effects 3 and 4 use the freeapp image and show both badges only in demo state 2, hiding them
     * otherwise. Effects 5 to 8 use the preapp image and show both badges unless demo is 0, in
     * which case their visibility is left as it was. Any other effect hides both badges.
     * Visibility is only written when it differs from the target.
     */
    public static void coolfun(){
        if(Var.cool==3||Var.cool==4) {
            ((ImageView)UIElementManager.freeapp).setImageResource(R.drawable.freeapp);((ImageView)UIElementManager.freeapp1).setImageResource(R.drawable.freeapp);
            if(Var.demo!=2) {
                if (UIElementManager.freeapp1.getVisibility() == View.VISIBLE)
                    UIElementManager.freeapp1.setVisibility(View.GONE);
                if (UIElementManager.freeapp.getVisibility() == View.VISIBLE)
                    UIElementManager.freeapp.setVisibility(View.GONE);
            }else {
                if (UIElementManager.freeapp.getVisibility() != View.VISIBLE)
                    UIElementManager.freeapp.setVisibility(View.VISIBLE);
                if (UIElementManager.freeapp1.getVisibility() != View.VISIBLE)
                    UIElementManager.freeapp1.setVisibility(View.VISIBLE);
            }
        }else if (Var.cool==5||Var.cool==6||Var.cool==7||Var.cool==8){
            ((ImageView)UIElementManager.freeapp).setImageResource(R.drawable.preapp);((ImageView)UIElementManager.freeapp1).setImageResource(R.drawable.preapp);
            if(Var.demo!=0) {
                if (UIElementManager.freeapp.getVisibility() != View.VISIBLE)
                    UIElementManager.freeapp.setVisibility(View.VISIBLE);
                if (UIElementManager.freeapp1.getVisibility() != View.VISIBLE)
                    UIElementManager.freeapp1.setVisibility(View.VISIBLE);
            }
        }else {
            if (UIElementManager.freeapp.getVisibility() == View.VISIBLE)UIElementManager.freeapp.setVisibility(View.GONE);
            if (UIElementManager.freeapp1.getVisibility() == View.VISIBLE)UIElementManager.freeapp1.setVisibility(View.GONE); } }

    /**
     * Jumps straight to an effect index. The modulo keeps the index in range, so passing
     * maxeffects selects effect 0.
     */
    public static void cool(int cool){Var.cool=cool;Var.cool%=Var.maxeffects;Var.runonuithreadEffecttoast(Var.cool);coolfun();}

    /**
     * Sends the last saved file through a chooser as a one-item SEND_MULTIPLE list of image type.
     * When nothing has been saved yet, it shows the nomedia toast instead.
     */
    static void share(){
        if (Var.lastfilepath!=null) {
            ArrayList<Uri> files = new ArrayList<>();files.add(Uri.parse("file://"+Var.lastfilepath));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, Var.promomessage1);
            share.putExtra(Intent.EXTRA_TITLE,"Media by Pinecrest Apps");
            ((Activity)App.ctx).startActivity(Intent.createChooser(share, Var.sharem));}
            else {
            Toast.makeText(App.ctx,Var.nomedia,Toast.LENGTH_SHORT).show();}
    }

    /**
     * Zoom levels in percent, 28 entries from 100 (1.0x) to 400 (4.0x), indexed by setzoom.
     */
    static int zoomval[]={100,120,130,140,150,160,180,190,200,210,220,230,240,250,260,270,280,290,310,320,330,340,350,360,370,380,390,400};
    /**
     * Treats progress as a percentage. Software zoom, or any image not taken from the camera, goes
     * to the renderer. Otherwise the camera's own zoom is set, in its 0..getMaxZoom steps.
     */
    static void setzoom(int progress){
        float p=progress/100.0f;
        // Maps progress onto an index. Progress 50 gives 28*0.5-1 = 13, so zoomval[13] = 250 and a
        // factor of 2.5. Progress 0 gives -1, clamped to 0 (1.0x), and 100 gives 27 (4.0x).
        int zoom=(int)Math.max(0,Math.min(zoomval.length*p-1,zoomval.length));
        float zoomfactor=zoomval[zoom]/100.0f;
        if(Var.softwarezoom)
            App.mView.mRenderer.zoom(zoomfactor);
        else if (!Var.imagefromcamera){
            App.mView.mRenderer.zoom(zoomfactor);
        }else {
            if(Var.mCamera==null){Toast.makeText(App.ctx, Var.unabletogetcamera, Toast.LENGTH_LONG).show();return;}
            Camera.Parameters params = Var.mCamera.getParameters();
            if(params.isZoomSupported()){
                // Camera zoom scales linearly: with a getMaxZoom of 30 and progress 50, the zoom
                // step is 15. A failing setParameters is ignored, which leaves the zoom unchanged.
                try {int maxzoom=params.getMaxZoom();params.setZoom((int)(p*maxzoom));
                Var.mCamera.setParameters(params);
                } catch (Exception e) {
                }} }}

    /**
     * The offset runs from 0.5 at progress 0, through 1.0 at 50, to 1.5 at 100.
     */
    public static void setoffset(int progress){Var.offest=(0.5f+(progress/100.0f));}

    /**
     * Suffixes accepted by FileDirLoader. They are matched with a case-sensitive endsWith, so only
     * these exact spellings count.
     */
    static String[] filetype={"Bmp","bmp","Png","png","Jpg","jpg","gif"};

    /**
     * Toggles the image source. Coming from the camera, it switches to gallery mode and opens the
     * picker off the UI thread; coming from the gallery, it simply returns to the camera.
     */
    public static void browse(){
        if(Var.imagefromcamera){
            // The picker result comes back with request code RESULT_LOAD_IMG. The launch runs on a
            // worker thread, so waiting for realrecordingend after stopping a recording does not
            // block the UI thread.
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The mode flags are set as soon as start() returns, without waiting for the recording
            // to end or for the picker.
            new Thread(new Runnable() { @Override public void run() { if(Var.Recording){Var.Recording=false;Var.runonuithread(4);while(!Var.realrecordingend){};}((Activity)App.ctx).startActivityForResult(galleryIntent, Var.RESULT_LOAD_IMG);
            }}).start();Var.imagefromcamera=false;Var.runonuithreadmodeswitch(1);
        }else {Var.imagefromcamera=true;Var.runonuithreadmodeswitch(0);}}

    /**
     * A non-null path loads that image and rescans its folder in the background so prev and next
     * can step through it. A null path returns to the camera source.
     */
    public static void resetimagesource(String img){if(img!=null){TextureManager.LoadGalImage(img);Var.FlieListloaded=false;FileListLoader(img);}else {Var.imagefromcamera=true;Var.runonuithreadmodeswitch(0);}}

    /**
     * Runs FileDirLoader on a new thread. Callers learn that the scan has finished through
     * FlieListloaded.
     */
    private static void FileListLoader(final String path){new Thread(new Runnable() {
        @Override public void run() {
            FileDirLoader(path);
        } }).start();}

    /**
     * Rebuilds Var.files from the readable files in path's directory whose names end in a filetype
     * suffix, in listFiles order. The path must contain a '/', or substring(0,-1) throws.
     * Var.files stays null when nothing matches or the directory cannot be listed, yet
     * FlieListloaded still ends true.
     */
    protected static void FileDirLoader (String path) {
        // Clearing the flag first makes checkDirLoad refuse to step while the list is being
        // rebuilt.
        Var.FlieListloaded=false;Var.files=null;
        String dir = path.substring(0,path.lastIndexOf("/"));
        File file = new File(dir);
        File[] files = file.listFiles();
        for(int i=0;files!=null&&i<files.length;i++)
        {
            if(files[i].isFile()&&files[i].canRead()&&(files[i].toString().endsWith(filetype[0])||files[i].toString().endsWith(filetype[1]) ||files[i].toString().endsWith(filetype[2])||files[i].toString().endsWith(filetype[3]) ||files[i].toString().endsWith(filetype[4])||files[i].toString().endsWith(filetype[5]) ||files[i].toString().endsWith(filetype[6])))
            {if(Var.files==null)Var.files=new ArrayList<>();Var.files.add(files[i].toString());}
        } Var.FlieListloaded=true;
    }

    /**
     * Sets auto flash, writes the parameters and starts autofocus without a callback. If the torch
     * flag was on, it either re-applies torch mode or marks the torch off in state and icon,
     * depending on flashresetonfocus. A null camera or any camera error is caught and ignored.
     */
    public static void focus() {
        try{Camera.Parameters params = Var.mCamera.getParameters();
            // Only the setFlashMode call depends on the flash feature; setParameters, the toast
            // and autoFocus run either way.
            if(App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);Var.mCamera.setParameters(params);if(Var.uitoast)Toast.makeText(App.ctx,Var.autofocus,Toast.LENGTH_SHORT).show();Var.mCamera.autoFocus(null);
            if(params.getFlashMode()!=Camera.Parameters.FLASH_MODE_TORCH){
            if(Var.flashmode){ if(Var.flashresetonfocus){UIElementManager.flash.setImageResource(R.drawable.flashoff);Var.flashmode=false;
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    Var.mCamera.setParameters(params);Var.flashmode=true;UIElementManager.flash.setImageResource(R.drawable.flashon);}
                else{UIElementManager.flash.setImageResource(R.drawable.flashoff);Var.flashmode=false;}}}
                }catch(Exception e){  }
    }

    /**
     * Toggles between torch and off based on Var.flashmode, then pushes the new state to the flash
     * icon. Any exception, including a null camera, silently skips the rest.
     */
    public static void flash() {
        try{Camera.Parameters params = Var.mCamera.getParameters();
            if(Var.flashmode==false)
            {params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Var.mCamera.setParameters(params);Var.flashmode=true;if(Var.uitoast)Toast.makeText(App.ctx,Var.flashonm,Toast.LENGTH_SHORT).show();}else
            {params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Var.mCamera.setParameters(params);Var.flashmode=false;if(Var.uitoast)Toast.makeText(App.ctx,Var.flashoffm,Toast.LENGTH_SHORT).show();}
        Var.runonuithreadflash(Var.flashmode);}catch(Exception e){}}

    public static void swap() {UIElementManager.vrmode();}

    /**
     * Releases the open camera, flips currentCameraId between 0 and 1 and opens the other camera
     * on the same preview texture. The flash state is reset to off along with the release. Camera
     * 0 shows the flash button only when the device reports a flash; camera 1 always hides it.
     */
    public static void swap1(){
    if (Var.mCamera != null) {
            Var.mCamera.stopPreview();Var.mCamera.release();Var.mCamera = null;Var.flashmode=false;Var.runonuithreadflash(Var.flashmode);}
        if (Var.currentCameraId == 0) Var.currentCameraId = 1; else Var.currentCameraId = 0;
        // If Camera.open fails, the stack trace is printed and mCamera stays null.
        try {
            Var.mCamera = Camera.open(Var.currentCameraId);
            Var.mCamera.setPreviewTexture(Var.mSTexture);Var.mCamera.startPreview();
            if(Var.currentCameraId==0){if(!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){UIElementManager.flash.setVisibility(View.GONE);}else {UIElementManager.flash.setVisibility(View.VISIBLE);}
                UIElementManager.swapCamera.setImageResource(R.drawable.swap);}else {UIElementManager.flash.setVisibility(View.GONE);UIElementManager.swapCamera.setImageResource(R.drawable.swap1);}
        }
        catch (Exception exception) {
            exception.printStackTrace();}}

    /**
     * Needs file permission. While a previous image is still saving it only warns; otherwise it
     * raises the screenshot flag, and no capture happens here.
     */
    public static void snap(){
        if(!Var.FilePermission){Toast.makeText(App.ctx,PermissionManager.FileErrorMessage,Toast.LENGTH_SHORT).show();return;}
        if (Var.saving){if(Var.uitoast)Toast.makeText(App.ctx,Var.preimagem,Toast.LENGTH_SHORT).show();}else Var.screenshot=true;}

    /**
     * Loads the previous image in the folder list, wrapping from the first to the last. It does
     * nothing while the list is not ready.
     */
    public static void prev(){
        int previous = checkDirLoad(-1);
        if(previous!=-1)TextureManager.LoadGalImage(Var.files.get(previous));}

    /**
     * Loads the next image in the folder list, wrapping from the last to the first.
     */
    public static void next(){
        int next = checkDirLoad(1);
        if(next!=-1)TextureManager.LoadGalImage(Var.files.get(next));}

    /**
     * Returns at once while the storedInt preference is 0. The first call with no lastfilepath
     * only restores it from preferences, so the viewer opens on the next call. A video whose
     * recording has not yet finished triggers runonuithread(5) instead of opening.
     */
    public static void gal(){
        if(App.preferences.getInt("storedInt",0)==0)return;
        if(Var.lastfilepath==null){Var.lastfilepath=App.preferences.getString("lastfilepath", "");Var.lastfile=true;}else{
        Intent intent = new Intent(); intent.setAction(android.content.Intent.ACTION_VIEW);
        if(Var.lastfilepath.contains(".mp4")){if(Var.realrecordingend!=true&&Var.lastrecord){Var.runonuithread(5);return;}else
        intent.setDataAndType(Uri.parse("file://"+Var.lastfilepath), "video/mp4");
        }else intent.setDataAndType(Uri.parse("file://"+Var.lastfilepath), "image/*");
        // Checks that some activity can handle the view intent before calling startActivity. If
        // none can, an error toast is shown when ertoast is set.
        if (checkintenhandler(intent)) App.ctx.startActivity(intent);else if(Var.ertoast)Toast.makeText(App.ctx, Var.intentfailedmessage, Toast.LENGTH_SHORT).show();}}

    /**
     * True when the package manager resolves at least one activity for the intent.
     */
    private static boolean checkintenhandler(Intent intent){
        PackageManager PM=App.ctx.getPackageManager();List<ResolveInfo> list = PM.queryIntentActivities(intent, 0);return list.size()>0;}

    /**
     * Needs file permission, and falls back to recording without audio when audio permission is
     * missing. Starting while the last recording has not truly ended triggers runonuithread(5)
     * instead. Otherwise Recording flips and a toast reports the new state.
     */
    public static void record(){
        if(!Var.FilePermission){Toast.makeText(App.ctx,PermissionManager.FileErrorMessage,Toast.LENGTH_LONG).show();return;}
        if(!Var.AudioPermission) Var.RecordAudio=false;
        if(Var.Recording!=true&&Var.lastrecord&&Var.realrecordingend!=true)Var.runonuithread(5);else{Var.lastrecord=true;Var.Recording=Var.Recording?false:true;
        if(Var.Recording) Toast.makeText(App.ctx, Var.res, Toast.LENGTH_SHORT).show();else Toast.makeText(App.ctx, Var.rest, Toast.LENGTH_SHORT).show();};}

    /**
     * Returns the index of Lastimagepath's neighbour in Var.files, or -1 when it cannot step. If
     * the list is not loaded yet, it starts loading and returns -1, so the user must tap again.
     * Step 1 moves forward with wrap: with five files, (4+1)%5 = 0. Any other step moves back:
     * 0-1+5 = 4.
     */
    private static int checkDirLoad(int step){
        if (Var.FlieListloaded!=true){if(TextureManager.Lastimagepath!=null){FileListLoader(TextureManager.Lastimagepath);Toast.makeText(App.ctx, Var.fileloadm, Toast.LENGTH_SHORT).show();}return -1;}
        if(TextureManager.Lastimagepath==null)return -1;if (Var.files==null)return -1;
        int indx=Var.files.indexOf(TextureManager.Lastimagepath);if(indx<0)return -1;
        int size = Var.files.size();if(size<1) return -1;if(step==1) return (indx+1)%size;else {indx=indx-1;if(indx<0)return (indx+size);return indx;}
    }

    public static void setting() {
        // Request code StubCode identifies the settings result.
        Intent i = new Intent(App.ctx, stub.class);
        ((Activity)App.ctx).startActivityForResult(i, Var.StubCode);
    }

    /**
     * Cycles the mode index with wrap-around and shows its label from modetext, which needs at
     * least maxmode entries.
     */
    public static void mode() {
        Var.mode++;
        Var.mode%=Var.maxmode;
        Toast.makeText(App.ctx,Var.modetext[Var.mode],Toast.LENGTH_SHORT).show();}

}
