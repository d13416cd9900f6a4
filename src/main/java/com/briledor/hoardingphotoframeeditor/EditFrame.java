/*
 * An Android screen for composing a photo inside a poster-style frame with stickers and text, then
 * saving the result as a JPEG. onCreate builds a square canvasLayout that holds the frame image
 * and any sticker views. It also builds two horizontal lists of asset thumbnails, four rotation
 * buttons and a scrolling bar of six tool buttons whose handlers switch which panel is visible. A
 * gallery pick comes back through onActivityResult, is scaled to screen width and handed to
 * customSizeView. Text from TextActivity comes back through the static hasPendingText flag that
 * onResume reads. Save captures canvasLayout on the main thread, and SaveTask writes it in the
 * background behind a dialog.
 */
package com.briledor.hoardingphotoframeeditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.ViewUtil;
import tools.ViewHelper;
import tools.ViewHelper.ViewHelperCallback;
import sticker.ViewItem;
import sticker.ViewItem.ViewItemListener;
import styleables.ImagePathHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EditFrame extends Activity {
    HorizontalScrollView toolScroll;
    private ViewHelper toolHelper;
    Dialog saveDialog;
    LinearLayout progressPanel;
    LinearLayout donePanel;
    Button saveDialogButton;

    /**
     * Every sticker ViewItem that is on canvasLayout; addSticker adds to both together and each
     * item's onDelete removes from both together.
     */
    private ArrayList items;
    /**
     * Static, so they are shared by every instance; onCreate sets them from the default display,
     * and onActivityResult uses screenWidth to scale picked photos.
     */
    static int screenWidth, screenHeight;
    /**
     * Always 40 cells; cell i decodes asset photoframe/hoarding_i.png, and the frame list's click
     * handler loads the same name from the clicked position. getView ignores the recycled view and
     * decodes the asset again on every call, while getItem and getItemId carry no data because
     * clicks use the position alone.
     */
    private BaseAdapter frameAdapter = new BaseAdapter() {
        public int getCount() {
            return 40;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View view, ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.viewitem_square, null);
            ImageView imgFrame = (ImageView) v.findViewById(R.id.imageFrame);
            imgFrame.setImageBitmap(loadAssetBitmap(EditFrame.this,
                    "photoframe/hoarding_" + i + ".png"));
            // The view id becomes the cell's position index.
            imgFrame.setId(i);
            return v;
        }
    };
    /**
     * The same scheme as frameAdapter, with 60 cells read from stickers/sticker_i.png; clicks in
     * the sticker list add the same asset to the canvas.
     */
    private BaseAdapter stickerAdapter = new BaseAdapter() {
        public int getCount() {
            return 60;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View view, ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.viewitem_square, null);
            ImageView imgSticker = (ImageView) v.findViewById(R.id.imageFrame);
            imgSticker.setImageBitmap(loadAssetBitmap(EditFrame.this,
                    "stickers/sticker_" + i + ".png"));
            imgSticker.setId(i);
            return v;
        }
    };

    static {
        // Runs once, when the class is loaded, so the folder that saveBitmap and onResume use
        // exists before any instance needs it.
        if (!MyApplication.appFolder.exists()) {
            MyApplication.appFolder.mkdirs();
        }
    }

    /**
     * Static: the one ViewItem in edit mode, shared across instances; save clears its edit state
     * before capturing the canvas.
     */
    public static ViewItem activeItem;
    /**
     * Static flag that onResume reads and then clears.
     */
    public static boolean hasPendingText;
    public MediaScannerConnection mediaScanner;
    private RelativeLayout tempLayout;
    private RelativeLayout rootLayout;
    private ImageView frameImage;
    private FrameLayout canvasLayout;
    private LinearLayout topPanel;
    private LinearLayout canvasBackground;
    private ViewCustom customSizeView;
    private ImageView galleryButton;
    private ImageView frameToolButton, rotateToolButton, textToolButton, stickerButton, saveButton,
            rotateLeftButton, rotateRightButton, moveLeftButton, moveRightButton;
    private String lastImagePath;
    /**
     * Created along with the activity, so posted runnables run on that thread; SaveTask uses it to
     * delay the done panel.
     */
    private Handler handler = new Handler();

    /**
     * The sticker fills the whole canvas and becomes the active item. A duplicate is a new
     * ViewItem built from the same Bitmap object. A delete removes the item from items and from
     * canvasLayout together, which keeps both in step.
     */
    private void addSticker(final Bitmap bitmap) {
        final ViewItem item = new ViewItem(this);
        item.setBitmap(bitmap);
        item.setOperationListener(new ViewItemListener() {
            public void onSelected(ViewItem current) {
                // Moves edit mode from the item that was active to the one just touched.
                activeItem.setInEdit(false);
                activeItem = current;
                current.setInEdit(true);
            }

            public void onDuplicate(ViewItem current) {
                addSticker(bitmap);
            }

            public void onDelete() {
                items.remove(item);
                canvasLayout.removeView(item);
            }
        });
        // FrameLayout draws children in the order they were added, and frameImage was added first
        // in onCreate, so every sticker draws above the frame.
        canvasLayout.addView(item, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        items.add(item);
        setActiveItem(item);
    }

    /**
     * try-with-resources closes the asset stream on every path; a missing asset or an IOException
     * yields null, and decodeStream can also return null for data it cannot decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        Bitmap bit = null;
        try (InputStream in = context.getAssets().open(fileName)) {
            bit = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
        }
        return bit;
    }

    public static Bitmap captureView(View v) {
        // The bitmap matches the view's current size, so this must run after layout; createBitmap
        // rejects a width or height of zero.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            // Without a background the capture starts as white, so transparent areas come out
            // white in the JPEG, which has no alpha.
            c.drawColor(Color.WHITE);
        }
        // Draws the view and all of its children, stickers included, on top of the background.
        v.draw(c);
        return b;
    }

    private void setActiveItem(ViewItem item) {
        // Null-safe for the first sticker, when no item has been active yet.
        if (activeItem != null)
            activeItem.setInEdit(false);
        activeItem = item;
        item.setInEdit(true);
    }

    /**
     * Built once in onCreate; the SaveTask constructor relies on progressPanel and donePanel being
     * found here. The dialog cannot be cancelled, so it stays up until the button path or a failed
     * save dismisses it.
     */
    private void setupSaveDialog() {
        this.saveDialog = new Dialog(this, R.style.Theme_Dialog);
        this.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.saveDialog.setCancelable(false);
        this.saveDialog.setContentView(R.layout.show_dialog_save);
        this.progressPanel = (LinearLayout) this.saveDialog.findViewById(R.id.lin1);
        this.donePanel = (LinearLayout) this.saveDialog.findViewById(R.id.lin2);
        this.saveDialogButton = (Button) this.saveDialog.findViewById(R.id.btnSave);
        this.saveDialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The share screen opens only after the interstitial callback completes, and the
                // dialog is dismissed at that same point.
                InterstitialAdManager.getInstance(EditFrame.this).show(new InterstitialAdManager.AdCallback() {
                    public void onComplete() {
                        saveDialog.dismiss();
                        startActivity(new Intent(EditFrame.this, MyImageShareActivity.class));
                    }
                });
            }
        });
    }

    /**
     * Writes the bitmap to appFolder under the savepicname string plus the current milliseconds
     * plus .jpg, so each save gets a new name. It returns that path on success and an empty string
     * on any failure, which SaveTask checks.
     */
    public String saveBitmap(Bitmap bitmap) {
        // mkdir returns false when the folder already exists, and that result is ignored.
        new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name)).mkdir();
        File pictureFile = new File(MyApplication.appFolder, this.getResources().getString(R.string.savepicname) + System.currentTimeMillis() + ".jpg");
        // The path is stored before the write, so ImagePathHolder.path holds it even when the
        // write later fails.
        ImagePathHolder.path = pictureFile.getPath();
        String name;
        try {
            FileOutputStream out = new FileOutputStream(pictureFile);
            try {
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // The scan is requested only after close, so the scanner sees the finished file.
                scanMediaFile(pictureFile.toString());
                name=pictureFile.toString();
            } catch (Exception ex1) {
                ex1.printStackTrace();
                name="";
                // The stream is closed on this path too; if close itself throws, the outer catch
                // still returns an empty string.
                out.close();
            }
        } catch (Exception ex) {
            name="";
            ex.printStackTrace();
        }
        return name;
    }

    public void scanMediaFile(final String path) {
        // A new connection per call; the scan starts once it connects, and it disconnects when
        // that scan completes.
        this.mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                mediaScanner.scanFile(path, null);
            }

            public void onScanCompleted(String path, Uri uri) {
                mediaScanner.disconnect();
            }
        });
        this.mediaScanner.connect();
    }

    public String getPathFromUri(Uri uri) {
        // Asks the content resolver for the DATA column, a file path, and reads it from the first
        // row; a null cursor falls back to the Uri's own path.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return uri.getPath();
        cursor.moveToFirst();
        int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String fileFullPath = cursor.getString(idx);
        cursor.close();
        return fileFullPath;
    }

    /**
     * From request 2000, result 2000 closes this screen and result 4000 is passed on to the caller
     * before closing. Only RESULT_OK continues to the gallery pick, which is request 1.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2000 && requestCode == 2000) {
            finish();
        }
        if (resultCode == 4000 && requestCode == 2000) {
            setResult(4000);
            finish();
        }
        // Request 2000 also reaches here after finish(); results 2000 and 4000 differ from
        // RESULT_OK (-1), so they return here.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1) {
            Uri selectedImageUri = data.getData();
            lastImagePath = getPathFromUri(selectedImageUri);
            if (lastImagePath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(lastImagePath);
                // A file that cannot be read or decoded leaves the current photo in place.
                if (bitmap == null) return;
                Bitmap photo;
                // A photo wider than the screen is scaled to screen width with its aspect ratio
                // kept: 3000x2000 gives ratio 1.5, and with screenWidth 1080 the result is
                // 1080x720. Narrower photos pass through unscaled, and filter false means no
                // smoothing.
                float imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                if (bitmap.getWidth() > screenWidth) {
                    photo = Bitmap.createScaledBitmap(bitmap, screenWidth, (int) (screenWidth / imageRatio), false);
                } else
                    photo = bitmap;
                customSizeView.setBitmap(photo);
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        this.tempLayout = new RelativeLayout(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frame);
        setupSaveDialog();

        this.rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        this.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        frameImage = new ImageView(this);
        frameImage.setImageBitmap(loadAssetBitmap(this, "photoframe/hoarding_0.png"));

        Display display =
                getWindowManager().getDefaultDisplay();
        // Static fields assigned through this; the sizes are in pixels.
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        ((TextView) findViewById(R.id.txt_tit)).setText(getResources().getString(R.string.app_name));

        this.topPanel = new LinearLayout(this);
        ActionBar.LayoutParams linearParams = new ActionBar.LayoutParams(screenWidth, screenWidth);
        this.topPanel.setX(0);
        this.topPanel.setY(screenHeight / 5);
        this.topPanel.setLayoutParams(linearParams);
        this.topPanel.setBackgroundColor(Color.parseColor("#ffffff"));

        this.customSizeView = (ViewCustom) findViewById(R.id.viewcustomsize);
        this.canvasBackground = new LinearLayout(this);
        ActionBar.LayoutParams linearL = new ActionBar.LayoutParams(screenWidth, screenWidth);
        this.canvasBackground.setX(0);
        this.canvasBackground.setY(0);
        this.canvasBackground.setLayoutParams(linearL);
        this.canvasBackground.setBackgroundColor(Color.parseColor("#98cfaf"));
        // The canvas sits one eighth of the screen height down and is forced to a screenWidth
        // square; this is the exact area that save captures.
        this.canvasLayout = (FrameLayout) findViewById(R.id.layout_view);
        this.canvasLayout.setY(screenHeight / 8);
        this.canvasLayout.setX(0);
        this.canvasLayout.getLayoutParams().width = screenWidth;
        this.canvasLayout.getLayoutParams().height = screenWidth;
        // Added before any sticker, so the frame stays underneath them.
        this.canvasLayout.addView(frameImage);

        final HorizontalListView frameList = (HorizontalListView) findViewById(R.id.framehorizontallistview);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameImage.setImageBitmap(loadAssetBitmap(EditFrame.this, "photoframe/hoarding_" + position + ".png"));
            }
        });
        DisplayMetrics metrics1 = getResources().getDisplayMetrics();
        // dpHeight is the screen height in dp, so screenHeight / dpHeight is the density whenever
        // the two height readings agree, and times 70 gives 70dp in pixels. With height 1920 and
        // density 3, y = 1920 - 240 - 210 = 1470, which places the list just above the tool bar.
        float dpHeight = metrics1.heightPixels / metrics1.density;
        frameList.setAdapter(frameAdapter);
        frameList.setBackgroundColor(Color.parseColor("#60f1ecec"));
        frameList.setY((screenHeight - screenHeight / 8) - (screenHeight / dpHeight) * 70);
        final HorizontalListView stickerList = (HorizontalListView) findViewById(R.id.stickershorizontallistview);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addSticker(loadAssetBitmap(EditFrame.this, "stickers/sticker_" + position + ".png"));
            }
        });
        DisplayMetrics metrics2 = getResources().getDisplayMetrics();
        float dpHeight1 = metrics2.heightPixels / metrics2.density;
        stickerList.setAdapter(stickerAdapter);
        stickerList.setBackgroundColor(Color.parseColor("#60f1ecec"));
        // Uses one eighth point five and 75dp instead, and starts hidden until the sticker tool is
        // tapped.
        stickerList.setY((float) (screenHeight - screenHeight / 8.5) - (screenHeight / dpHeight1) * 75);
        stickerList.setVisibility(View.GONE);

        this.toolScroll = new HorizontalScrollView(this);
        this.toolScroll.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        // The tool bar occupies the bottom eighth of the screen, with its scroll bar hidden.
        this.toolScroll.setY(screenHeight - screenHeight / 8);
        this.toolScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout toolLay = new LinearLayout(this);
        toolLay.setOrientation(LinearLayout.HORIZONTAL);
        toolLay.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams paramLeft = new LinearLayout.LayoutParams(screenWidth / 4, screenHeight / 13);
        // Each rotation button is a quarter of the screen wide, so the four x offsets of 0 to 3
        // quarters span the full width.
        LinearLayout.LayoutParams paramRight = new LinearLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The four rotation buttons sit directly in rootLayout, on a row placed like the frame
        // list but with one ninth and 65dp, and stay hidden until the rotate tool is tapped.
        this.rotateLeftButton = new ImageView(this);
        this.rotateLeftButton.setX(0 * screenWidth / 4);
        this.rotateLeftButton.setY((screenHeight - screenHeight / 9) - (screenHeight / dpHeight) * 65);
        this.rotateLeftButton.setLayoutParams(paramRight);
        this.rotateLeftButton.setBackgroundResource(R.drawable.selector_left_90);
        this.rotateLeftButton.setVisibility(View.GONE);
        this.rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The left and right pairs pass -1 and +1 to the same customSizeView method.
                customSizeView.rotateBy90(-1);
            }
        });
        this.moveLeftButton = new ImageView(this);
        this.moveLeftButton.setX(1 * screenWidth / 4);
        this.moveLeftButton.setY((screenHeight - screenHeight / 9) - (screenHeight / dpHeight) * 65);
        this.moveLeftButton.setLayoutParams(paramRight);
        this.moveLeftButton.setBackgroundResource(R.drawable.selector_left);
        this.moveLeftButton.setVisibility(View.GONE);
        this.moveLeftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customSizeView.nudgeRotation(-1);
            }
        });
        this.moveRightButton = new ImageView(this);
        this.moveRightButton.setX(2 * screenWidth / 4);
        this.moveRightButton.setY((screenHeight - screenHeight / 9) - (screenHeight / dpHeight) * 65);
        this.moveRightButton.setLayoutParams(paramRight);
        this.moveRightButton.setBackgroundResource(R.drawable.selector_right);
        this.moveRightButton.setVisibility(View.GONE);
        this.moveRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customSizeView.nudgeRotation(1);
            }
        });
        this.rotateRightButton = new ImageView(this);
        this.rotateRightButton.setX(3 * screenWidth / 4);
        this.rotateRightButton.setY((screenHeight - screenHeight / 9) - (screenHeight / dpHeight) * 65);
        this.rotateRightButton.setLayoutParams(paramRight);
        this.rotateRightButton.setBackgroundResource(R.drawable.selector_right_90);
        this.rotateRightButton.setVisibility(View.GONE);
        this.rotateRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customSizeView.rotateBy90(1);
            }
        });

        // The rotate, frame and sticker handlers each show their own panel and hide the other two,
        // so after any of these taps at most one panel is visible.
        this.rotateToolButton = new ImageView(this);
        this.rotateToolButton.setLayoutParams(new ActionBar.LayoutParams(screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        this.rotateToolButton.setImageResource(R.drawable.selector_rotate);
        this.rotateToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rotateLeftButton.setVisibility(View.VISIBLE);
                moveLeftButton.setVisibility(View.VISIBLE);
                moveRightButton.setVisibility(View.VISIBLE);
                rotateRightButton.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
            }
        });
        this.textToolButton = new ImageView(this);
        this.textToolButton.setLayoutParams(new ActionBar.LayoutParams(screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        this.textToolButton.setImageResource(R.drawable.selector_text);
        this.textToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Started without a result; its output returns through hasPendingText when this
                // screen resumes.
                startActivity(new Intent(EditFrame.this, TextActivity.class));
            }
        });
        this.saveButton = new ImageView(this);
        this.saveButton.setLayoutParams(new ActionBar.LayoutParams(screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        this.saveButton.setImageResource(R.drawable.selector_save_img);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Edit mode is cleared first so the capture shows the item without its edit state;
                // the capture runs here on the main thread, and only the file write moves to the
                // background.
                if (activeItem != null) activeItem.setInEdit(false);
                new SaveTask(captureView(canvasLayout)).execute();
            }
        });
        this.frameToolButton = new ImageView(this);
        this.frameToolButton.setLayoutParams(new ActionBar.LayoutParams(screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        this.frameToolButton.setImageResource(R.drawable.selector_frame);
        this.frameToolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rotateLeftButton.setVisibility(View.GONE);
                moveLeftButton.setVisibility(View.GONE);
                moveRightButton.setVisibility(View.GONE);
                rotateRightButton.setVisibility(View.GONE);
                frameList.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
            }
        });
        this.galleryButton = new ImageView(this);
        this.galleryButton.setLayoutParams(new ActionBar.LayoutParams(screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        this.galleryButton.setImageResource(R.drawable.selector_gallery);
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the branch onActivityResult handles for a picked photo.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });
        this.stickerButton = new ImageView(this);
        this.stickerButton.setLayoutParams(new ActionBar.LayoutParams(screenWidth / 5, ActionBar.LayoutParams.WRAP_CONTENT));
        this.stickerButton.setImageResource(R.drawable.selector_sticker);
        this.stickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stickerList.setVisibility(View.VISIBLE);
                rotateLeftButton.setVisibility(View.GONE);
                moveLeftButton.setVisibility(View.GONE);
                moveRightButton.setVisibility(View.GONE);
                rotateRightButton.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
            }
        });
        this.rootLayout.addView(this.rotateLeftButton);
        this.rootLayout.addView(this.moveLeftButton);
        this.rootLayout.addView(this.moveRightButton);
        this.rootLayout.addView(this.rotateRightButton);

        // There are six buttons, each one fifth of the screen wide, so together they exceed the
        // screen width, which is why they sit in a horizontal scroll view.
        toolLay.addView(this.frameToolButton);
        toolLay.addView(this.galleryButton);
        toolLay.addView(this.stickerButton);
        toolLay.addView(this.rotateToolButton);
        toolLay.addView(this.textToolButton);
        toolLay.addView(this.saveButton);
        this.toolScroll.addView(toolLay);
        this.rootLayout.addView(this.toolScroll);
        // Created at the end of onCreate, but addSticker runs only from clicks and onResume, and
        // both come after onCreate.
        this.items = new ArrayList();
        this.toolHelper = new ViewHelper(this);
        this.toolHelper.setCallback(new ViewHelperCallback() {
            @Override
            public void onItemCreated(View view, String v) {
                // Each view the helper reports is passed to ViewUtil.checkView.
                ViewUtil.checkView(view);
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        // Asks the VM for a collection after the activity is torn down.
        System.gc();
    }

    public void onResume() {
        super.onResume();
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(EditFrame.this);
            if (hasPendingText) {
                // Adds the rendered text image Font_Text.png from appFolder as a new sticker.
                addSticker(BitmapFactory.decodeFile(MyApplication.appFolder + "/" + "Font_Text" + ".png"));
                sp.edit().apply();
            }
            // Cleared after use, so each pending text is added only once; an exception thrown
            // before this line skips it and leaves the flag set.
            hasPendingText = false;
        } catch (Exception e) {
        }
    }

    /**
     * The constructor runs on the calling thread and shows the dialog in its progress state. The
     * background step writes the file. Completion then swaps to the done panel, or, if the write
     * failed, closes the dialog and says so.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {
        /**
         * The canvas capture taken on the main thread and handed to the worker thread.
         */
        Bitmap bitmap;
        String savedPath;

        /**
         * Runs on the worker thread through doInBackground; an empty savedPath marks a failed
         * write.
         */
        protected Void saveImage(Void... params) {
            savedPath = saveBitmap(this.bitmap);
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute, so it can safely touch the dialog and
         * show a Toast.
         */
        protected void showSavedMessage(Void aVoid) {
            super.onPostExecute(aVoid);
            if (savedPath.isEmpty()) {
                EditFrame.this.saveDialog.dismiss();
                Toast.makeText(EditFrame.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the progress panel stays up for 1.5 seconds before the done panel with
            // its button replaces it.
            EditFrame.this.handler.postDelayed(new Runnable() {
                public void run() {
                    EditFrame.this.donePanel.setVisibility(View.VISIBLE);
                    EditFrame.this.progressPanel.setVisibility(View.GONE);
                }
            }, 1500);
        }

        public SaveTask(Bitmap bitmapTemp) {
            this.bitmap = bitmapTemp;
            EditFrame.this.saveDialog.show();
            // Both panels are reset on every save, so a second save starts again in the progress
            // state.
            EditFrame.this.progressPanel.setVisibility(View.VISIBLE);
            EditFrame.this.donePanel.setVisibility(View.GONE);
        }

        protected Void doInBackground(Void... params) {
            return saveImage(params);
        }

        protected void onPostExecute(Void result) {
            showSavedMessage(result);
        }
    }
}
