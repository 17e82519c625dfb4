/*
 * Shows a privacy page bundled in the app assets inside a WebView. The back image calls
 * onBackPressed, so it and the system back key both return to the previous screen.
 */
package com.norsatro.clone.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class PrivacyPloicy extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy);
		
		ImageView back =findViewById(R.id.privacy_back);
		
		WebView web = findViewById(R.id.privacywebview);
		web.loadUrl("file:///android_asset/zoloapp.html");
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
