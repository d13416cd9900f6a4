/*
 * Lets the user type text, style a live preview of it and save that preview as a PNG. Toolbar
 * icons switch between three control panels. Galleries pick the font, text color and shadow color,
 * and seek bars set size, opacity and shadow. Style state lives in fields (two color slots, size,
 * shadow values, which slot is being picked, solid or gradient) that each listener updates and
 * then reapplies to the preview. Tapping save renders the preview to a bitmap on the UI thread,
 * writes it in a background task, asks the media scanner to index it and then closes the activity.
 */
package com.briledor.hoardingphotoframeeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import styleables.ColorListAdapter;
import styleables.FontListAdapter;

public class TextActivity extends Activity {

    ImageView colorIcon;
    private Typeface typeface;
    LinearLayout previewLayout;
    ImageView fontIcon;
    ImageView ic_text_save;
    ImageView shadowIcon;
    Gallery fontGallery;
    /**
     * Filled from the FontFamily array; the font gallery's items, each loaded with
     * Typeface.createFromAsset when tapped.
     */
    ArrayList fontNames = new ArrayList();
    FontListAdapter fontAdapter;
    Gallery colorGallery;
    ColorListAdapter colorAdapter;
    /**
     * Filled from colorArray and shared by the text color gallery and the shadow color gallery;
     * entries are passed to Color.parseColor.
     */
    ArrayList colors = new ArrayList();
    MediaScannerConnection mediaScanner;
    EditText inputText;
    TextView previewText;
    private String primaryColor;
    private String secondaryColor;
    /**
     * Set from the font size bar; applyGradient also uses it to place the gradient band.
     */
    private int textSize = 30;
    private String shadowColor;
    /**
     * Used as both the horizontal and vertical shadow offset.
     */
    private int shadowX = 0;
    /**
     * Used as the shadow blur radius.
     */
    private int shadowY = 0;
    LinearLayout mixedColorLayout;
    Gallery shadowColorGallery;
    LinearLayout fontControlsLayout;
    LinearLayout textSizeLayout;
    ImageView singleColorIcon;
    ColorListAdapter shadowColorAdapter;
    ImageView twoColorIcon;
    /**
     * True means the next color tap fills primaryColor, false means it fills secondaryColor.
     */
    private boolean useFirstColor = true;
    /**
     * When true, color taps and the starting style paint solid primaryColor; when false, a
     * gradient from primaryColor to secondaryColor. The mix checkbox sets it false when checked
     * and true when unchecked.
     */
    private boolean isColorMixed = true;
    SeekBar fontSizeBar;
    CheckBox mixColorBox;
    SeekBar colorMixBar;
    SeekBar shadowXBar;
    SeekBar shadowYBar;
    /**
     * Written by the save task's background thread and read in onPostExecute on the UI thread;
     * empty means the write failed.
     */
    private String savedPath = "";
    ProgressDialog progressDialog;


    /**
     * Draws the background drawable first, or plain white when the view has none, then the view
     * itself, into a new bitmap of the view's current size. The view must already be laid out,
     * because Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return b;
    }

    /**
     * Each toolbar icon calls this first, so only the panel it opens stays visible.
     */
    private void hideControlPanels() {
        mixedColorLayout.setVisibility(View.GONE);
        fontControlsLayout.setVisibility(View.GONE);
        textSizeLayout.setVisibility(View.GONE);
    }

    /**
     * Paints a vertical gradient from y = textSize to y = 2 × textSize in pixels, and CLAMP keeps
     * the end colors outside that band. With textSize 30, pixels above y 30 get startColor and
     * those below y 60 get endColor. Passing one color twice gives solid text. If Color.parseColor
     * throws on either string, the shader is left unchanged.
     */
    public void applyGradient(String startColor, String endColor) {
        previewText.getPaint().setShader(new LinearGradient(0.0f, textSize, 0.0f, textSize * 2.0f, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        previewText.getPaint().setStrokeWidth(5.0f);
        previewText.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_layout);


        ic_text_save = (ImageView) findViewById(R.id.ic_text_save);
        previewLayout = (LinearLayout) findViewById(R.id.displaymyText);
        inputText = (EditText) findViewById(R.id.mytext);
        previewText = (TextView) findViewById(R.id.displaymytextview);
        inputText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Copies the whole input into the preview with one trailing space, so an empty input
            // leaves a single space in the preview.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewText.setText(inputText.getText() + " ");
            }
        });
        fontIcon = (ImageView) findViewById(R.id.ic_font);
        colorIcon = (ImageView) findViewById(R.id.ic_color);
        shadowIcon = (ImageView) findViewById(R.id.ic_shadowXY);
        fontControlsLayout = (LinearLayout) findViewById(R.id.seekbarnfont);
        mixedColorLayout = (LinearLayout) findViewById(R.id.mixedcolorview);
        textSizeLayout = (LinearLayout) findViewById(R.id.viewtextsizeandfont);
        singleColorIcon = (ImageView) findViewById(R.id.singleColoronly);
        twoColorIcon = (ImageView) findViewById(R.id.twoColorMixed);
        ic_text_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The bitmap is captured here on the UI thread and the task only writes it.
                // Because keepActivity is false, the activity finishes once saving ends, whether
                // it succeeds or not.
                new SaveImageTask(TextActivity.captureView(previewText), false).execute();
                // Set as soon as the save starts, before the file is written.
                EditFrame.hasPendingText = true;
                PreferenceManager.getDefaultSharedPreferences(TextActivity.this).edit().apply();
            }
        });

        fontIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideControlPanels();
                fontControlsLayout.setVisibility(View.VISIBLE);
                fontIcon.setImageResource(R.drawable.ic_font_icon);
            }
        });
        colorIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideControlPanels();
                mixedColorLayout.setVisibility(View.VISIBLE);
                colorIcon.setImageResource(R.drawable.ic_text_color_icon);
            }
        });
        shadowIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideControlPanels();
                textSizeLayout.setVisibility(View.VISIBLE);
                shadowIcon.setImageResource(R.drawable.ic_text_shadow_icon);
            }
        });
        singleColorIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The icons swap so the highlighted one shows which slot the next color tap fills.
                useFirstColor = true;
                singleColorIcon.setImageResource(R.drawable.ic_mix_color_h_one);
                twoColorIcon.setImageResource(R.drawable.ic_mix_color_two);
            }
        });
        twoColorIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                useFirstColor = false;
                singleColorIcon.setImageResource(R.drawable.ic_mix_color_one);
                twoColorIcon.setImageResource(R.drawable.ic_mix_color_h_two);
            }
        });
        fontNames.clear();
        Collections.addAll(fontNames, getResources().getStringArray(R.array.FontFamily));
        colors.clear();
        Collections.addAll(colors, getResources().getStringArray(R.array.colorArray));
        fontAdapter = new FontListAdapter(this);
        fontAdapter.setItems(fontNames);
        fontGallery = (Gallery) findViewById(R.id.listfontview);
        fontGallery.setAdapter(fontAdapter);
        fontGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeface = Typeface.createFromAsset(getAssets(), fontAdapter.getItem(position));
                previewText.setTypeface(typeface);
            }
        });
        colorGallery = (Gallery) findViewById(R.id.listColorView);
        colorAdapter = new ColorListAdapter(this);
        colorAdapter.setItems(colors);
        colorGallery.setAdapter(colorAdapter);
        colorGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the chosen slot is replaced; the other keeps its value.
                if (useFirstColor) {
                    primaryColor = colorAdapter.getItem(position);
                } else {
                    secondaryColor = colorAdapter.getItem(position);
                }
                // Both slots are reapplied, so while isColorMixed is true a tap that fills
                // secondaryColor changes nothing visible.
                if (isColorMixed) {
                    applyGradient(primaryColor, primaryColor);
                } else {
                    applyGradient(primaryColor, secondaryColor);
                }
                // Tints each slot icon with its color; a parse failure is ignored because the text
                // has already been restyled.
                try {
                    singleColorIcon.setColorFilter(Color.parseColor(primaryColor));
                    twoColorIcon.setColorFilter(Color.parseColor(secondaryColor));
                } catch (Exception e) {
                }
            }
        });
        // The first two list entries are the defaults, so both slots hold a color before the first
        // tap.
        primaryColor = colorAdapter.getItem(0);
        secondaryColor = colorAdapter.getItem(1);
        try {
            singleColorIcon.setColorFilter(Color.parseColor(primaryColor));
            twoColorIcon.setColorFilter(Color.parseColor(secondaryColor));
        } catch (Exception e2) {

        }
        shadowColorAdapter = new ColorListAdapter(this);
        shadowColorAdapter.setItems(colors);
        shadowColorGallery = (Gallery) findViewById(R.id.fontlistview);
        shadowColorGallery.setAdapter(shadowColorAdapter);
        shadowColorGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shadowColor = shadowColorAdapter.getItem(position);
                // Clearing the shader drops any gradient so the flat primaryColor set below shows
                // with the shadow; the next text color tap brings the gradient back.
                previewText.getPaint().setShader(null);
                // shadowY is the blur radius and shadowX is both the x and y offset.
                previewText.setShadowLayer(shadowY, shadowX, shadowX, Color.parseColor(shadowColor));
                previewText.setTextColor(Color.parseColor(primaryColor));
                previewText.invalidate();
            }
        });
        // The shadow starts with the color at index 20 of the list; the shadow bars use it until a
        // shadow color is tapped.
        shadowColor = shadowColorAdapter.getItem(20);
        fontSizeBar = (SeekBar) findViewById(R.id.fontsize);
        fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Storing textSize makes later applyGradient calls place the band for the new
                // size; setTextSize reads the value as scaled pixels.
                textSize = progress;
                previewText.setTextSize(textSize);
            }
        });
        colorMixBar = (SeekBar) findViewById(R.id.colormixseek);
        colorMixBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Progress is read as a percentage of opacity, so 50 sets alpha 0.5.
                    previewText.setAlpha(progress / 100.0f);
                } catch (Exception e) {
                }
            }
        });
        shadowXBar = (SeekBar) findViewById(R.id.textshadowX);
        shadowXBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division centres the offset on zero: progress 0 gives -10, 50 gives 0,
                // 52 still gives 0, and 100 gives 10.
                shadowX = progress / 5 - 10;
                previewText.setShadowLayer(shadowY, shadowX, shadowX, Color.parseColor(shadowColor));
                previewText.invalidate();
            }
        });
        shadowYBar = (SeekBar) findViewById(R.id.textshadowY);
        shadowYBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division gives the radius in steps of five: progress 23 gives 4 and 100
                // gives 20.
                shadowY = progress / 5;
                previewText.setShadowLayer(shadowY, shadowX, shadowX, Color.parseColor(shadowColor));
                previewText.invalidate();
            }
        });
        mixColorBox = (CheckBox) findViewById(R.id.mixcolorbox);
        mixColorBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The change shows at once, without waiting for the next color tap.
                if (((CheckBox) view).isChecked()) {
                    isColorMixed = false;
                    applyGradient(primaryColor, secondaryColor);
                } else {
                    isColorMixed = true;
                    applyGradient(primaryColor, primaryColor);
                }
            }
        });
        // Applies the first font and the starting colors; any failure is printed and the preview
        // keeps its default font and color.
        try {
            typeface = Typeface.createFromAsset(getAssets(), fontAdapter.getItem(0));
            previewText.setTypeface(typeface);
            if (isColorMixed) {
                applyGradient(primaryColor, primaryColor);
            } else {
                applyGradient(primaryColor, secondaryColor);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * The connection is kept in mediaScanner so both callbacks can reach it. It asks for the scan
     * once connected and disconnects after the scan completes.
     */
    public void scanMedia(final String path) {
        mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                mediaScanner.scanFile(path, null);
            }

            public void onScanCompleted(String path, Uri uri) {
                mediaScanner.disconnect();
            }
        });
        mediaScanner.connect();
    }

    public String saveBitmap(Bitmap bitmap) {
        // Every save writes the same Font_Text.png in MyApplication.appFolder, replacing the
        // previous file.
        File file = new File(MyApplication.appFolder, "/" + "Font_Text.png");

        try {
            FileOutputStream out = new FileOutputStream(file);
            // On success it returns the path right after requesting the scan, without waiting for
            // the scan to finish.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                scanMedia(file.toString());
                return file.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Closes the stream after a failed write and returns empty; if the close throws,
                // the outer catch also returns empty.
                out.close();
                return "";
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Writes one captured bitmap off the UI thread, keeps the progress dialog up meanwhile, and
     * decides on completion whether the activity closes.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean keepActivity;

        protected Void doInBackground(Void... params) {
            savedPath = saveBitmap(bitmap);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The activity stays open only when a path was saved and keepActivity is true;
            // otherwise it finishes.
            if (!savedPath.equals("") && keepActivity) {
                return;
            }
            finish();
        }

        public SaveImageTask(Bitmap image, boolean keepActivity) {
            bitmap = image;
            this.keepActivity = keepActivity;
            // Shown from the constructor, before the background work starts, and stored in the
            // activity field that onPostExecute dismisses.
            progressDialog = new ProgressDialog(TextActivity.this);
            progressDialog.setMessage("Saving Image..");
            progressDialog.show();
        }
    }
}
