/*
 * Reads the path once in onCreate, decodes the whole file into the image view, and on a tap of the
 * share button builds an ACTION_SEND intent that points at the file by a file URI. If no app
 * accepts the intent, a short toast appears instead of the activity failing.
 */
package com.briledor.hoardingphotoframeeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import styleables.ImagePathHolder;

/**
 * Shows the image handed over in ImagePathHolder.path and shares it.
 */
public class MyImageShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_image_share);
		// ImagePathHolder.path must be set before this screen starts; a null path makes new File
		// throw NullPointerException.
		final File image = new File(ImagePathHolder.path);
		((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
		findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				// The image is sent as a file URI of the original path, so the receiving app opens
				// the file itself.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
				// startActivity throws ActivityNotFoundException when nothing handles the intent;
				// catching Exception turns that into the toast.
				try {
					startActivity(share);
				} catch (Exception e) {
					Toast.makeText(MyImageShareActivity.this, "No app can share this image", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
