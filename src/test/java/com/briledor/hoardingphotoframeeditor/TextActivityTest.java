/*
 * Tests the text screen, built from the intent the editor's text tool starts. It runs at xhdpi
 * density so sp sizes map to known pixels. Rendering checks draw the preview text view onto white
 * and read pixel colours. bands() finds the rows that hold the glyphs and reports the strongest
 * RGB channel in their top and bottom four rows. This tells flat colour ("RR") from a two-colour
 * mix ("BG"). Fonts are compared by measured text width, and drawables by the resource id
 * Robolectric records for them.
 */
package com.briledor.hoardingphotoframeeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** Text screen (GUIDE 19-23), opened from the editor's text tool. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class TextActivityTest {
  TextActivity a;
  TextView p;
  ImageView one, two;

  <T extends View> T v(int id) { return a.findViewById(id); }

  void open() {
    EditFrame e = Robolectric.buildActivity(EditFrame.class).setup().get();
    // The text tool is found by its drawable's resource id, not by a view id.
    find(e.getWindow().getDecorView()).performClick();
    a = Robolectric.buildActivity(TextActivity.class, shadowOf(e).getNextStartedActivity()).setup().get();
    p = v(R.id.displaymytextview);
    one = v(R.id.singleColoronly);
    two = v(R.id.twoColorMixed);
    ((EditText) v(R.id.mytext)).setText("HH");
  }

  View find(View v) {
    // Searches depth first, parent before children. The first match wins, and null comes back if
    // there is none.
    View f = v instanceof ImageView && res((ImageView) v) == R.drawable.selector_text ? v : null;
    for (int k = 0; f == null && v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++)
      f = find(((ViewGroup) v).getChildAt(k));
    return f;
  }

  /**
   * 0 means the view has no drawable.
   */
  int res(ImageView i) { return i.getDrawable() == null ? 0 : shadowOf(i.getDrawable()).getCreatedFromResId(); }

  /** A toolbar icon shows its own panel only. */
  void panel(int icon, int shown) {
    click(icon);
    for (int id : new int[]{R.id.seekbarnfont, R.id.mixedcolorview, R.id.viewtextsizeandfont})
      assertEquals(id == shown, v(id).isShown());
  }

  void click(int id) { v(id).performClick(); }

  void pick(int g, int i) { ((Gallery) v(g)).performItemClick(null, i, i); }

  void bar(int id, int n) { ((SeekBar) v(id)).setProgress(n); }

  int color(int i) { return Color.parseColor(a.getResources().getStringArray(R.array.colorArray)[i]); }

  void icons(int o, int t, int oc, int tc) {
    assertEquals(o + " " + t, res(one) + " " + res(two));
    assertEquals(tint(oc), one.getColorFilter());
    assertEquals(tint(tc), two.getColorFilter());
  }

  /**
   * Each slot icon is expected to carry the colour at index i as an SRC_ATOP filter.
   */
  ColorFilter tint(int i) { return new PorterDuffColorFilter(color(i), PorterDuff.Mode.SRC_ATOP); }

  void sameFont(TextView t, String f) {
    // Copying the view's paint keeps its size and other settings, so only the typeface differs.
    // Equal widths of "iWm", within 0.01 px, count as the same font.
    Paint m = new Paint(t.getPaint());
    m.setTypeface(Typeface.createFromAsset(a.getAssets(), f));
    assertEquals(m.measureText("iWm"), t.getPaint().measureText("iWm"), 0.01);
  }

  void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  Bitmap draw() {
    // Idle first so pending layout and state changes appear in the drawing.
    idle();
    Bitmap b = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
    new Canvas(b).drawColor(Color.WHITE);
    p.draw(new Canvas(b));
    return b;
  }

  // Main channel (RGB) of the glyphs' top and bottom 4 rows
  String bands() {
    Bitmap b = draw();
    int w = b.getWidth(), top = -1, bot = 0;
    int[] px = new int[w * b.getHeight()];
    b.getPixels(px, 0, w, 0, 0, w, b.getHeight());
    // -1 is opaque white, the background. top is the first row with any other pixel, and bot is
    // the last.
    for (int i = 0; i < px.length; i++) if (px[i] != -1) { if (top < 0) top = i / w; bot = i / w; }
    // The two bands are rows top to top+3 and rows bot-3 to bot.
    return dominant(px, w, top) + dominant(px, w, bot - 3);
  }

  String dominant(int[] px, int w, int y) {
    long[] s = new long[3];
    // c = 0, 1 and 2 shift by 16, 8 and 0, which sums red, green and blue.
    for (int i = y * w; i < (y + 4) * w; i++) for (int c = 0; c < 3; c++) s[c] += px[i] >> 16 - 8 * c & 255;
    // Red must beat both others strictly, and a tie between green and blue goes to B.
    return s[0] > s[1] && s[0] > s[2] ? "R" : s[1] > s[2] ? "G" : "B";
  }

  @Test
  public void typeFontAndAppNameFont() {
    open();
    // The preview shows the typed text with one trailing space.
    assertEquals("HH ", p.getText().toString());
    String[] fonts = a.getResources().getStringArray(R.array.FontFamily);
    sameFont(p, fonts[0]);
    pick(R.id.listfontview, 2);
    sameFont(p, fonts[2]);
    sameFont((TextView) Robolectric.buildActivity(SplashScreenActivity.class).setup().get()
        .findViewById(R.id.splashtext), "Scream Real.ttf");
  }

  @Test
  public void colourSlotsIconsAndMix() {
    open();
    panel(R.id.ic_color, R.id.mixedcolorview);
    assertEquals("RR", bands()); // slots start red (0) and blue (1), flat
    pick(R.id.listColorView, 1);
    assertEquals("BB", bands());
    two.performClick();
    pick(R.id.listColorView, 4); // green into slot 2; mix off stays flat
    assertEquals("BB", bands());
    icons(R.drawable.ic_mix_color_one, R.drawable.ic_mix_color_h_two, 1, 4);
    click(R.id.mixcolorbox);
    assertEquals("BG", bands());
    one.performClick();
    pick(R.id.listColorView, 0);
    assertEquals("RG", bands());
    icons(R.drawable.ic_mix_color_h_one, R.drawable.ic_mix_color_two, 0, 4);
    click(R.id.mixcolorbox);
    assertEquals("RR", bands());
  }

  @Test
  public void sizeOpacityAndShadow() {
    open();
    bar(R.id.fontsize, 40);
    assertEquals(80, p.getTextSize(), 0.01); // 40sp at xhdpi
    panel(R.id.ic_color, R.id.mixedcolorview);
    bar(R.id.colormixseek, 50);
    // Progress 50 gives alpha 0.5.
    assertEquals(0.5f, p.getAlpha(), 0.001);
    panel(R.id.ic_shadowXY, R.id.viewtextsizeandfont);
    bar(R.id.textshadowY, 100);
    bar(R.id.textshadowX, 37);
    assertEquals(color(20), p.getShadowColor());
    assertNotNull(p.getPaint().getShader());
    pick(R.id.fontlistview, 3);
    // Picking entry 3 drops the shader. The shadow then takes colour 3 while the text keeps colour
    // 0.
    assertNull(p.getPaint().getShader());
    assertEquals(color(3), p.getShadowColor());
    assertEquals(color(0), p.getCurrentTextColor());
    assertEquals("20.0 -3.0 -3.0", p.getShadowRadius() + " " + p.getShadowDx() + " " + p.getShadowDy());
    panel(R.id.ic_font, R.id.seekbarnfont);
  }

  @Test
  public void saveWritesPngTellsEditorCloses() throws Exception {
    open();
    MyApplication.appFolder.mkdirs();
    // Drawn before saving, as the expected content of the PNG.
    Bitmap want = draw();
    click(R.id.ic_text_save);
    // Set at once by the click, before the screen finishes.
    assertTrue(EditFrame.hasPendingText);
    // Polls up to 250 × 20 ms, about 5 s, idling each round until the screen is finishing.
    for (int k = 0; k < 250 && !a.isFinishing(); k++, Thread.sleep(20)) idle();
    assertTrue(a.isFinishing());
    // sameAs needs the same size, config and pixels.
    assertTrue(want.sameAs(BitmapFactory.decodeStream(new FileInputStream(new File(MyApplication.appFolder, "Font_Text.png")))));
  }
}
