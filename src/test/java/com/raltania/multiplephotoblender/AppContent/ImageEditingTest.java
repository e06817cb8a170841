/*
 * Robolectric tests that drive ImageEditingActivity only through its views and through shadow
 * APIs. setUp clears the static current layer and Glide's singleton before building a fresh
 * activity, because both outlive a single test. Time moves only when idle advances the paused main
 * looper. assertBackground also sleeps in real time so that the image loader can finish. Layers
 * and stickers share one container, so the tests find new ones as its last child.
 */
package com.raltania.multiplephotoblender.AppContent;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltania.multiplephotoblender.AppContent.Activities.ImageEditingActivity;
import com.raltania.multiplephotoblender.AppContent.StickerViewNew.sticker.views.StickerView;
import com.raltania.multiplephotoblender.AppContent.StickerViewNew.textmodule.TextActivity;
import com.raltania.multiplephotoblender.AppContent.StickerViewNew.textmodule.TextStickerView;
import com.raltania.multiplephotoblender.R;
import com.raltania.multiplephotoblender.SplashExit.activities.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingTest {
    /**
     * The one colour the test photo is filled with; the filter checks compare a layer's middle
     * pixel against it.
     */
    private static final int PHOTO = 0xFF7850C8;
    private ImageEditingActivity activity;
    /**
     * The activity's static sticker container, which holds image layers as well as stickers.
     */
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        ImageEditingActivity.currentLayer = null; // as at a fresh start
        // A fresh process has no loader yet; one kept from an earlier test holds loads whose
        // results were posted to that test's main looper, which is gone.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        activity = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        container = ImageEditingActivity.stickerContainer;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private void idle(long ms) {
        // idleFor advances the paused main looper's clock by ms and runs every task that falls due
        // in that span, such as delayed panel hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int centerPixel(View v) {
        Bitmap b = null;
        for (int pass = 0; pass < 2; pass++) { // the second pass ends any cross-fade the first began
            idle(1000);
            // The view must already have a non-zero size, because createBitmap rejects a width or
            // height of 0.
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
        }
        return middle(b);
    }

    private static int middle(Bitmap b) {
        // Uses integer halves, so a 1080x540 bitmap is sampled at (540, 270).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private int colourOf(int resId) {
        // Reads pixel (0, 0) of the decoded resource, so comparing it with a view's centre assumes
        // the resource is one flat colour.
        return BitmapFactory.decodeResource(activity.getResources(), resId).getPixel(0, 0);
    }

    /** Waits, bounded, for the asynchronous loader to show the resource. */
    private void assertBackground(int resId) throws InterruptedException {
        ImageView background = view(R.id.ivBackgroundImage);
        // Makes at most 50 tries, each idling the looper twice and sleeping 100 ms. A final check
        // follows, and its failure message is the shown colour in hex.
        for (int i = 0; i < 50 && !near(centerPixel(background), colourOf(resId)); i++) {
            Thread.sleep(100);
        }
        int shown = centerPixel(background);
        assertTrue(Integer.toHexString(shown), near(shown, colourOf(resId)));
    }

    /** The loader may show its lossy disk-cached copy, so each channel may be a little off. */
    private static boolean near(int a, int b) {
        // Shifts of 0, 8, 16 and 24 reach blue, green, red and alpha, and the mask drops the sign
        // bits that the arithmetic shift brings in. For example, a red of 120 against 125 differs
        // by 5 and fails.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 4) {
                return false;
            }
        }
        return true;
    }

    private static void touch(View v, int action, float x, float y) {
        // obtain takes the down time, event time, action, x, y and meta state. The event goes
        // straight to this view, so x and y are in the view's own coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Picks a 1000x500 photo from the gallery and returns its new layer. */
    private ImageView addPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding the file gives back exactly the fill colour.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(R.id.ivGallery);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        idle(500); // the user picks after the panels have closed
        // Delivers the file URI as if the user had picked it, which makes the activity add a
        // layer.
        shadowOf(activity).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return (ImageView) container.getChildAt(container.getChildCount() - 1);
    }

    @Test
    public void opensWithFirstBackgroundAndTogglesPanels() throws Exception {
        assertBackground(R.drawable.bg_10);
        click(R.id.ivBackground);
        assertTrue(shown(R.id.backgroundLayout));
        // Opening the sticker panel hides the open background panel, so only one panel shows at a
        // time.
        click(R.id.ivSticker);
        assertFalse(shown(R.id.backgroundLayout));
        assertTrue(shown(R.id.stickerLayout));
        // A second click on the same button closes its panel, which counts as hidden only after
        // the looper idles for 500 ms.
        click(R.id.ivSticker);
        idle(500);
        assertFalse(shown(R.id.stickerLayout));
        click(R.id.ivEffect);
        assertTrue(shown(R.id.filterLayout));
        click(R.id.flMain);
        idle(500);
        assertFalse(shown(R.id.filterLayout));
    }

    @Test
    public void pickedBackgroundIsShown() throws Exception {
        ((GridView) view(R.id.gridBackground)).performItemClick(null, 3, 3);
        // The grid click at position 3, with id 3 and no view, must show bg_3.
        assertBackground(R.drawable.bg_3);
    }

    @Test
    public void galleryPhotoBecomesScaledLayer() throws Exception {
        ImageView layer = addPhoto();
        LayerData data = (LayerData) layer.getTag();
        int width = activity.getResources().getDisplayMetrics().widthPixels; // 1000x500 fit to the screen
        // For example, on a screen 480 px wide the layer would be 480x240.
        assertEquals(width, data.getBitmap().getWidth());
        assertEquals(width / 2, data.getBitmap().getHeight());
        assertEquals(data.getId(), ImageEditingActivity.currentLayer.getId());
        assertTrue(shown(R.id.imageAlphaLayout));
    }

    @Test
    public void opacityPanelEditsTheCurrentLayer() throws Exception {
        click(R.id.ivOpacity);
        // setUp left currentLayer null, so with no layer present the duplicate button must add
        // nothing.
        click(R.id.imageDuplicate); // no layer yet: nothing to duplicate
        assertEquals(0, container.getChildCount());

        ImageView first = addPhoto();
        SeekBar alphaBar = view(R.id.imageAlphaBar);
        SeekBar blurBar = view(R.id.imageSideBlurBar);
        // setProgress notifies the bar's listener, so these values reach the current layer as if
        // the user had dragged the bar.
        alphaBar.setProgress(100);
        blurBar.setProgress(20);
        assertEquals(100, first.getImageAlpha());
        Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
        // A blur of 20 fades the edges: the corner pixel's alpha falls below 20, while the middle
        // keeps an alpha of 255.
        assertTrue(Color.alpha(shown.getPixel(0, 0)) < 20);
        assertEquals(255, Color.alpha(middle(shown)));

        click(R.id.imageDuplicate);
        assertEquals(2, container.getChildCount());
        assertEquals(255, alphaBar.getProgress());

        // Down at (10, 10) and then a move to (40, 50) shift the layer by (30, 40). Touching the
        // layer also makes it current, which sets both bars back to 100 and 20.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 40, 50);
        assertEquals(((LayerData) first.getTag()).getId(), ImageEditingActivity.currentLayer.getId());
        assertEquals(100, alphaBar.getProgress());
        assertEquals(20, blurBar.getProgress());
        assertEquals(30, first.getTranslationX(), 0.01);
        assertEquals(40, first.getTranslationY(), 0.01);

        // Delete removes the current layer, the touched original, and leaves the duplicate.
        click(R.id.imageDelete);
        assertEquals(1, container.getChildCount());
        assertNotEquals(first, container.getChildAt(0));
    }

    @Test
    public void everyFilterChangesTheLayerAndPositionZeroRestoresIt() throws Exception {
        ImageView layer = addPhoto();
        GridView grid = view(R.id.gridfilter);
        for (int i = 0; i <= 16; i++) {
            // i from 0 to 16 gives positions 1 through 16 and then 0. So all 17 filters run, and
            // position 0 comes last, after the layer has already been filtered.
            int position = (i + 1) % 17; // 1..16, then 0
            grid.performItemClick(null, position, position);
            // Two seconds let the filter work and the hiding of the progress overlay finish before
            // the check.
            idle(2000);
            assertFalse(shown(R.id.llProgress));
            int pixel = middle(((BitmapDrawable) layer.getDrawable()).getBitmap());
            // Only position 0 may leave the middle pixel equal to PHOTO; every other filter must
            // change it.
            assertEquals("position " + position, position == 0, pixel == PHOTO);
        }
    }

    @Test
    public void stickerBarsChangeOnlyTheSelectedSticker() {
        GridView grid = view(R.id.gridSticker);
        SeekBar hueBar = view(R.id.stickerHueBar);
        SeekBar alphaBar = view(R.id.stickerAlphaBar);
        // Each grid click adds a sticker as the container's next child and selects it, which shows
        // its border.
        grid.performItemClick(null, 0, 0);
        StickerView first = (StickerView) container.getChildAt(0);
        assertTrue(first.getBorderVisbilty());
        hueBar.setProgress(120);
        grid.performItemClick(null, 1, 1);
        StickerView second = (StickerView) container.getChildAt(1);
        // Alpha 80 goes to the second sticker, which is now selected. The earlier hue of 120 went
        // to the first sticker, which was selected then.
        alphaBar.setProgress(80);

        assertFalse(first.getBorderVisbilty());
        // The hue shift changed the first sticker's colour but left it opaque, while the second
        // sticker has no shift and an alpha of 80.
        assertNotEquals(colourOf(R.drawable.sticker_1), centerPixel(first));
        assertEquals(255, Color.alpha(centerPixel(first)));
        assertEquals(0, second.getHueProg());
        assertEquals(80, Color.alpha(centerPixel(second)));

        // Touching the centre, away from the delete box in the top-left corner, selects the first
        // sticker again and loads its alpha of 255 and hue of 120 into the bars.
        touch(first, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f);
        assertTrue(first.getBorderVisbilty());
        assertFalse(second.getBorderVisbilty());
        assertEquals(255, alphaBar.getProgress());
        assertEquals(120, hueBar.getProgress());
    }

    @Test
    public void typedTextIsShownInTextSticker() {
        click(R.id.ivText);
        // The text button starts the editor for a result; the test runs the editor from that same
        // intent and hands its result back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        TextActivity editor = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        ((EditText) editor.findViewById(R.id.etText)).setText("Hello");
        editor.findViewById(R.id.btnDone).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        TextStickerView sticker = (TextStickerView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("Hello", ((TextView) sticker.getChildAt(0)).getText().toString());
        assertTrue(sticker.getBorderVisbilty());
    }

    @Test
    public void saveWritesPngAnnouncesItAndOpensShare() throws Exception {
        assertBackground(R.drawable.bg_10);
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // mkdirs creates the storage root first, so that createNewFile can succeed.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder goes: the PNG can't be written
        click(R.id.ivSave);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());

        click(R.id.ivSave);
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The centre of the saved picture must match the bg_10 background within the tolerance of
        // near.
        assertTrue(near(colourOf(R.drawable.bg_10), middle(BitmapFactory.decodeFile(files[0].getPath()))));
        // Index 0 is the scan of the new file, so the failed save broadcast nothing before it.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesTheEditor() {
        click(R.id.ivBack);
        assertTrue(activity.isFinishing());
    }
}
