/*
 * Screen for picking objects out of captured photos. It lists the photos in Utils.cmr_bits and
 * lets the user draw a selection on one with FreeCropView. The drawing area is whatever space is
 * left between the top, text and bottom bars, and it can only be measured once the window has
 * focus. Each photo is resized to that area and placed in Utils.tmpBitmap and realBitmap just
 * before its crop view is created. Done stores the crops in Utils.cutbit1 to cutbit3 and opens
 * Display_image; back empties the shared photo list.
 */
package com.norsatro.clone.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SecondImage extends Activity{

	/**
	 * One crop view for each editable list position from 1 to 3; fcv2 also holds the default view
	 * made in onWindowFocusChanged.
	 */
	public FreeCropView fcv1,fcv2,fcv3;
	FrameLayout rl_main;
	LinearLayout l_bottom,l_txt,l_top,main_Lay;
	/**
	 * Bar heights and the resulting drawing area size; they stay zero until onWindowFocusChanged
	 * sets them.
	 */
	int l_H,l_W,th,bh,txth;
	HorizontalListView cameraImg_List;
	ImageView done,first_img,back;
	int screenWidth,screenHeight;
	TextView text;
	ViewTreeObserver observer;
	ViewTreeObserver observer2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_second_image);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// Overwrites the sizes MainActivity stored with this activity's display metrics.
		Utils.h = screenHeight;
		Utils.w = screenWidth;
		
		rl_main = findViewById(R.id.fl);
		l_bottom = findViewById(R.id.botm_lay);
		l_top = findViewById(R.id.top_lay);
		l_txt = findViewById(R.id.text_lay);
		main_Lay = findViewById(R.id.mainlay);
		done = findViewById(R.id.iv_done);
		text = findViewById(R.id.text1);
		back = findViewById(R.id.backbb);
		first_img = findViewById(R.id.iv_firstimg);
		cameraImg_List = findViewById(R.id.img_list);
		// The adapter reads the shared list directly, so items appear in capture order.
		CustomAdapter cusadpt = new CustomAdapter(getApplicationContext(), Utils.cmr_bits);
		cameraImg_List.setAdapter(cusadpt);
		cameraImg_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				
				// Position 0 is shown as a plain image. removeAllViews takes any crop views off
				// the frame, but the fcv fields still hold them, so Done still reads their crops.
				if(arg2==0){
					text.setText("This is base image is not editable");
					Bitmap base=Utils.cmr_bits.get(arg2);
					base=Utils.BITMAP_RESIZER(base,l_W,l_H);
					rl_main.removeAllViews();
					first_img.setImageBitmap(base);
					rl_main.addView(first_img);
				}else if(arg2 == 1){
					// Positions 1 to 3 repeat the same steps: resize, store in Utils, then add a
					// new crop view on top of what the frame already holds. A repeated tap
					// replaces that field with a fresh view.
					Bitmap bit = Utils.cmr_bits.get(arg2);
					bit=Utils.BITMAP_RESIZER(bit,l_W,l_H);
					Utils.tmpBitmap = bit;
					Utils.realBitmap = bit;
					text.setText("Start drawing to select object.");
					fcv1 =new FreeCropView(getApplicationContext());
					rl_main.addView(fcv1);
				}else if(arg2 == 2){
					
					Bitmap bit = Utils.cmr_bits.get(arg2);
					bit=Utils.BITMAP_RESIZER(bit,l_W,l_H);
					Utils.tmpBitmap = bit;
					Utils.realBitmap = bit;
					text.setText("Start drawing to select object.");
					fcv2 =new FreeCropView(getApplicationContext());
					rl_main.addView(fcv2);
				}else if(arg2 == 3){
					
					Bitmap bit = Utils.cmr_bits.get(arg2);
					bit=Utils.BITMAP_RESIZER(bit,l_W,l_H);
					Utils.tmpBitmap = bit;
					Utils.realBitmap = bit;
					text.setText("Start drawing to select object.");
					fcv3 =new FreeCropView(getApplicationContext());
					rl_main.addView(fcv3);
				}
			
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only existing crop views write a result, so a cutbit set earlier stays as it was
				// when its view is null.
				if(fcv1 !=null){
					Utils.cutbit1 = fcv1.getCropedBitmap();
				}
				if(fcv2 != null){
					Utils.cutbit2 = fcv2.getCropedBitmap();
				}
				if(fcv3 != null){
					Utils.cutbit3 = fcv3.getCropedBitmap();
				}
				
				// Display_image opens if at least one of the three crops is set.
				if(Utils.cutbit1 == null && Utils.cutbit2 == null && Utils.cutbit3 == null){
					Toast.makeText(getApplicationContext(), "Please draw object!", 2000).show();
				}else{
					Intent i1 = new Intent(getApplicationContext(), Display_image.class);
					startActivity(i1);
				}
				
			}
		});

		}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
			// Bar heights are known only after layout, so sizing waits for focus instead of
			// running in onCreate. Example: a 1920-pixel-tall screen with bars of 200, 300 and 100
			// gives a 1320-pixel drawing area at full width.
			bh = l_bottom.getHeight();
			txth = l_txt.getHeight();
			th = l_top.getHeight();
			l_W = screenWidth;
			l_H =  screenHeight - (th + bh + txth);
			LinearLayout.LayoutParams prm = new LinearLayout.LayoutParams(l_W, l_H);
			rl_main.setLayoutParams(prm);

			// Focus can change many times; the first time isback is false, a crop view is added on
			// the last photo, and later changes keep it. Needs at least one photo, or get(-1) throws.
			if (!Utils.isback && fcv2 == null) {
				// Index of the newest photo; with 3 photos c is 2.
				int c = Utils.cmr_bits.size() - 1;
				Bitmap last = Utils.BITMAP_RESIZER(Utils.cmr_bits.get(c),l_W,l_H);
				Utils.tmpBitmap = last;
				Utils.realBitmap = last;
				fcv2 =new FreeCropView(getApplicationContext());
				rl_main.addView(fcv2);
			}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Marks that the user left by back, then empties the shared photo list and resets the
		// counter, so the next capture starts with no photos.
		Utils.isback = true;
		Utils.cmr_bits.clear();
		Utils.cnt = 0;
		finish();
	}
}
