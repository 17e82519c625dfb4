/*
 * Runs the app under Robolectric from the home screen, clicking controls and following each new
 * screen through the intent the previous one started. setUp writes two JPEGs into a fresh
 * temporary folder and names it in a system property, so each capture the camera shadow takes
 * reads those files in name order. Utils holds static fields across screens and tests, so setUp
 * clears the cuts, and several tests check how screens fill or reset that state. The helpers build
 * on each other: camera opens the capture screen, openEditing captures twice and presses Done, and
 * editing also focuses the window so a crop view exists.
 */
package com.norsatro.clone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import shadows.ShadowFolderCamera;

/**
 * Each job of the app, run from the home screen as a user would, with the camera stand-in handing
 * out the JPEGs made here: 1.jpg red left and blue right, 2.jpg all green, both 188x80.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * A new path for each test also makes ShadowFolderCamera start again at its first file, since
	 * it resets its counter whenever the folder changes.
	 */
	@Rule
	public TemporaryFolder photos = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// The split at x 94 is half of 188, so once the photo is turned the two halves land at top
		// and bottom, which takePhotos checks.
		Bitmap first = Bitmap.createBitmap(188, 80, Bitmap.Config.ARGB_8888);
		first.eraseColor(Color.BLUE);
		for (int x = 0; x < 94; x++) {
			for (int y = 0; y < 80; y++) {
				first.setPixel(x, y, Color.RED);
			}
		}
		Bitmap second = Bitmap.createBitmap(188, 80, Bitmap.Config.ARGB_8888);
		second.eraseColor(Color.GREEN);
		// JPEG shifts colours slightly even at quality 100, which is why assertColour allows each
		// channel to be 60 off.
		write(first, Bitmap.CompressFormat.JPEG, new File(photos.getRoot(), "1.jpg"));
		write(second, Bitmap.CompressFormat.JPEG, new File(photos.getRoot(), "2.jpg"));
		System.setProperty(ShadowFolderCamera.PHOTOS, photos.getRoot().getPath());
		// These statics survive earlier tests; clearing them keeps Display_image from drawing an
		// old cut and lets resultWithSomeCuts expect cutbit1 to stay null.
		Utils.cutbit1 = Utils.cutbit2 = Utils.cutbit3 = null;
	}

	private static void write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, 100, out);
		}
	}

	private static MainActivity home() {
		// setup takes the activity through create, start and resume, so the work in its onCreate
		// is done on return.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// followed once; the class check fails at the step that went wrong.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the same intent hands the new screen any extras the previous one put in.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Home, then the camera with that many cameras on the device, its surface shown. */
	private static CameraActivity camera(int cameras) {
		for (int id = 0; id < cameras; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// facing equals the id, so camera 0 is CAMERA_FACING_BACK (0) and camera 1 is
			// CAMERA_FACING_FRONT (1).
			info.facing = id;
			ShadowCamera.addCameraInfo(id, info);
		}
		MainActivity home = home();
		home.findViewById(R.id.cmr).performClick();
		CameraActivity camera = next(home, CameraActivity.class).get();
		showSurface(camera);
		return camera;
	}

	/** What the display does when the surface view appears. */
	private static void showSurface(CameraActivity camera) {
		// The callbacks are fired here by hand through the fake holder, created then changed,
		// sized to Utils.w by Utils.h as the home screen stored them.
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) camera.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, Utils.w, Utils.h);
		}
	}

	private static void capture(CameraActivity camera, int times) {
		for (int i = 0; i < times; i++) {
			camera.findViewById(R.id.button1).performClick();
		}
	}

	private static Bitmap shown(ImageView view) {
		// Assumes the view was given a BitmapDrawable; any other drawable fails the cast.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The editing screen after two captures and the camera's Done. */
	private static ActivityController<SecondImage> openEditing() {
		CameraActivity camera = camera(1);
		// Two captures, since doneOnCamera shows a single one is refused.
		capture(camera, 2);
		camera.findViewById(R.id.btn_done).performClick();
		return next(camera, SecondImage.class);
	}

	/** The editing screen with its window focused, so it puts a crop view on the last photo. */
	private static SecondImage editing() {
		SecondImage editing = openEditing().windowFocusChanged(true).get();
		// Idling the main looper runs work the screen posted on focus, such as placing the crop
		// view.
		shadowOf(Looper.getMainLooper()).idle();
		return editing;
	}

	/** A closed stroke round the middle of the frame, where the photo sits. */
	private static void stroke(View view) {
		// A 120x140 rectangle from 100,60 to 220,200; the UP at the start point closes it, so
		// 160,130 lies inside and 160,250 outside.
		float[][] points = {{100, 60}, {220, 60}, {220, 200}, {100, 200}};
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Down time and event time are both 0 and no meta keys are held.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points[i][0], points[i][1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	private static void assertColour(int expected, int pixel) {
		// Opaque first, then each channel within 60 of the expected colour.
		assertEquals(255, Color.alpha(pixel));
		assertEquals(Color.red(expected), Color.red(pixel), 60);
		assertEquals(Color.green(expected), Color.green(pixel), 60);
		assertEquals(Color.blue(expected), Color.blue(pixel), 60);
	}

	private static File pictures(Activity activity) {
		return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}

	private static GridView openMyImages() {
		MainActivity home = home();
		home.findViewById(R.id.myimg).performClick();
		return (GridView) next(home, Gallery_GridActivity.class).get().findViewById(R.id.grid);
	}

	@Test
	public void homeScreen() {
		// The state is spoiled first so the asserts prove the home screen resets it, including
		// building a new list when it is null.
		Utils.cnt = 3;
		Utils.cmr_bits = null;
		Utils.isback = true;
		MainActivity home = home();
		assertTrue(home.findViewById(R.id.adView) instanceof AdView);
		assertEquals(0, Utils.cnt);
		assertEquals(0, Utils.cmr_bits.size());
		assertFalse(Utils.isback);
		// Utils.w and Utils.h must hold the display size, since showSurface and later screens read
		// them.
		assertEquals(home.getResources().getDisplayMetrics().widthPixels, Utils.w);
		assertEquals(home.getResources().getDisplayMetrics().heightPixels, Utils.h);
		for (int id : new int[]{R.id.privacy, R.id.cmr, R.id.myimg}) {
			assertNotNull(((ImageView) home.findViewById(id)).getDrawable());
		}
	}

	@Test
	public void privacyPolicy() throws Exception {
		MainActivity home = home();
		home.findViewById(R.id.privacy).performClick();
		PrivacyPloicy privacy = next(home, PrivacyPloicy.class).get();
		assertEquals("file:///android_asset/zoloapp.html",
				shadowOf((WebView) privacy.findViewById(R.id.privacywebview)).getLastLoadedUrl());
		// Opening the asset throws if the file is missing, so this proves the loaded URL points at
		// a real page.
		privacy.getAssets().open("zoloapp.html").close();
		privacy.findViewById(R.id.privacy_back).performClick();
		assertTrue(privacy.isFinishing());
	}

	@Test
	public void takePhotos() {
		CameraActivity camera = camera(1);
		capture(camera, 1);
		// 47x20 decoded, turned to 20x47, scaled ten times into the 320x470 screen, margins trimmed
		Bitmap photo = Utils.cmr_bits.get(0);
		assertEquals(200, photo.getWidth());
		assertEquals(Utils.h, photo.getHeight());
		// y 50 is in the top part and y 420 in the bottom, so red above and blue below shows which
		// way the photo was turned.
		assertColour(Color.RED, photo.getPixel(100, 50));
		assertColour(Color.BLUE, photo.getPixel(100, 420));
		assertSame(photo, shown((ImageView) camera.findViewById(R.id.imageview1)));
		// Four captures in all: the counter is expected to read 4 and the screen to start editing
		// by itself and finish.
		capture(camera, 3);
		assertEquals(4, Utils.cmr_bits.size());
		assertEquals("4", ((TextView) camera.findViewById(R.id.textView1)).getText().toString());
		assertEquals(SecondImage.class.getName(),
				shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		assertTrue(camera.isFinishing());
	}

	@Test
	public void cropBitmapTransparencyTrimsToOpaquePixels() {
		CameraActivity camera = camera(1);
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// A wholly transparent bitmap has nothing to keep, so the trim returns null.
		assertNull(camera.CropBitmapTransparency(bitmap));
		for (int x = 3; x <= 7; x++) {
			bitmap.setPixel(x, 2, Color.RED);
			bitmap.setPixel(x, 4, Color.RED);
		}
		Bitmap trimmed = camera.CropBitmapTransparency(bitmap);
		// Opaque rows 2 and 4 over columns 3 to 7 give a 5x3 box; row 3 stays transparent inside
		// it, and corner 3,2 becomes 0,0.
		assertEquals(5, trimmed.getWidth());
		assertEquals(3, trimmed.getHeight());
		assertEquals(Color.RED, trimmed.getPixel(0, 0));
	}

	@Test
	public void flash() {
		CameraActivity camera = camera(1);
		View on = camera.findViewById(R.id.dilipvariya), off = camera.findViewById(R.id.dilipvariya12);
		on.performClick();
		assertEquals(View.GONE, on.getVisibility());
		assertEquals(View.VISIBLE, off.getVisibility());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.camera.getParameters().getFlashMode());
		capture(camera, 1);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.camera.getParameters().getFlashMode());
		// ShadowFolderCamera stops the preview to take each picture, so a running preview shows
		// the screen starts it again after the capture, with torch still set.
		assertTrue(shadowOf(camera.camera).isPreviewing());

		off.performClick();
		assertEquals(View.VISIBLE, on.getVisibility());
		assertEquals(View.GONE, off.getVisibility());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.camera.getParameters().getFlashMode());
		capture(camera, 1);
		assertTrue(shadowOf(camera.camera).isPreviewing());
	}

	@Test
	public void switchCamera() {
		CameraActivity camera = camera(2);
		// The screen starts on camera 0, the back one.
		assertEquals(0, camera.camId);
		capture(camera, 2);
		SurfaceView old = camera.findViewById(R.id.surfaceView1);
		camera.findViewById(R.id.butto).performClick();
		assertSame(Utils.bm1, shown((ImageView) camera.findViewById(R.id.imageview1)));
		// the old surface goes, the new one comes
		for (SurfaceHolder.Callback callback : shadowOf(old).getFakeSurfaceHolder().getCallbacks()) {
			// The old surface is destroyed before the new one is shown, in the order a display
			// would use.
			callback.surfaceDestroyed(old.getHolder());
		}
		showSurface(camera);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// the front camera's picture comes out mirrored and turned 270 degrees: red at the bottom
		capture(camera, 1);
		// Index 2: the two earlier captures stay in the list, so the front camera's photo is the
		// third.
		assertColour(Color.RED, Utils.cmr_bits.get(2).getPixel(100, 420));
	}

	@Test
	public void switchCameraWithOneCamera() {
		// Only camera 0 is registered, so there is nothing to switch to.
		CameraActivity camera = camera(1);
		camera.findViewById(R.id.butto).performClick();
		assertEquals("Front Camera Not Detected.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doneOnCamera() {
		CameraActivity camera = camera(1);
		capture(camera, 1);
		camera.findViewById(R.id.btn_done).performClick();
		// One capture is refused with a toast and no screen is started.
		assertEquals("please capture another photo!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(camera).getNextStartedActivity());
		capture(camera, 1);
		camera.findViewById(R.id.btn_done).performClick();
		assertEquals(SecondImage.class.getName(),
				shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cutObjects() {
		SecondImage editing = editing();
		FrameLayout frame = editing.findViewById(R.id.fl);
		// focus going and coming back keeps the one crop view
		FreeCropView last = editing.fcv2;
		int views = frame.getChildCount();
		editing.onWindowFocusChanged(false);
		editing.onWindowFocusChanged(true);
		assertSame(last, editing.fcv2);
		assertEquals(views, frame.getChildCount());
		ViewGroup list = editing.findViewById(R.id.img_list);
		// Item 0 is the base photo, which the screen refuses to edit; the frame keeps the base
		// image view as its first child.
		list.getChildAt(0).performClick();
		assertEquals("This is base image is not editable",
				((TextView) editing.findViewById(R.id.text1)).getText().toString());
		assertSame(editing.findViewById(R.id.iv_firstimg), frame.getChildAt(0));
		list.getChildAt(1).performClick();
		// Idling lets the screen place fcv1 as the frame's second child.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(editing.fcv1, frame.getChildAt(1));
		stroke(editing.fcv1);
		editing.findViewById(R.id.iv_done).performClick();
		// 160,130 is inside the stroke and keeps the second photo's green; 160,250 is outside and
		// comes out transparent.
		assertColour(Color.GREEN, Utils.cutbit1.getPixel(160, 130));
		assertEquals(0, Color.alpha(Utils.cutbit1.getPixel(160, 250)));
		assertEquals(Display_image.class.getName(),
				shadowOf(editing).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editingWithoutCropView() {
		// Without window focus no crop view is made, so Done has nothing to cut.
		SecondImage editing = openEditing().get();
		editing.findViewById(R.id.iv_done).performClick();
		assertEquals("Please draw object!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editing).getNextStartedActivity());
		// Back is expected to empty the captures, set isback and finish the screen.
		editing.findViewById(R.id.backbb).performClick();
		assertEquals(0, Utils.cmr_bits.size());
		assertTrue(Utils.isback);
		assertTrue(editing.isFinishing());
	}

	@Test
	public void resultWithSomeCuts() {
		// the stroke goes on the crop view that the screen puts on the last photo, so only cutbit2
		SecondImage editing = editing();
		stroke(editing.fcv2);
		editing.findViewById(R.id.iv_done).performClick();
		assertNull(Utils.cutbit1);
		Display_image result = next(editing, Display_image.class).get();
		Bitmap picture = shown((ImageView) result.findViewById(R.id.iv_result));
		// The result takes the cut's size, since Display_image scales the first photo to it.
		assertEquals(Utils.cutbit2.getWidth(), picture.getWidth());
		// Inside the stroke the green cut covers the first photo; above and below it the first
		// photo shows through, red at y 20 and blue at y 250.
		assertColour(Color.GREEN, picture.getPixel(160, 130));
		assertColour(Color.RED, picture.getPixel(160, 20));
		assertColour(Color.BLUE, picture.getPixel(160, 250));

		result.findViewById(R.id.iv_save).performClick();
		File[] saved = pictures(result).listFiles();
		// The folder is new for this test, so the one file is the picture just saved and its path
		// must match the toast.
		assertEquals(1, saved.length);
		assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myImages() throws Exception {
		File folder = pictures(home());
		write(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG,
				new File(folder, "clone_1.png"));
		// The text file decodes to null and is left out, so two pictures are counted.
		new File(folder, "notes.txt").createNewFile();
		write(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG,
				new File(folder, "clone_2.png"));
		GridView grid = openMyImages();
		assertEquals(2, grid.getAdapter().getCount());
		// a picture added to the grid's list later is laid out too
		CustomAdapter adapter = (CustomAdapter) grid.getAdapter();
		adapter.bits.add(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 2; i++) {
			// Each change notice is followed by idling the main looper so the grid's relayout
			// runs; three children mean each of the three bitmaps got a view.
			adapter.notifyDataSetChanged();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, grid.getChildCount());
	}

	@Test
	public void myImagesWithEmptyFolder() {
		// An empty pictures folder gives no files and so an empty adapter.
		assertEquals(0, openMyImages().getAdapter().getCount());
	}

	@Test
	public void cropHelpers() {
		MainActivity home = home();
		// The crop view reads the frame size and picture from these statics, so they are set
		// before it is made.
		Utils.w = Utils.h = 400;
		Bitmap red = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Utils.tmpBitmap = red;
		// the default crop region is the rectangle 0,0 to 200,380 of the 400x400 frame
		FreeCropView view = new FreeCropView(home);
		Bitmap cut = view.getDefaultCropedBitmap(red);
		assertEquals(400, cut.getWidth());
		// x 100 lies inside the 0 to 200 region and keeps red; x 350 lies outside and is
		// transparent.
		assertColour(Color.RED, cut.getPixel(100, 190));
		assertEquals(0, Color.alpha(cut.getPixel(350, 190)));

		// a 300x300 picture placed at 50,50 and cut there: the region shows from 0,0 to 150,330
		Bitmap placed = view.PatBmp(Bitmap.createBitmap(red, 0, 0, 300, 300), 50, 50);
		assertEquals(300, placed.getWidth());
		// x 50 falls inside the region's 0 to 150 span and x 280 outside it.
		assertColour(Color.RED, placed.getPixel(50, 140));
		assertEquals(0, Color.alpha(placed.getPixel(280, 140)));

		Bitmap circle = FreeCropView.getCircularBitmap(Bitmap.createBitmap(red, 0, 0, 400, 300));
		// The circle's diameter is the shorter side, so 400x300 gives a 300 square; corner 5,5 is
		// outside the circle.
		assertEquals(300, circle.getWidth());
		assertEquals(300, circle.getHeight());
		assertColour(Color.RED, circle.getPixel(150, 150));
		assertEquals(0, Color.alpha(circle.getPixel(5, 5)));

		// a 100x100 picture centred in a 200x200 view, cut before any touch and then round its
		// right half: the cut has the picture's size and its pixels where they were
		Utils.realBitmap = Bitmap.createBitmap(red, 0, 0, 100, 100);
		FreeCropView drawn = new FreeCropView(home);
		drawn.layout(0, 0, 200, 200);
		// Before any touch the whole picture is kept at its 100 width.
		assertEquals(100, drawn.getCropedBitmap().getWidth());
		stroke(drawn);
		Bitmap right = drawn.getCropedBitmap();
		assertEquals(100, right.getWidth());
		// The picture sits at 50 to 150 in the view and the stroke covers 100 to 220, so the cut
		// keeps picture x 50 to 100: x 90 is red and x 5 transparent.
		assertColour(Color.RED, right.getPixel(90, 50));
		assertEquals(0, Color.alpha(right.getPixel(5, 50)));
	}
}
