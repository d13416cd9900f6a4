/*
 * Shows the app's home screen: a horizontal strip of saved photos, buttons for editing and rating
 * the app, a native ad slot and an exit dialog. onCreate records the screen size, starts both ad
 * loads, builds the exit dialog, wires the buttons and fills the strip from loadPhotoPaths. The
 * photo list is a static list that loadPhotoPaths clears and refills in place, and onResume
 * rescans it so the strip matches the folder each time the screen returns. Opening the editor or a
 * saved photo first checks storage permission and only asks for it when it is missing.
 */
package com.briledor.hoardingphotoframeeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;

import utils.AppPrefs;
import styleables.ImagePathHolder;
import styleables.ItemClickListener;

public class MainActivity extends Activity{
	/**
	 * Static list of saved image paths that is shared with the adapter and the item click handler;
	 * loadPhotoPaths refills it in place.
	 */
	private static ArrayList photoPaths = new ArrayList();

	/**
	 * Set from the default display in onCreate and exposed statically to other screens.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private ImageListAdapter photoAdapter;
	public static ArrayList savedPaths = new ArrayList();
	public static ArrayList recentPaths = new ArrayList();
	private RecyclerView photoRecycler;

	static String photoPrefKey = "photo";
	static String apiNameKey = "api_nm";
	static String apiUrlKey = "api_url";
	static String apiIconKey = "api_icn";
	public static String serviceFirstKey = "servicearraylistfirst";
	public static String serviceGridKey = "servicearraygridsecond";
	LinearLayout picView;
	private LinearLayout topView;
	ScrollView scrollView;
	boolean isAdRequested = false;

	ArrayList itemList;
	Dialog backDialog;
	boolean isAdShown = false;
	private NativeAd nativeAd;
	private ColorDrawable adBackground;
	Typeface typeface;

	@Override
	public void onBackPressed() {
		// The dialog is built by showBackDialog in onCreate. Making it non-cancelable here
		// overrides the setCancelable(true) used at construction, so only its buttons close it.
		backDialog.show();
		backDialog.setCancelable(false);
	}

	/**
	 * Builds and wires the exit dialog but does not show it. Cancel only dismisses it, exit
	 * dismisses it and then finishes this activity, and rate opens the store listing.
	 */
	private void showBackDialog() {
		try {
			backDialog = new Dialog(this, R.style.Theme_Dialog);
			backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			backDialog.setCancelable(true);
			backDialog.setContentView(R.layout.back_dialog);
			TextView cancel = (TextView) backDialog.findViewById(R.id.cancel);
			cancel.setTypeface(typeface);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						backDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			TextView exit = (TextView) backDialog.findViewById(R.id.exit);
			exit.setTypeface(typeface);
			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						backDialog.dismiss();
					} catch (Exception e) {

					}
					// Runs even if dismiss throws, so exit always finishes the activity.
					MainActivity.this.finish();
				}
			});

			TextView rate = (TextView) backDialog.findViewById(R.id.rate);
			rate.setTypeface(typeface);
			rate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// With no connection the tap does nothing.
						if (ImagePathHolder.isConnected(MainActivity.this)) {
							final Uri uri = Uri.parse("market://details?id="
									+ getPackageName());
							final Intent rateAppIntent = new Intent(
									Intent.ACTION_VIEW, uri);
							// NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the store in its own
							// task and keep it off the back stack.
							rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
									| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
									| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							try {
								startActivity(rateAppIntent);

							} catch (android.content.ActivityNotFoundException anfe) {
								// Used only when no app handles the market scheme; the web URL
								// opens in a browser instead.
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ getPackageName())));
							}
						}
					} catch (Exception e) {
					}
				}
			});
		} catch (IllegalStateException e) {
			// If building the dialog throws IllegalStateException, the default back behaviour
			// runs.
			super.onBackPressed();
		}
	}

	/**
	 * Requests one native ad. When it arrives, it is shown in the template and the top view is
	 * hidden so the ad takes that space.
	 */
	private void loadNativeAd() {
		AdLoader.Builder builder = new AdLoader.Builder(this, InterstitialAdManager.nativeAdUnit);
		NativeAd.OnNativeAdLoadedListener nativeListener = new NativeAd.OnNativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
				// An ad that arrives after this screen is gone is released, not shown.
				if (isDestroyed()) {
					unifiedNativeAd.destroy();
					return;
				}
				// A previously shown ad is destroyed before it is replaced, so only one is held at
				// a time.
				if (nativeAd != null)
					nativeAd.destroy();
				nativeAd = unifiedNativeAd;
				ThemeStyle styles = new ThemeStyle.Builder()
						.setBackground(adBackground)
						.build();
				TemplateView template = findViewById(R.id.my_template);
				findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
				template.setVisibility(View.VISIBLE);
				topView.setVisibility(View.GONE);
				template.setStyles(styles);
				template.setNativeAd(nativeAd);
			}
		};
		AdLoader adLoader = builder.forNativeAd(nativeListener).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

    /**
     * Scans only the top level of the app folder. It keeps regular files whose name contains
     * ".jpg" and whose size is over 1024 bytes: a 500-byte "a.jpg" is skipped, while a 2000-byte
     * "a.jpg.bak" is kept. If listFiles returns null, the list stays empty. The return value is
     * the same static list, not a new one.
     */
    public static ArrayList loadPhotoPaths(String name) {
		photoPaths.clear();
		File directory = new File( MyApplication.appFolder + "");
		File[] files = directory.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					System.out.println("File " + files[i].getName());
					if (files[i].getName().contains(".jpg") && files[i].length() > 1024) {
						photoPaths.add(files[i].getPath());
					}
				} else if (files[i].isDirectory()) {
					System.out.println("Directory " + files[i].getName());
				}
			}
		}
		return photoPaths;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Display display = getWindowManager().getDefaultDisplay();
		// Raw display width and height in pixels, taken once at creation.
		screenWidth =display.getWidth();
		screenHeight = display.getHeight();
		AppPrefs sp = new AppPrefs(this);
		sp.init();
		InterstitialAdManager.getInstance(this).loadAd(this);
		loadNativeAd();
		// Must run here so backDialog exists before the first back press reaches onBackPressed.
		showBackDialog();
		ImageView btnEdit = (ImageView) this.findViewById(R.id.nextpage);
		ImageView gotorate = (ImageView) this.findViewById(R.id.gotorate);
		topView = (LinearLayout) findViewById(R.id.topview);
		ImageView appIcon = (ImageView) findViewById(R.id.icon);
		picView = (LinearLayout) findViewById(R.id.mypicview);
		scrollView = (ScrollView) findViewById(R.id.scroll);

		TextView appName = (TextView) findViewById(R.id.appnm);
		Animation bottomAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.bottom);
		appName.startAnimation(bottomAnimation);
		Animation topAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.top);
		appIcon.startAnimation(topAnimation);


		btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap without permission only triggers the request; the user must tap again
				// after granting it to reach the editor.
				if (!hasStoragePermission()) requestStoragePermission();
				else {
					Intent myIntent = new Intent(MainActivity.this,EditFrame.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
				}
			}
		});
		
		
		gotorate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (ImagePathHolder.isConnected(MainActivity.this)) {
					final Uri uri = Uri.parse("market://details?id="
							+ getPackageName());
					final Intent rateAppIntent = new Intent(
							Intent.ACTION_VIEW, uri);
					rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					try {
						startActivity(rateAppIntent);

					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ getPackageName())));
					}
				}
				
			}
		});

		itemList = new ArrayList();
		photoRecycler = (RecyclerView) findViewById(R.id.mypicshow);
		// One span with horizontal orientation lays the photos out in a single scrolling row.
		photoRecycler.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));

		photoPaths.clear();
		// The assignment keeps the same list object, because loadPhotoPaths returns the static
		// list it just refilled.
		photoPaths = loadPhotoPaths(String.valueOf(MyApplication.appFolder));
		photoAdapter = new ImageListAdapter(MainActivity.this, photoPaths, new ImageListAdapter.OnImageDeletedListener() {
			@Override
			public void onImageDeleted() {
				// After a deletion the whole photo section is hidden once the list is empty.
				if (photoPaths.size() == 0) {
					picView.setVisibility(View.GONE);
				} else
					picView.setVisibility(View.VISIBLE);
			}
		}, new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (!hasStoragePermission()) requestStoragePermission();
				else {
					// The chosen path is passed to the share screen through this static field, not
					// through the intent.
					ImagePathHolder.path = (String) photoPaths.get(position);
					Intent i = new Intent(getApplicationContext(),MyImageShareActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});
		photoRecycler.setAdapter(photoAdapter);
		// Hides the photo section when the folder holds no matching images.
		if (photoPaths.size() == 0) {
			picView.setVisibility(View.GONE);
		} else
			picView.setVisibility(View.VISIBLE);
	}

	private void requestStoragePermission() {
		// From API 33 only READ_MEDIA_IMAGES is requested; older versions ask for both read and
		// write storage. Both branches use request code 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ActivityCompat.requestPermissions(this, new String[]{
					android.Manifest.permission.READ_MEDIA_IMAGES}, 1);
		} else {
			ActivityCompat.requestPermissions(this, new String[]{
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
		}
	}

	public boolean hasStoragePermission() {
		// Read on every version, but used only in the pre-API-33 branch.
		int writeStorageRights = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			int readImage = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_MEDIA_IMAGES);
			// From API 33, READ_MEDIA_IMAGES alone decides. Below that, read and write must both be
			// granted.
			return readImage == PackageManager.PERMISSION_GRANTED;
		} else {
			int readStorageRights = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
			return writeStorageRights == PackageManager.PERMISSION_GRANTED && readStorageRights == PackageManager.PERMISSION_GRANTED;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the native ad, if one loaded, together with the screen.
		if (nativeAd!=null) nativeAd.destroy();
	}

	@Override
	protected void onResume() {

		// Scrolls back to the top each time the screen returns.
		scrollView.fullScroll(ScrollView.FOCUS_UP);

		photoPaths.clear();
		// Rescans the folder so images saved or deleted on other screens show up, then refreshes
		// the adapter and the section's visibility.
		photoPaths = loadPhotoPaths(String.valueOf(MyApplication.appFolder));
		photoAdapter.notifyDataSetChanged();
		if (photoPaths.size() == 0) {
			picView.setVisibility(View.GONE);
		} else
			picView.setVisibility(View.VISIBLE);

		super.onResume();
	}

}
