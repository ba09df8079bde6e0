/*
 * Tests the exit screen, BackActivity, which lists other apps fetched from a local HTTP server
 * whose base URL comes from CallAPI.BASE_PROPERTY. The list is cached as JSON under exit_json,
 * with its fetch time under time_of_get_app_EXIT. setUp() starts the server and empties both
 * entries, so every test starts uncached. The tests cover served icons and links, when the cache
 * is used or refetched, failed and empty answers, and ending through Yes and the thanks dialog.
 */
package com.ellelia.audio_video_mixer_cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.ellelia.audio_video_mixer_cutter.SplashExitActivity.BackActivity;
import com.ellelia.audio_video_mixer_cutter.SplashExitActivity.MainActivity;
import com.ellelia.audio_video_mixer_cutter.gallery.GalleryActivityNew;
import com.ellelia.audio_video_mixer_cutter.gcm_notification.PreferencesUtils;
import com.ellelia.audio_video_mixer_cutter.util.CallAPI;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.Device;
import device.DeviceRunner;
import moreapps.MoreAppsServer;

@RunWith(DeviceRunner.class)
public class ExitScreenTest {

    /**
     * A one-app list in the JSON shape the screen reads: a data array of name, link and icon.
     */
    static final String CACHED = "{\"data\":[{\"application_name\":\"Cached App\",\"application_link\":\"market://c\",\"icon\":\"c.png\"}]}";
    Device device;
    HttpServer server;
    PreferencesUtils pref;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        // Port 0 makes the server pick a free port, which is read back for the base URL.
        server = MoreAppsServer.start(0, "stubs/moreapps/apps.properties");
        // The app's calls go to this server only while this property is set.
        System.setProperty(CallAPI.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        pref = PreferencesUtils.getInstance(device.app);
        // Both cache entries start empty.
        cache("", "");
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keeps later tests from reaching this
        // server.
        server.stop(0);
        System.clearProperty(CallAPI.BASE_PROPERTY);
    }

    /**
     * Native graphics gives the decoded PNGs and the drawn logos pixel values that can be
     * compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backFromStartShowsServerAppsAndYesEndsThroughAdAndThanks() throws Exception {
        device.launch();
        device.settle();
        device.top().onBackPressed(); // leave the gallery
        device.settle();
        BackActivity back = (BackActivity) device.top();
        GridView grid = (GridView) back.findViewById(R.id.gvAppList);
        assertEquals(3, grid.getCount());
        assertNotNull(Device.findText(grid, "Slideshow Maker"));
        assertNotNull(Device.findText(grid, "Ringtone Cutter"));
        for (int i = 0; i < 3; i++) { // the launcher icon shows until the served one is in
            // Icons load in the background, so the test waits up to 30,000 for the logo's drawn
            // centre pixel to match the centre of served icon i + 1.
            int served = centre(BitmapFactory.decodeFile("stubs/moreapps/images/app" + (i + 1) + ".png"));
            ImageView logo = (ImageView) grid.getChildAt(i).findViewById(R.id.imglogo);
            device.runUntil(() -> centre(drawn(logo)) == served, 30_000);
        }

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        device.settle();
        // device.elsewhere holds the Intents that leave the app; clicking the second app must open
        // its store page.
        Intent link = device.elsewhere.get(0);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ellelia.voice_recorder"), link.getData());

        back.onBackPressed(); // ignored
        device.settle();
        // Back is ignored: the exit screen stays on top.
        assertEquals(back, device.top());

        back.findViewById(R.id.btnYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        thanks.findViewById(R.id.ok).performClick();
        device.settle();
        // OK in the thanks dialog ends the exit screen and leaves no activity.
        assertTrue(back.isDestroyed());
        assertNull(device.top());
    }

    @Test
    public void cacheIsUsedUnderSixHoursOrOfflineElseFetched() throws Exception {
        String fresh = ago(5);
        // A 5-hour-old cache is shown as is, and the unchanged time proves nothing was fetched.
        assertEquals(1, open(CACHED, fresh).getCount());
        assertEquals(fresh, pref.getPrefString("time_of_get_app_EXIT")); // no call was made

        ConnectivityManager cm = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network even a 7-hour-old cache is shown; the network is restored
        // afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNotNull(Device.findText(open(CACHED, ago(7)), "Cached App"));
        shadowOf(cm).setActiveNetworkInfo(online);

        String stale = ago(6);
        // At 6 hours the cache counts as stale, so the served list replaces it and the fetch time
        // is updated.
        GridView grid = open(CACHED, stale);
        assertNotNull(Device.findText(grid, "Voice Recorder"));
        assertNull(Device.findText(grid, "Cached App"));
        assertTrue(pref.getPrefString("exit_json").contains("Voice Recorder"));
        assertNotEquals(stale, pref.getPrefString("time_of_get_app_EXIT"));
    }

    @Test
    public void failedCallLeavesScreenUsable() throws Exception {
        server.stop(0);
        // With the server down the grid is empty and nothing is cached.
        assertEquals(0, open("", "").getCount());
        assertEquals("", pref.getPrefString("exit_json"));
        // No returns to the gallery, with MainActivity still at the bottom of the stack.
        device.top().findViewById(R.id.btnNo).performClick();
        device.settle();
        assertTrue(device.activities().get(0) instanceof MainActivity);
        assertTrue(device.top() instanceof GalleryActivityNew);
    }

    @Test
    public void emptyAnswerIsAskedForOnce() throws Exception {
        server.stop(0);
        AtomicInteger calls = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers 200 with no body (-1) and counts the requests; an empty answer must be requested
        // only once.
        server.createContext("/", ex -> { calls.incrementAndGet(); ex.sendResponseHeaders(200, -1); ex.close(); });
        server.start();
        System.setProperty(CallAPI.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        assertEquals(0, open("", "").getCount());
        assertEquals(1, calls.get());
    }

    @Test
    public void yesBeforeTheAdHasLoadedStillThanks() throws Exception {
        open(CACHED, ago(1));
        BackActivity back = (BackActivity) device.top();
        // Swaps in an ad that is created but never loaded, so Yes must still show the thanks
        // dialog.
        ReflectionHelpers.setField(back, "mInterstitialAdMob", new InterstitialAd(back)); // requested, not loaded yet
        back.findViewById(R.id.btnYes).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Bitmap drawn(ImageView view) {
        // Draws the view into a bitmap of its own size, so its pixels show what is on screen.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private void cache(String json, String time) {
        pref.setPrefString("exit_json", json);
        pref.setPrefString("time_of_get_app_EXIT", time);
    }

    private static String ago(int hours) {
        // Subtracts the hours from now and formats the result as dd-MM-yyyy HH:mm:ss, the form
        // stored in time_of_get_app_EXIT.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, -hours);
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(cal.getTime());
    }

    /** Opens a new exit screen over a finished earlier one, with the given cache; returns its grid. */
    private GridView open(String json, String time) throws InterruptedException {
        // The previous screen is finished first, so the new one becomes the top activity.
        if (device.top() != null) {
            device.top().finish();
        }
        cache(json, time);
        // The Intent needs NEW_TASK because it is started from the application context rather than
        // an activity.
        device.app.startActivity(new Intent(device.app, BackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        device.settle();
        return (GridView) device.top().findViewById(R.id.gvAppList);
    }
}
