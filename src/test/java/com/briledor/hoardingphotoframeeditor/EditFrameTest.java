/*
 * Exercises the photo-frame editor under Robolectric, reaching it the way a user does: by tapping
 * the new-frame button on the main screen. Helpers read private fields by reflection and click
 * toolbar entries by position. They send touch events to the canvas layout at points computed from
 * each sticker's bitmap and matrix. As the tests use them, tool positions are 0 frames, 1 photo
 * pick, 2 stickers, 3 rotate, 4 text and 5 save. EditFrame's static activeItem and hasPendingText
 * outlive a test, so setUp resets them first.
 */
package com.briledor.hoardingphotoframeeditor;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.ImageView;
import java.io.*;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import styleables.ImagePathHolder;

@RunWith(RobolectricTestRunner.class)
public class EditFrameTest {
	ActivityController<EditFrame> c;
	EditFrame a;
	ViewGroup cv;
	int w;

	@Before
	public void setUp() {
		EditFrame.activeItem = null;
		EditFrame.hasPendingText = false;
		MyApplication.appFolder.mkdirs();
		// Granted before the main screen is built so the new-frame tap starts the editor at once
		// instead of asking for permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		m.findViewById(R.id.nextpage).performClick();
		c = Robolectric.buildActivity(EditFrame.class, shadowOf(m).getNextStartedActivity()).setup();
		a = c.get();
		idle();
		cv = v(R.id.layout_view);
		// The screen width also sets the size of the saved image, which the save test expects to
		// be w by w.
		w = EditFrame.screenWidth;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getDeclaredField only finds fields declared on the object's own runtime class, not inherited
	 * ones. A missing name throws NoSuchFieldException.
	 */
	static Object f(Object o, String n) throws Exception {
		java.lang.reflect.Field x = o.getClass().getDeclaredField(n);
		x.setAccessible(true);
		return x.get(o);
	}

	void tool(int i) {
		((ViewGroup) a.toolScroll.getChildAt(0)).getChildAt(i).performClick();
	}

	<T extends View> T v(int id) {
		return a.findViewById(id);
	}

	// down, move, up on the canvas (one point: a tap)
	void drag(float[] p, float... q) {
		// Action codes come from i * 2 % 3: 0 is DOWN at p, then 2 is MOVE and 4 % 3 = 1 is UP,
		// both at q. With no q given, every event is at p, which makes a tap.
		if (q.length == 0) q = p;
		for (int i = 0; i < 3; i++) {
			float[] z = i == 0 ? p : q;
			MotionEvent e = MotionEvent.obtain(0, 0, i * 2 % 3, z[0], z[1], 0);
			cv.dispatchTouchEvent(e);
		}
		// Idle so work posted by the touch handlers has run before the caller checks state.
		idle();
	}

	// a point of a sticker's bitmap (fractions of its size) on the canvas
	static float[] at(Object s, float fx, float fy) throws Exception {
		// Scales the fractions by the bitmap size and maps them through the sticker's matrix. So
		// (.5, .5) is the centre and (1, 1) the bottom-right corner, wherever the sticker has been
		// moved or turned.
		Bitmap b = (Bitmap) f(s, "bitmap");
		float[] p = {fx * b.getWidth(), fy * b.getHeight()};
		((Matrix) f(s, "matrix")).mapPoints(p);
		return p;
	}

	// one event with a pointer at each (x, y) pair
	static MotionEvent ev(int action, float... xy) {
		// An odd count of coordinates drops the last one. Pointer ids run 0 to n-1 in the given
		// order.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	String next() {
		// getNextStartedActivity removes the intent it returns. So each started activity is seen
		// once, and later calls give the next one or null.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	List<?> items() throws Exception {
		return (List<?>) f(a, "items");
	}

	// edit flags of the stickers, e.g. "010"
	String edit() throws Exception {
		String s = "";
		// One character per item in list order, 1 where inEdit is true. An empty list gives an
		// empty string.
		for (Object o : items()) s += (Boolean) f(o, "inEdit") ? 1 : 0;
		return s;
	}

	Bitmap asset(String n) {
		return EditFrame.loadAssetBitmap(a, n);
	}

	static File png(String n, int x, int y) throws Exception {
		File f = new File(MyApplication.appFolder, n);
		try (OutputStream o = new FileOutputStream(f)) {
			// The bitmap is newly created and fully transparent, so only its size matters to the
			// tests.
			Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	static Bitmap shown(View v) {
		// Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
		return ((android.graphics.drawable.BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	void stick(int i) {
		((HorizontalListView) v(R.id.stickershorizontallistview)).performItemClick(null, i, 0);
		idle();
	}

	@Test
	public void frames() throws Exception {
		// Child 1 of the canvas layout is the frame image.
		View frame = cv.getChildAt(1);
		assertTrue(shown(frame).sameAs(asset("photoframe/hoarding_0.png")));
		tool(3);
		tool(0);
		HorizontalListView list = v(R.id.framehorizontallistview);
		assertEquals(VISIBLE, list.getVisibility());
		assertEquals(40, list.getAdapter().getCount());
		Bitmap last = asset("photoframe/hoarding_39.png");
		// The adapter's item view for position 39 holds an ImageView whose id equals that
		// position.
		assertTrue(shown(list.getAdapter().getView(39, null, list).findViewById(39)).sameAs(last));
		list.performItemClick(null, 39, 0);
		assertTrue(shown(frame).sameAs(last));
	}

	@Test
	public void photoScaledToWidthIfWider() throws Exception {
		tool(1);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The photo pick is started for a result with request code 1, and the ACTION_PICK intent
		// is wrapped in its EXTRA_INTENT.
		assertEquals(1, r.requestCode);
		Intent pick = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		ViewCustom v = v(R.id.viewcustomsize);
		// Each row is input width, input height, expected width, expected height. A 2w by w image
		// is scaled to w by w/2, keeping its aspect ratio. A w/2 by 30 image, narrower than the
		// screen, is kept as is.
		for (int[] s : new int[][]{{2 * w, w, w, w / 2}, {w / 2, 30, w / 2, 30}}) {
			Uri u = Uri.fromFile(png("pick.png", s[0], s[1]));
			// -1 is RESULT_OK, and the returned data carries a file URI.
			shadowOf(a).receiveResult(r.intent, -1, new Intent().setData(u));
			assertEquals(s[2], v.bitmap.getWidth());
			assertEquals(s[3], v.bitmap.getHeight());
		}
		Bitmap b = v.bitmap;
		// 0 is RESULT_CANCELED with no data, which must leave the same bitmap instance in place.
		shadowOf(a).receiveResult(r.intent, 0, null);
		assertSame(b, v.bitmap);
		// a file that is no image keeps the photo
		File bad = new File(MyApplication.appFolder, "bad.png");
		try (Writer o = new FileWriter(bad)) {
			o.write("x");
		}
		shadowOf(a).receiveResult(r.intent, -1, new Intent().setData(Uri.fromFile(bad)));
		assertSame(b, v.bitmap);
	}

	@Test
	public void rotateAndDrag() throws Exception {
		ViewCustom v = v(R.id.viewcustomsize);
		tool(3);
		assertEquals(GONE, v(R.id.framehorizontallistview).getVisibility());
		int[] turn = {-90, -2, 2, 90};
		for (int i = 0; i < 4; i++) { // left 90, left 2, right 2, right 90
			// Children 4 to 7 of the root layout are the four rotate buttons, and each must be
			// visible once the rotate tool is open.
			View x = ((ViewGroup) v(R.id.root_layout)).getChildAt(4 + i);
			assertEquals(VISIBLE, x.getVisibility());
			int r = v.rotation;
			x.performClick();
			assertEquals(r + turn[i], v.rotation);
		}
		// a touch beside the sticker reaches the photo, ends edit mode
		stick(0);
		// The move from (10, 20) to (40, 30) shifts the photo by (30, 10), matching the asserted
		// offsets from a start of zero.
		drag(new float[]{10, 20}, 40, 30);
		assertEquals(30f, f(v, "offsetX"));
		assertEquals(10f, f(v, "offsetY"));
		assertEquals("0", edit());
		// two fingers, the first lifts, the second drags on from where it is
		v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
		// 1 << 8 puts pointer index 1 into the action's index bits, so this reports the second
		// pointer going down.
		v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 100, 300, 300));
		// With no index bits set, pointer index 0, the first finger, lifts.
		v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_UP, 100, 100, 300, 300));
		// The remaining pointer moves by (2, 3) from its own last position (300, 300). So the
		// offsets grow to (32, 13) instead of jumping by the gap between the fingers.
		v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 302, 303));
		assertEquals(32f, f(v, "offsetX"));
		assertEquals(13f, f(v, "offsetY"));
	}

	@Test
	public void stickersOneInEdit() throws Exception {
		HorizontalListView list = v(R.id.stickershorizontallistview);
		tool(2);
		assertEquals(VISIBLE, list.getVisibility());
		// Of the 60 stickers, the test adds the first and the last.
		assertEquals(60, list.getAdapter().getCount());
		int n = cv.getChildCount();
		stick(0);
		stick(59);
		Object s1 = items().get(0), s2 = items().get(1);
		assertTrue(((Bitmap) f(s2, "bitmap")).sameAs(asset("stickers/sticker_59.png")));
		assertSame(s2, EditFrame.activeItem);
		assertEquals("01", edit());
		// Each added sticker also adds one child view to the canvas layout.
		assertEquals(n + 2, cv.getChildCount());
		// turn handle: a quarter turn round the centre to half the distance
		float[] m = at(s2, .5f, .5f), q = {m[0] - w / 8, m[1] + w / 8};
		drag(at(s2, 1, 1), q);
		assertArrayEquals(q, at(s2, 1, 1), .5f);
		drag(m, m[0], m[1] + w / 3);
		assertArrayEquals(new float[]{m[0], m[1] + w / 3}, at(s2, .5f, .5f), .5f);
		// A tap at 20% height inside the other sticker selects it and takes the first sticker out
		// of edit mode.
		drag(at(s1, .5f, .2f));
		assertSame(s1, EditFrame.activeItem);
		assertEquals("10", edit());
		// The top-right corner of the sticker in edit mode duplicates it. The result is a third
		// item, in edit mode, that shares the same bitmap object.
		drag(at(s1, 1, 0));
		assertEquals("001", edit());
		Object s3 = items().get(2);
		assertSame(f(s1, "bitmap"), f(s3, "bitmap"));
		assertEquals(n + 3, cv.getChildCount());
		// The top-left corner of the sticker in edit mode removes it from both the layout and the
		// item list.
		drag(at(s3, 0, 0));
		assertEquals(n + 2, cv.getChildCount());
		assertNull(((View) s3).getParent());
		assertEquals(List.of(s1, s2), items());
		// out of edit mode the delete corner only selects
		drag(at(s1, 0, 0));
		assertEquals("10", edit());
	}

	@Test
	public void textOnce() throws Exception {
		tool(4);
		assertEquals(TextActivity.class.getName(), next());
		// Writes the file the editor takes on resume when hasPendingText is set: a 120 by 40
		// Font_Text.png in the app folder.
		png("Font_Text.png", 120, 40);
		EditFrame.hasPendingText = true;
		c.pause().resume();
		assertEquals(1, items().size());
		assertEquals(120, ((Bitmap) f(EditFrame.activeItem, "bitmap")).getWidth());
		assertEquals("1", edit());
		// A second resume adds nothing, so the pending text is taken only once.
		c.pause().resume();
		assertEquals(1, items().size());
	}

	@Test
	public void save() throws Exception {
		stick(0);
		// The save dialog is a private field, read first so its panels can be checked while a save
		// runs.
		Dialog d = (Dialog) f(a, "saveDialog");
		// a write that fails closes the dialog, says so and opens nothing
		File dir = MyApplication.appFolder, away = new File(dir + "~");
		// Puts a plain file in place of the app folder so that writing into it fails. The real
		// folder is restored after the attempt.
		assertTrue(dir.renameTo(away) && dir.createNewFile());
		// Runs AsyncTask background work on the calling thread, so the failed save completes
		// within tool(5) and the idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		tool(5);
		idle();
		assertTrue(dir.delete() && away.renameTo(dir));
		assertFalse(d.isShowing());
		assertEquals(a.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
		// Even after 1500 ms, the delay after which a successful save switches panels, nothing is
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(next());
		ExecutorService ex = Executors.newSingleThreadExecutor();
		// A separate thread now runs the save, so the dialog can be checked while the work is
		// still in progress.
		ShadowPausedAsyncTask.overrideExecutor(ex);
		View p1 = d.findViewById(R.id.lin1), p2 = d.findViewById(R.id.lin2);
		tool(5);
		// Edit mode is cleared before the capture, so the edit controls are not drawn into the
		// saved image.
		assertEquals("0", edit());
		assertTrue(d.isShowing());
		assertEquals(VISIBLE, p1.getVisibility());
		assertEquals(GONE, p2.getVisibility());
		ex.shutdown();
		// Waits for the background save, and the idle after it runs the main-thread completion.
		assertTrue(ex.awaitTermination(30, TimeUnit.SECONDS));
		idle();
		File file = new File(ImagePathHolder.path);
		assertEquals(MyApplication.appFolder, file.getParentFile());
		assertTrue(file.getName().matches(a.getString(R.string.savepicname) + "\\d+\\.jpg"));
		BitmapFactory.Options o = new BitmapFactory.Options();
		Bitmap s = BitmapFactory.decodeFile(file.getPath(), o), now = EditFrame.captureView(cv);
		assertEquals("image/jpeg", o.outMimeType);
		assertEquals(w + "x" + w, s.getWidth() + "x" + s.getHeight());
		// the JPEG matches the canvas as it is now (no edit controls), give or take JPEG noise
		int bad = 0;
		for (int i = 0; i < w * w; i++) {
			int p = s.getPixel(i % w, i / w), q = now.getPixel(i % w, i / w), e = 0;
			// k = 0, 8 and 16 pick blue, green and red, summing their absolute differences. For
			// 0xFF102030 against 0xFF0F2232 that is 2 + 2 + 1 = 5, far under the 200 that marks a
			// pixel bad.
			for (int k = 0; k < 24; k += 8) e += Math.abs((p >> k & 255) - (q >> k & 255));
			if (e > 200) bad++;
		}
		// Fewer than 50 bad pixels are allowed over the whole w by w image.
		assertTrue(bad < 50);
		assertEquals(GONE, p2.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// After 1500 ms the dialog switches from the first panel to the second, which holds the
		// save button.
		assertEquals(VISIBLE, p2.getVisibility());
		assertEquals(GONE, p1.getVisibility());
		d.findViewById(R.id.btnSave).performClick();
		// The click itself starts nothing; the share screen only starts once the looper runs.
		assertNull(next());
		idle();
		assertFalse(d.isShowing());
		assertEquals(MyImageShareActivity.class.getName(), next());
	}
}
