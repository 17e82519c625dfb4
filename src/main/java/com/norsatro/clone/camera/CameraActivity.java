/*
 * Shows a full-screen camera preview where the user takes a series of photos, and each new photo
 * is laid over the live preview so the next shot can be lined up with it. surfaceCreated opens a
 * camera and sets its orientation and sizes, surfaceChanged restarts the preview and focus, and
 * surfaceDestroyed releases the camera. Each picture callback decodes the JPEG at reduced size and
 * turns it by camera id. It then resizes the photo to the screen, trims transparent edges, and
 * stores it in Utils.cmr_bits and Utils.bm1 while counting shots in Utils.cnt. SecondImage opens
 * from the done button after two shots, or on its own at the fourth.
 */
package com.norsatro.clone.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener {
    int width, height, w, h;
    Matrix matrix = new Matrix();
    Bitmap bmp;
    /**
     * Chooses the camera surfaceCreated opens when two exist: true opens id 0 and sets it false,
     * false opens id 1 and sets it true. onPause and each processed capture also flip it.
     */
    boolean flag = true;
    PowerManager.WakeLock mWakeLock;
    Camera camera;
    Bitmap resultbitmap;
    Camera.Size size;
    static boolean flashLIgh = false;
    Matrix matrix1 = new Matrix();
    /**
     * Id of the open camera; the picture callback rotates id 0 by 90 degrees and mirrors then
     * rotates any other id.
     */
    int camId;
    public static FreeCropView fcv;
    Canvas canvas;
    ImageView iv;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Button capture, extra;
    private boolean hasFlash;
    ImageView btn_done;
    TextView txt_count;
    Button tb;
    int cameraCount;
    /**
     * True when Camera.getNumberOfCameras reports two or more, read by surfaceCreated and the
     * switch button.
     */
    static boolean hasFrontCamera;
    float d = 0f;
    float[] lastEvent = null;
    static final int DRAG = 6;
    static final int NONE = 5;
    static final int ZOOM = 7;
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    int mode = DRAG;
    ImageView vi;
    boolean previewing = false;
    ImageView flash;
    BitmapFactory.Options opts;
    /**
     * Raised by the switch button only around its direct onCreate call, so that onCreate puts
     * Utils.bm1 back as the overlay.
     */
    static boolean front = false;
    ImageView off;
    Camera.Parameters params;
    boolean state = true;
    boolean v_flag = true;
    Animation zoomIn, zoomOut;
    InterstitialAd mInterstitialAd;
    FrameLayout rl;
    SharedPreferences prefs;
    String name;
    boolean capture1 = true;
    static boolean alreadyCaptured=false;
    RelativeLayout rl_main, rl_iv;
    /**
     * Remembers the torch state so the picture callback can turn the torch back on when it
     * restarts the preview.
     */
    boolean isFlashOn;
    Context c;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        txt_count = findViewById(R.id.textView1);
        cameraCount = Camera.getNumberOfCameras();
        Log.d("ttts", "Camera count: " + cameraCount);
        if (cameraCount < 2) {
            hasFrontCamera = false;
        } else {
            hasFrontCamera = true;
        }

        opts = new BitmapFactory.Options();
        // With a sample size of 4 the decoder returns a quarter of each side, so a 4000x3000 JPEG
        // decodes to 1000x750 and uses a sixteenth of the memory.
        opts.inSampleSize = 4;
        ImageView capture = findViewById(R.id.button1);
        capture.setOnClickListener(this);
        ImageView switchCamera = findViewById(R.id.butto);
        switchCamera.setOnClickListener(this);

        flash = findViewById(R.id.dilipvariya);
        flash.setOnClickListener(this);
        off = findViewById(R.id.dilipvariya12);
        off.setOnClickListener(this);

        btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);

        surfaceView = findViewById(R.id.surfaceView1);

        surfaceView.setDrawingCacheEnabled(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The old camera API needed a push-buffer surface on early platform versions; later
        // versions ignore this setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        DisplayMetrics met = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(met);
        // Screen size in pixels, used by surfaceCreated to pick preview and picture sizes and by
        // the picture callback as the resize target.
        h = met.heightPixels;
        w = met.widthPixels;

        iv = findViewById(R.id.imageview1);
        // Only true when the switch button re-runs onCreate; the last photo is then shown again
        // over the new preview.
        if (front) {
            iv.setImageBitmap(Utils.bm1);
            iv.setAlpha(4000);
            front = false;
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The running preview is stopped before the display is set again, then restarted for the
        // new surface.
        if (previewing) {
            Log.d("ttts", "stop preview.");
            camera.stopPreview();
            previewing = false;
        }

        if (camera != null) {
            try {
                Log.d("ttts", "camera not null");
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                Log.d("ttts", "Start preview.");
                previewing = true;
            } catch (IOException e) {
                Log.d("ttts", "Camera exception");
                e.printStackTrace();
            }

            // Continuous video focus is only requested when the camera lists it, since
            // setParameters rejects an unsupported mode.
            Camera.Parameters params = camera.getParameters();
            if (params.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Alternates between back and front camera on each creation when both exist
        if (hasFrontCamera) {
            if (flag) {
                camId = 0;
                camera = Camera.open(camId);
                flag = false;
            } else {
                camId = 1;
                camera = Camera.open(camId);
                flag = true;
            }
        } else {
            camera = Camera.open();
            camId = 0;
        }
        // Rotation 0 is the display's natural orientation; in that branch the preview is turned 90
        // degrees.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display.getOrientation() == Surface.ROTATION_0)
        {
            Log.d("ttts", "orio:==Landscapeeed");
            Camera.Parameters p = camera.getParameters();
            int phei = p.getPictureSize().height;
            int pwi = p.getPictureSize().width;
            Log.d("ttts", "mool height" + h + " mool width: " + w);
            Log.d("ttts", "pic height" + phei + " Pic width: " + pwi);
            Log.d("ttts", "preview height" + p.getPreviewSize().height
                    + " Preview width: " + p.getPreviewSize().width);
            // When the camera's picture height is larger than the screen height, both sizes on p
            // are set to screen height by screen width, the order matching the 90-degree turn
            // below.
            if (phei > h) {
                p.setPreviewSize(h, w);
                p.setPictureSize(h, w);
            }
            camera.setDisplayOrientation(90);
        } else {

            Log.d("ttts", "orio:==Portraitted");
            Camera.Parameters p = camera.getParameters();
            // The screen size is set as picture size only when the camera lists it, because an
            // unlisted size makes setParameters fail.
            if (p.getSupportedPictureSizes().contains(camera.new Size(w, h))) {
                p.setPictureSize(w, h);
            }
            camera.setDisplayOrientation(0);
            camera.setParameters(p);
        }

    }

    /**
     * Scans every pixel to find the bounding box of pixels that are not fully transparent, and
     * returns a copy cut to that box. For example, in a 100x80 bitmap whose only visible pixels
     * lie in x 10..19 and y 5..9, it returns a 10x5 bitmap taken from (10,5). It makes one
     * getPixel call per pixel, so cost grows with width times height.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        // The box starts inverted (min at the size, max at -1), so if no pixel is found the test
        // below sees max below min.
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The mask after the shift is needed because >> keeps the sign, and an opaque ARGB
                // value is negative as an int.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    // pixel is not 100% transparent
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY)) {
            return null; // Bitmap is entirely transparent
        }
        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1,
                (maxY - minY) + 1);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing the camera lets the next surfaceCreated open one again; setting it to null
        // makes surfaceChanged skip a camera it no longer owns.
        camera.stopPreview();
        Log.d("ttts", "stop preview.");
        camera.release();
        camera = null;
        previewing = false;
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {



            // Torch on; the two flash buttons swap visibility so only the one for the opposite
            // action shows.
            case R.id.dilipvariya:
                off.setVisibility(View.VISIBLE);
                flash.setVisibility(View.GONE);
                isFlashOn = true;
                // params is a field shared with the picture callback, which reads the camera's
                // parameters again before it changes them.
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                break;
            case R.id.dilipvariya12:
                off.setVisibility(View.GONE);
                flash.setVisibility(View.VISIBLE);
                isFlashOn = false;
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                break;

            case R.id.btn_done:
                // An interstitial ad is requested on every done tap, before the shot count is
                // checked.
                viewadds();

                if (Utils.cnt < 2) {
                    Toast.makeText(getApplicationContext(), "please capture another photo!", 2000).show();
                }
                if (Utils.cnt >= 2) {
                    Intent i = new Intent(getApplicationContext(),
                            SecondImage.class);
                    startActivity(i);
                    finish();
                }
                break;

            case R.id.button1:
                // Only the JPEG callback is given; no shutter or raw callback is requested.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera cam) {


                        // Utils.cnt is a static count shared with the next screen; the label shows
                        // it after each shot.
                        Utils.cnt++;
                        txt_count.setText(String.valueOf(Utils.cnt));
                        // takePicture leaves the preview stopped, so it is restarted here, with the
                        // torch on when the flash is on.
                        if (isFlashOn) {
                            params = camera.getParameters();
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(params);

                        }
                        // takePicture leaves the preview stopped, so it is restarted here; torch
                        // mode is set again first when the flash is on.
                        camera.startPreview();
                        // At the fourth shot the next screen starts, and the processing below
                        // still runs for that shot.
                        if (Utils.cnt == 4) {
                            Intent i = new Intent(getApplicationContext(),
                                    SecondImage.class);
                            startActivity(i);
                            finish();
                        }
                        if (capture1) {
                            surfaceView.setVisibility(View.INVISIBLE);
                            // Flipping flag changes which camera the next surfaceCreated opens.
                            flag = !flag;
                            Bitmap bmp = BitmapFactory.decodeByteArray(
                                    data, 0, data.length, opts);
                            // A back camera frame is turned 90 degrees, so a 1000x750 decode
                            // becomes 750x1000. A front camera frame is first flipped vertically
                            // and then turned 270 degrees.
                            if (camId == 0) {
                                matrix1.postRotate(90);
                            } else {
                                matrix1.preScale(1, -1);
                                matrix1
                                        .postRotate(270);
                            }
                            int wi = bmp.getWidth();
                            int he = bmp.getHeight();
                            Bitmap rotatedBitmap1 = Bitmap.createBitmap(bmp, 0, 0, wi, he, matrix1,
                                    true);

                            // The turned photo is scaled to the screen's w by h before its
                            // transparent border is trimmed.
                            rotatedBitmap1 = Utils.BITMAP_RESIZER(
                                    rotatedBitmap1, w, h);
                            Bitmap photo = CropBitmapTransparency(rotatedBitmap1);

                            iv.setImageBitmap(photo);
                            iv.setAlpha(4000);
                            surfaceView.setVisibility(View.VISIBLE);
                            // The list keeps every shot for later screens; bm1 holds the latest
                            // for the overlay after a camera switch.
                            Utils.cmr_bits.add(photo);
                            Utils.bm1 = photo;
                            // matrix1 is a field reused by every shot; without this reset a second
                            // back-camera shot would be turned 180 degrees instead of 90.
                            matrix1.reset();
                            alreadyCaptured=true;

                        }
                    }
                });
                break;

            // Re-running onCreate sets the layout again, which replaces the SurfaceView. The old
            // surface's surfaceDestroyed releases the camera, and the new surfaceCreated opens the
            // camera chosen by flag.
            case R.id.butto:
                if (hasFrontCamera) {
                    front = true;
                    onCreate(null);
                    front = false;
                } else {
                    Toast.makeText(this, "Front Camera Not Detected.", Toast.LENGTH_LONG)
                            .show();
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // surfaceCreated flipped flag when it opened the camera; flipping it back here makes the
        // same camera reopen when the surface returns after resume.
        flag = !flag;
        // Releases the wake lock made in onResume; each resume creates and acquires a new one, so
        // the two calls stay paired.
        mWakeLock.release();
        if (bmp != null) {
            bmp.recycle();
        }
        if (resultbitmap != null) {
            resultbitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ttts", "onresume");
        PowerManager mgr = (PowerManager) getSystemService(POWER_SERVICE);
        // A bright-screen wake lock keeps the display fully on while the activity is in front.
        mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "My Tag");
        mWakeLock.acquire();

        if (rl != null) {
            name = prefs.getString("name", "s0");
            Log.d("ttts", "rl enteredddd................");
            rl.setBackgroundResource(getResources().getIdentifier(name,
                    "drawable", getPackageName()));
            rl.startAnimation(zoomIn);

            Log.d("ttts", "bg set");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    public void viewadds() {
        // A new interstitial is built and loaded on each call, and the listener shows it as soon
        // as loading finishes.
        mInterstitialAd = new InterstitialAd(CameraActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();


            }
        });

    }
}
