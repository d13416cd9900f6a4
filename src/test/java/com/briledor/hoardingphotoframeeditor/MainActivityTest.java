/*
 * Tests the main screen's list of saved pictures and its buttons under Robolectric. It uses real
 * files in MyApplication.appFolder and Robolectric's shadows for the content resolver, dialogs,
 * toasts and started intents. Each test starts with the folder emptied, creates the files it
 * needs, then builds the activity with start(). Started activities are taken one at a time with
 * next(), so the order of clicks decides which intent each call returns.
 */
package com.briledor.hoardingphotoframeeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.*;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final File DIR = MyApplication.appFolder;
    static final String READ = Manifest.permission.READ_MEDIA_IMAGES;
    ActivityController<MainActivity> ctl;
    MainActivity act;
    RecyclerView rv;

    @Before
    public void clean() {
        DIR.mkdirs();
        // listFiles returns null for a folder that cannot be listed, so mkdirs runs first. delete
        // only removes empty subfolders, and the one subfolder the tests create, e.jpg, is empty.
        for (File f : DIR.listFiles()) f.delete();
    }

    /** A noisy w x 40 JPEG, or -w zero bytes. */
    static File file(String name, int w) throws Exception {
        File f = new File(DIR, name);
        try (OutputStream o = new FileOutputStream(f)) {
            // A negative w gives a file of exactly -w bytes; for example -1024 writes 1024 zero
            // bytes. This lets a size boundary be hit exactly.
            if (w < 0) o.write(new byte[-w]);
            else {
                Bitmap b = Bitmap.createBitmap(w, 40, Bitmap.Config.ARGB_8888);
                // Seeding with w makes the noise the same on every run. OR-ing in 0xff000000 makes
                // each pixel opaque, and random noise compresses poorly.
                Random r = new Random(w);
                for (int x = 0; x < w * 40; x++) b.setPixel(x % w, x / w, r.nextInt() | 0xff000000);
                b.compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
        }
        return f;
    }

    void start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        act = ctl.get();
        rv = act.findViewById(R.id.mypicshow);
        // Idle so work posted during setup has run before the list is read.
        idle();
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, which
     * would throw here.
     */
    View item(int i) { return rv.findViewHolderForAdapterPosition(i).itemView; }
    String name(int i) { return item(i).<TextView>findViewById(R.id.c_textview).getText().toString(); }
    void click(int i, int id) { item(i).findViewById(id).performClick(); idle(); }
    int count() { return rv.getAdapter().getItemCount(); }
    boolean shown() { return act.findViewById(R.id.mypicview).getVisibility() == View.VISIBLE; }
    Intent next() { return shadowOf(act).getNextStartedActivity(); }

    static void sent(Intent i, Uri u) {
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("image/jpeg", i.getType());
        assertEquals(u, i.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void listsBigJpgsAndRescansOnResume() throws Exception {
        start();
        assertFalse(shown());
        // These fix the listing rule the asserts require. a.jpg and the 1025-byte f.jpg.old
        // appear. The 1024-byte c.jpg, the JPEG named d.png and the directory e.jpg do not.
        file("a.jpg", 90); file("c.jpg", -1024); file("f.jpg.old", -1025); file("d.png", 90);
        new File(DIR, "e.jpg").mkdir();
        // The files are added after start, so only the pause and resume can make them appear.
        ctl.pause().resume();
        idle();
        assertTrue(shown());
        assertEquals(2, count());
        // Compared as a set because the test does not fix the listing order.
        assertEquals(Set.of("a.jpg", "f.jpg.old"), Set.of(name(0), name(1)));
        ImageView thumb = item(name(0).equals("a.jpg") ? 0 : 1).findViewById(R.id.c_myImage);
        assertEquals(act.getResources().getDisplayMetrics().widthPixels / 2, thumb.getLayoutParams().width);
        // The thumbnail is set later, so the loop idles and sleeps up to 200 × 20 ms, about 4 s.
        for (int i = 0; i < 200 && thumb.getDrawable() == null; i++) { idle(); Thread.sleep(20); }
        assertNotNull(thumb.getDrawable());
    }

    @Test
    public void deleteAsksThenRemovesMediaStoreRowAndItem() throws Exception {
        file("a.jpg", 90); file("b.jpg", 120);
        // Robolectric's fake MediaStore can't delete by selection: with none, deletes answer 1.
        ShadowContentResolver.registerProviderInternal("media", null);
        start();
        List<ShadowContentResolver.DeleteStatement> dels = shadowOf(act.getContentResolver()).getDeleteStatements();
        click(0, R.id.c_delete);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure to Delete ?", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling keeps both items, issues no delete, shows no toast and leaves the list
        // visible.
        assertTrue(count() == 2 && dels.isEmpty() && ShadowToast.getLatestToast() == null && shown());
        for (int n = 1; n >= 0; n--) {
            // Taken before the delete, since item 0 is a different file afterwards.
            String path = new File(DIR, name(0)).getCanonicalPath();
            click(0, R.id.c_delete);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // Deletes are recorded in order, so the first pass checks index 0 and the second
            // checks index 1.
            ShadowContentResolver.DeleteStatement del = dels.get(1 - n);
            assertEquals(MediaStore.Files.getContentUri("external"), del.getUri());
            // The row is chosen by canonical file path, passed as the first selection argument.
            assertEquals(path, del.getSelectionArgs()[0]);
            assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
            assertEquals(n, count());
            // The list hides once the last item is gone.
            assertEquals(n > 0, shown());
        }
        assertEquals(2, dels.size());
    }

    @Test
    public void sharesAndSetsAs() throws Exception {
        Uri uri = Uri.fromFile(file("a.jpg", 90));
        start();
        click(0, R.id.c_share);
        sent(next(), uri);
        click(0, R.id.c_wallpaper);
        Intent i = next();
        // Set As goes through a chooser titled "Set As" that wraps an ACTION_ATTACH_DATA intent on
        // the file's URI.
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals("Set As", i.getStringExtra(Intent.EXTRA_TITLE));
        i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, i.getAction());
        assertEquals(uri, i.getData());
    }

    /** Taps v: only the permission is asked; grants it and taps again. */
    void askedThenGranted(View v) {
        // The first tap must only start the permission request, checked by its action and
        // requested list, with nothing started after it.
        v.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        assertArrayEquals(new String[] {READ}, shadowOf(act).getLastRequestedPermission().requestedPermissions);
        assertNull(next());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        v.performClick();
    }

    @Test
    public void photoTapOpensShareScreenWithThatPhoto() throws Exception {
        file("a.jpg", 90); file("b.jpg", 120);
        start();
        String name = name(1);
        askedThenGranted(item(1));
        Intent i = next();
        assertEquals(MyImageShareActivity.class.getName(), i.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(MyImageShareActivity.class, i).setup().get();
        ImageView img = s.findViewById(R.id.share_image);
        // The shown bitmap's width, 90 or 120, identifies which of the two files was opened.
        assertEquals(name.equals("a.jpg") ? 90 : 120, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        s.findViewById(R.id.share_button).performClick();
        sent(shadowOf(s).getNextStartedActivity(), Uri.fromFile(new File(DIR, name)));
    }

    @Test
    public void newFrameOpensEditor() {
        start();
        askedThenGranted(act.findViewById(R.id.nextpage));
        assertEquals(EditFrame.class.getName(), next().getComponent().getClassName());
    }

    /** What the rate button and the exit dialog's Rate each start. */
    List<String> rate(Dialog d) {
        List<String> out = new ArrayList<>();
        // Each button is clicked in turn. Its started intent is recorded as "action data", or null
        // when nothing started.
        for (View v : new View[] {act.findViewById(R.id.gotorate), d.findViewById(R.id.rate)}) {
            v.performClick();
            Intent i = next();
            out.add(i == null ? null : i.getAction() + " " + i.getData());
        }
        return out;
    }

    @Test
    public void rateOpensStoreOnlyWhenOnline() {
        start();
        act.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        String id = "details?id=" + act.getPackageName();
        // By default both buttons open the store's market: URI.
        assertEquals(Collections.nCopies(2, "android.intent.action.VIEW market://" + id), rate(d));
        // No app handles market:, only the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + id));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ri.activityInfo.name = "web";
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(web, ri);
        // checkActivities(true) makes Robolectric refuse to start any intent that no activity
        // resolves. So the market: intent fails, and the asserts require the web address to be
        // used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(Collections.nCopies(2, web.getAction() + " " + web.getData()), rate(d));
        // With no active network, neither button starts anything.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(Collections.nCopies(2, null), rate(d));
    }

    @Test
    public void backShowsExitDialog() {
        start();
        act.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        // Back on the exit dialog does not dismiss it.
        d.onBackPressed();
        assertTrue(d.isShowing());
        d.findViewById(R.id.cancel).performClick();
        // Cancel closes the dialog without finishing the screen.
        assertFalse(d.isShowing() || act.isFinishing());
        act.onBackPressed();
        assertTrue(d.isShowing());
        d.findViewById(R.id.exit).performClick();
        assertTrue(act.isFinishing());
    }
}
