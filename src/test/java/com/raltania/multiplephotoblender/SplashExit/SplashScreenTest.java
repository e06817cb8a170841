/*
 * Robolectric tests that drive the splash screen from launch to exit against a local HTTP server,
 * which is started once for the class on loopback port 8765 and serves JSON from stubs/applist.
 * Each test first empties SharedState's static lists and links, then launch() builds
 * SecondSplashActivity, fires the connectivity broadcast and waits for the loader threads before
 * running what they posted. Buttons are pressed through click(), which returns the intent the
 * press started, or null, so tests can check intents, toasts and what the loaders left in
 * SharedState. Offline cases remove the active network info after or before launching, and the
 * exit flow feeds ExitActivity's result code back into the splash activity.
 */
package com.raltania.multiplephotoblender.SplashExit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltania.multiplephotoblender.AppContent.Activities.ImageEditingActivity;
import com.raltania.multiplephotoblender.R;
import com.raltania.multiplephotoblender.SplashExit.activities.ExitActivity;
import com.raltania.multiplephotoblender.SplashExit.activities.MyCreationActivity;
import com.raltania.multiplephotoblender.SplashExit.activities.SecondSplashActivity;
import com.raltania.multiplephotoblender.SplashExit.activities.WebActivity;
import com.raltania.multiplephotoblender.SplashExit.model.AppItem;
import com.raltania.multiplephotoblender.SplashExit.utils.SharedState;
import com.sun.net.httpserver.HttpServer;

import applistserver.AppListServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private static final String NO_NET = "Please Check Internet Connenction";
    /**
     * Shared by every test in the class; it is created in startServer and closed in stopServer.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Data files are found relative to the working directory, and creating the server throws
        // if the port is already bound.
        server = AppListServer.start(8765, new File("stubs/applist"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    // SharedState's statics outlive each test
    @Before
    public void resetState() {
        // Fresh lists mean a test sees only what its own launch loaded, and null links let the
        // link-less branches be reached.
        SharedState.splashApps = new ArrayList<>();
        SharedState.exitApps = new ArrayList<>();
        SharedState.acLink = SharedState.privacyLink = null;
    }

    private static void goOffline() {
        // With no active network info, ConnectivityManager reports that the device has no
        // connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    // delivers the connectivity broadcast as a device does, then runs what the loader threads post
    private static SecondSplashActivity launch() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the broadcast is sent.
        SecondSplashActivity activity = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast delivery and anything it queued on the main thread before the wait
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls every 20 ms, at most 250 times (about 5 s), while any live thread's description
        // contains AppListLoader; past that, the test goes on with whatever has been posted.
        for (int i = 0; i < 250 && Thread.getAllStackTraces().keySet().toString().contains("AppListLoader"); i++) {
            Thread.sleep(20);
        }
        // Runs the view updates the loader threads posted while the loop above was waiting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Takes and consumes the next started intent; a press that started nothing gives null,
        // which the toast checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Integer colour(View view) {
        // Pixel (1,1) of the background bitmap serves as a fingerprint of which background an item
        // shows; a background that is not a BitmapDrawable throws here.
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void launchShowsNameButtonsAndFetchedLists() throws Exception {
        SecondSplashActivity activity = launch();
        assertEquals("Multiple Photo Blender", ((TextView) activity.findViewById(R.id.txt_app_name)).getText().toString());
        for (int id : new int[] {R.id.iv_start, R.id.iv_share, R.id.iv_rate, R.id.iv_privacy, R.id.iv_more, R.id.iv_creation}) {
            assertTrue(((TextView) activity.findViewById(id)).getText().length() > 0);
        }
        ViewGroup list = activity.findViewById(R.id.rv_splash_apps);
        ArrayList<Integer> colours = new ArrayList<>();
        for (int id : new int[] {R.mipmap.applist_bg_1, R.mipmap.applist_bg_2, R.mipmap.applist_bg_3, R.mipmap.applist_bg_4}) {
            colours.add(BitmapFactory.decodeResource(activity.getResources(), id).getPixel(1, 1));
        }
        // The cycle may start at any of the four backgrounds; for example, with first = 2, items
        // 0..4 must show backgrounds 2, 3, 0, 1, 2, from (2+i) % 4.
        int first = colours.indexOf(colour(list.getChildAt(0)));
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
            assertEquals(colours.get((first + i) % 4), colour(list.getChildAt(i)));
        }
        // The TreeSet sorts the names, so this check does not depend on the order the server sent
        // them in.
        assertEquals("[Dual Exposure, Mirror Frames, Neon Text, Pixel Sketch, Sky Collage]", names.toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The exit list is fetched during the same launch, before ExitActivity is ever opened.
        assertEquals(3, SharedState.exitApps.size());
    }

    @Test
    public void offlineListAndLinksComeFromStoredJson() throws Exception {
        launch();
        // After the online launch, resetState empties the statics, so the five items and the
        // privacy link seen offline must come from what the app kept from that first fetch.
        resetState();
        goOffline();
        SecondSplashActivity activity = launch();
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.rv_splash_apps)).getChildCount());
        assertEquals("https://apps.example.com/privacy", SharedState.privacyLink);
    }

    @Test
    public void tappingAnAppOpensItsLink() throws Exception {
        SecondSplashActivity activity = launch();
        View item = ((ViewGroup) activity.findViewById(R.id.rv_splash_apps)).getChildAt(2);
        // The view at index 2 and SharedState's entry at index 2 must describe the same app,
        // matched by name, before tapping it.
        AppItem app = SharedState.splashApps.get(2);
        assertEquals(app.name, ((TextView) item).getText().toString());
        item.performClick();
        assertEquals(Uri.parse(app.link), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void startOpensEditor() throws Exception {
        assertEquals(ImageEditingActivity.class.getName(), click(launch(), R.id.iv_start).getComponent().getClassName());
    }

    @Test
    public void shareSendsBannerThroughChooserWithContentUri() throws Exception {
        SecondSplashActivity activity = launch();
        // The chooser intent carries the share intent under EXTRA_INTENT, and the shared URI is
        // inside that one.
        Uri uri = ((Intent) click(activity, R.id.iv_share).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File banner = new File(activity.getExternalCacheDir(), "image.png");
        // The banner's absolute path starts with a slash, so the expected URI is the authority
        // followed directly by that path.
        assertEquals(Uri.parse("content://com.raltania.multiplephotoblender.provider" + banner), uri);
        assertTrue(banner.length() > 0);
    }

    @Test
    public void rateOpensStoreOrToastsWithoutOne() throws Exception {
        SecondSplashActivity activity = launch();
        assertEquals(Uri.parse("market://details?id=com.raltania.multiplephotoblender"), click(activity, R.id.iv_rate).getData());
        // From here on, starting an intent that no activity resolves fails, so the second tap
        // finds no store and must toast instead of starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(activity, R.id.iv_rate));
        assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensReceivedLinkOrToastsOffline() throws Exception {
        SecondSplashActivity activity = launch();
        // The WebActivity is built from the exact intent the privacy tap started, so the URL it
        // loads is the one passed along.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, click(activity, R.id.iv_privacy)).setup().get();
        // The WebView is expected to be the activity's only content view, set as the first child
        // of the content root.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://apps.example.com/privacy", shadowOf(view).getLastLoadedUrl());
        // Going offline after launch leaves privacyLink set, so the toast below comes from the
        // connectivity check alone.
        goOffline();
        assertNull(click(activity, R.id.iv_privacy));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensAcLinkOrToastsWithoutOne() throws Exception {
        SecondSplashActivity activity = launch();
        assertEquals(Uri.parse("https://apps.example.com/developer/skylight"), click(activity, R.id.iv_more).getData());
        // With acLink cleared after launch, the more-apps tap must start nothing and toast
        // instead.
        SharedState.acLink = null;
        assertNull(click(activity, R.id.iv_more));
        assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreationsListsSavedImages() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Multiple Photo Blender");
        // Writes two 8x8 PNGs into the folder before launching, so the creations screen has
        // exactly two files to list.
        dir.mkdirs();
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Intent started = click(launch(), R.id.iv_creation);
        ViewGroup list = Robolectric.buildActivity(MyCreationActivity.class, started).setup().get().findViewById(R.id.rv_creations);
        assertEquals(2, list.getChildCount());
        // A drawable on the second item shows that the saved file was actually loaded, not just
        // counted.
        assertNotNull(((ImageView) list.getChildAt(1)).getDrawable());
    }

    @Test
    public void backAsksToExitYesClosesNoReturns() throws Exception {
        SecondSplashActivity activity = launch();
        activity.onBackPressed();
        // Back does not finish the splash directly; it starts ExitActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // No is tried first, because after Yes the splash is already finishing and No could no
        // longer be told apart.
        for (int answer : new int[] {R.id.btn_no, R.id.btn_yes}) {
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started.intent).setup().get();
            assertEquals(3, ((ViewGroup) exit.findViewById(R.id.rv_exit_apps)).getChildCount());
            exit.findViewById(answer).performClick();
            assertTrue(exit.isFinishing());
            // Hands the exit's result code to the splash activity, as a device does when an
            // activity started for result finishes.
            shadowOf(activity).receiveResult(started.intent, shadowOf(exit).getResultCode(), null);
            assertEquals(answer == R.id.btn_yes, activity.isFinishing());
        }
    }
}
