/*
 * Runs the photo blending editor screen: photos picked from the gallery become movable image
 * layers over a chosen background, alongside stickers and text items, and the composed frame can
 * be saved as a PNG and handed to the share screen. Bottom-bar clicks go through onClick, which
 * opens one tool panel at a time (opacity and blur, backgrounds, effects, stickers) or starts the
 * gallery picker or text editor, whose results come back through onActivityResult. Image layers
 * are tracked by the static currentLayer plus a LayerData snapshot in each view's tag, and each
 * layer edit walks stickerContainer and matches views by id. Stickers are targeted differently:
 * the hue and alpha bars change whichever StickerView has its border visible, so
 * hideStickerBorders runs before a new item becomes the target. setupViews must run from onCreate
 * before any click, since it fills the id lists and binds the view fields the handlers use.
 */
package com.raltania.multiplephotoblender.AppContent.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltania.multiplephotoblender.AppContent.BitmapLoader;
import com.raltania.multiplephotoblender.AppContent.LayerData;
import com.raltania.multiplephotoblender.AppContent.listeners.LayerTouchListener;
import com.raltania.multiplephotoblender.AppContent.StickerViewNew.sticker.views.StickerInfo;
import com.raltania.multiplephotoblender.AppContent.StickerViewNew.sticker.views.StickerView;
import com.raltania.multiplephotoblender.AppContent.StickerViewNew.textmodule.TextActivity;
import com.raltania.multiplephotoblender.AppContent.StickerViewNew.textmodule.TextInfo;
import com.raltania.multiplephotoblender.AppContent.StickerViewNew.textmodule.TextStickerView;
import com.raltania.multiplephotoblender.AppContent.adapters.BackgroundAdapter;
import com.raltania.multiplephotoblender.AppContent.adapters.FilterAdapter;
import com.raltania.multiplephotoblender.AppContent.adapters.StickerAdapter;
import com.raltania.multiplephotoblender.R;
import com.raltania.multiplephotoblender.SplashExit.utils.SharedState;
import com.raltania.multiplephotoblender.SplashExit.activities.ShareActivity;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Parent of every image layer, sticker and text item this screen adds. It is static so the
     * static helpers hideStickerBorders and syncSeekBars can reach it, and it stays null until
     * setupViews binds it, so those helpers must not run earlier.
     */
    public static FrameLayout stickerContainer ;
    /**
     * Drawable ids for the sticker grid; the grid position a user taps is used directly as an
     * index into this list.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>() ;
    /**
     * Background drawable ids; index 0 is shown as the default background in setupViews.
     */
    private ArrayList<Integer> backgroundIds = new ArrayList<>() ;
    /**
     * One thumbnail per effects grid position; its size sets how many positions the switch in
     * setupFilters can receive.
     */
    private ArrayList<Integer> filterIds = new ArrayList<>() ;

    private LinearLayout stickerLayout ;
    private LinearLayout backgroundLayout ;
    private LinearLayout filterLayout ;
    private LinearLayout alphaLayout ;

    private GridView stickerGrid ;
    private GridView backgroundGrid ;
    private GridView filterGrid ;

    private FrameLayout listContainer ;
    private ImageView backgroundImage ;
    private FrameLayout mainLayout ;

    /**
     * The image layer that the opacity, blur, effects, duplicate and delete tools act on. addLayer
     * points it at the newest layer, and it is null until the first photo is added. Each view's
     * tag holds a separate LayerData snapshot, so views are linked to this object only through
     * equal ids.
     */
    public static LayerData currentLayer ;
    private ImageView deleteButton ;
    private ImageView duplicateButton ;
    /**
     * Both layer bars are static so the static syncSeekBars can set them without an instance.
     */
    public static SeekBar alphaBar ;
    public static SeekBar blurBar ;

    /**
     * These two bars act on stickers, not image layers; they are bound in setupStickers.
     */
    private SeekBar stickerHueBar ;
    private SeekBar stickerAlphaBar ;
    /**
     * Last sticker or text view that reported a touch-down; comparing against it stops a repeat
     * touch on the same item from resetting the bars.
     */
    private View selectedView ;

    /**
     * Shown while an effect is pending and hidden by the delayed filter pass.
     */
    private CardView progressCard ;
    /**
     * Mutable copy handed to the filter so the layer's stored original is not the bitmap being
     * processed.
     */
    private Bitmap workingBitmap ;
    private Bitmap resultBitmap ;
    /**
     * Only read by the selection log line in the effects click handler.
     */
    private int filterIndex ;

    /**
     * Set by effects position 0, read and then reset to false by the delayed filter pass.
     */
    private boolean showOriginal = false ;

    // Native code used by the photo filter library
    static {
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_editing);
        // Binds views and listeners; onClick and the grid handlers depend on the fields set here.
        setupViews() ;
    }

    /**
     * Draws the layout's current on-screen state into a new ARGB_8888 bitmap of the same size. The
     * layout must already be measured: a zero width or height makes Bitmap.createBitmap throw.
     */
    private Bitmap captureLayout(FrameLayout layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap ;
    }
    /**
     * Adds a bitmap as a new image layer, makes it the current layer and opens the opacity panel
     * for it. Called for gallery picks and for duplicates.
     */
    private void addLayer( Bitmap bitmap ) {

        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        // A fixed 200 dp square centred in the container; on a screen with density 3.0 that is 600
        // by 600 pixels.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(dpToPx(this,200), dpToPx(this,200), Gravity.CENTER));
        // Every layer edit finds its view only by comparing this id with currentLayer's id, so
        // each layer gets an id that no other view has.
        int layerId = View.generateViewId() ;
        imageView.setId(layerId);
        imageView.setOnTouchListener(new LayerTouchListener());
        // Both bitmap slots start as the same object: the second is the filtered image and is
        // replaced by filters, while the first stays the base for later filters and duplicates.
        // Blur starts at 1, the lowest radius blurBar hands out, and alpha at 255, fully opaque.
        currentLayer = new LayerData(layerId , bitmap , bitmap , 1 , 255);
        // At first the tag and currentLayer are the same object; alpha, blur and filter edits
        // later replace the tag with fresh snapshots.
        imageView.setTag(currentLayer);
        stickerContainer.addView(imageView);

        // Setting the bars fires their change listeners, which re-apply this layer's alpha and
        // blur to the new view, so currentLayer and the view must exist first.
        syncSeekBars() ;
        alphaLayout.setVisibility(View.VISIBLE);
        // The panel container slides up to reveal the opacity panel, while the other three panels
        // are hidden with no animation.
        listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));

        backgroundLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);

        highlightIcon(R.id.ivOpacity);
    }
    /**
     * Tints all seven toolbar icons white, then tints only the given icon with the accent colour.
     * The last lookup casts to ImageView, so the id must belong to an ImageView in this layout.
     */
    private void highlightIcon(int id)
    {
        ((ImageView)findViewById(R.id.ivSave)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.ivBackground)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.ivGallery)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.ivOpacity)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.ivEffect)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.ivSticker)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.ivText)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView)findViewById(id)).setColorFilter(getResources().getColor(R.color.colorAccent));
    }
    /**
     * Writes the bitmap as PNG into a folder named after the app under external storage. It also
     * records the path in SharedState.imagePath before writing. The file name has second
     * resolution, so two saves in the same second share one name. It returns whether the file was
     * written; a failure is shown to the user.
     */
    private boolean saveBitmap(Bitmap imageBitmap) {
        // The folder sits directly under the external storage root and is named after the app;
        // mkdirs does nothing when it already exists.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
        myDir.mkdirs();
        // The pattern yields the year, month and day, an underscore, then hours, minutes and
        // seconds, all zero-padded digits.
        String fname = "Blender_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        File file = new File(myDir, fname);

        SharedState.imagePath = file.getAbsolutePath();
        // Try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true ;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_LONG).show();
            return false ;
        }
    }

    /**
     * Turns off the selection border on every sticker and text view in the container. Because the
     * sticker bars only edit StickerViews whose border is visible, this also clears which sticker
     * those bars target.
     */
    public static void hideStickerBorders()
    {
        int childCount = stickerContainer.getChildCount() ;

        for( int c = 0 ; c < childCount ; c++)
        {
            View view = stickerContainer.getChildAt(c) ;

            // The two checks are separate ifs, so a view matching both types gets both calls.
            if( view instanceof TextStickerView)
            {
                ( (TextStickerView) view).setBorderVisibility(false);
            }
            if( view instanceof StickerView) {
                ( (StickerView) view).setBorderVisibility(false);
            }
        }
    }
    /**
     * Copies the current layer's alpha and blur into the bars. Requires currentLayer and both bars
     * to be non-null; any change in progress fires the bar listeners, which write the values back
     * onto the layer's view.
     */
    public static void syncSeekBars() {

        alphaBar.setProgress(currentLayer.getAlpha());
        blurBar.setProgress(currentLayer.getBlur());
    }
    /**
     * Binds the screen in dependency order: backgrounds first because the default background is
     * read from backgroundIds, then the containers, then the tool panels.
     */
    private void setupViews() {
        ( (TextView)findViewById(R.id.tvEditingTitle)).setTypeface(SharedState.getTypeface(this));
        setupBackgrounds();
        mainLayout = ( FrameLayout ) findViewById(R.id.flMain) ;
        // The main area spans the full screen width and the screen height divided by 1.2; a 1080
        // by 1920 screen gives 1080 by 1600.
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels ,(int)(getResources().getDisplayMetrics().heightPixels/1.2), Gravity.CENTER));
        backgroundImage = ( ImageView ) findViewById(R.id.ivBackgroundImage) ;

        // Index 0 holds bg_10, so that is the background shown on entry.
        Glide.with(this).load(backgroundIds.get(0)).into(backgroundImage);

        stickerContainer = (FrameLayout) findViewById(R.id.flSticker) ;

        // Given the same size as mainLayout, so layers, stickers and text share the main area's
        // bounds.
        stickerContainer.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels ,(int)(getResources().getDisplayMetrics().heightPixels/1.2), Gravity.CENTER));
        listContainer = ( FrameLayout ) findViewById(R.id.flListContainer) ;

        setupAlphaAndBlur() ;

        setupFilters() ;

        setupStickers();

    }

    /**
     * Builds the effects grid. Grid position i selects the filter. Position 0 restores the
     * original, positions 1..15 use mono to crimson, and position 16 uses warm. The 17 thumbnail
     * entries must stay in step with the cases in the switch.
     */
    private void setupFilters() {
        // The progress card is bound here because only the effects handler uses it.
        progressCard = (CardView) findViewById(R.id.llProgress) ;
        filterLayout = (LinearLayout) findViewById(R.id.filterLayout) ;
        ( (TextView)findViewById(R.id.filterTitle)).setTypeface(SharedState.getTypeface(this));
        filterGrid = (GridView) findViewById(R.id.gridfilter) ;
        // Clearing first keeps the list at exactly 17 entries if setup runs again.
        filterIds.clear();
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);
        filterIds.add(R.mipmap.theme_thumb);

        filterGrid.setAdapter(new FilterAdapter(this,filterIds));

        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The card appears at once and is hidden by the delayed pass two seconds later.
                progressCard.setVisibility(View.VISIBLE);

                // Only known filter positions are logged
                logSelection:
                {
                    switch (i)
                    {
                        case 0:
                        {
                            // Only the flag is set; filterProcessor keeps its previous value, but
                            // the delayed pass checks the flag before using it.
                            showOriginal = true ;
                            break;
                        }
                        case 1:
                        {
                            filterProcessor = FilterPack.getMonoFilter(getApplicationContext());
                            break;
                        }
                        case 2:
                        {
                            filterProcessor = FilterPack.getSepiaFilter(getApplicationContext());
                            break;
                        }
                        case 3:
                        {
                            filterProcessor = FilterPack.getCoolBlueFilter(getApplicationContext());
                            break;
                        }
                        case 4:
                        {
                            filterProcessor = FilterPack.getVividFilter(getApplicationContext());
                            break;
                        }
                        case 5:
                        {
                            filterProcessor = FilterPack.getFadedFilter(getApplicationContext());
                            break;
                        }
                        case 6:
                        {
                            filterProcessor = FilterPack.getBrightFilter(getApplicationContext());
                            break;
                        }
                        case 7:
                        {
                            filterProcessor = FilterPack.getNoirFilter(getApplicationContext());
                            break;
                        }
                        case 8:
                        {
                            filterProcessor = FilterPack.getRoseFilter(getApplicationContext());
                            break;
                        }
                        case 9:
                        {
                            filterProcessor = FilterPack.getLimeFilter(getApplicationContext());
                            break;
                        }
                        case 10:
                        {
                            filterProcessor = FilterPack.getDuskPurpleFilter(getApplicationContext());
                            break;
                        }
                        case 11:
                        {
                            filterProcessor = FilterPack.getGoldenFilter(getApplicationContext());
                            break;
                        }
                        case 12:
                        {
                            filterProcessor = FilterPack.getHighContrastFilter(getApplicationContext());
                            break;
                        }
                        case 13:
                        {
                            filterProcessor = FilterPack.getTealFilter(getApplicationContext());
                            break;
                        }
                        case 14:
                        {
                            filterProcessor = FilterPack.getMutedFilter(getApplicationContext());
                            break;
                        }
                        case 15:
                        {
                            filterProcessor = FilterPack.getCrimsonFilter(getApplicationContext());
                            break;
                        }
                        case 16:
                        {
                            filterProcessor = FilterPack.getWarmFilter(getApplicationContext());
                            break;
                        }
                        default:
                            // Leaving the labelled block skips the log and changes neither the
                            // filter nor the flag, yet the delayed pass below still runs.
                            break logSelection;
                    }
                    Log.i( "" , "onItemClick: " + filterIndex);
                }
                // Runs on the UI thread after 2000 ms and reads filterProcessor and showOriginal
                // when it runs, not when it was posted. Picking position 3 and then position 5
                // within two seconds makes both passes apply the position 5 filter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = stickerContainer.getChildCount() ;
                        for( int v = 0 ; v < childCount ; v++)
                        {
                            View child = stickerContainer.getChildAt(v) ;

                            if(child instanceof  ImageView )
                            {
                                // Every ImageView child is expected to carry a LayerData tag; the
                                // current layer is found by id, not by view identity.
                                if( ((LayerData)child.getTag()).getId() == currentLayer.getId())
                                {

                                    if( showOriginal )
                                    {
                                        // The original is shown as is, with no copy, since nothing
                                        // processes it.
                                        resultBitmap = currentLayer.getOriginalBitmap() ;
                                    }
                                    else
                                    {

                                        // Each effect starts from the original bitmap, so picking
                                        // sepia after mono gives plain sepia, not sepia on top of
                                        // mono.
                                        resultBitmap = currentLayer.getOriginalBitmap() ;
                                        workingBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                        resultBitmap = filterProcessor.processFilter(workingBitmap) ;
                                    }

                                    ((ImageView)child).setImageBitmap(blurEdges(resultBitmap,currentLayer.getBlur()));
                                    ((ImageView)child).setAlpha(currentLayer.getAlpha());
                                    // The view shows the filtered image with its edges faded, but
                                    // the stored bitmap is the unfaded filtered result, so the
                                    // blur bar later fades from this base and the fade is never
                                    // applied twice.
                                    currentLayer.setBitmap(resultBitmap);
                                    // The tag gets a new snapshot so it carries the filtered
                                    // bitmap along with the layer's current blur and alpha.
                                    child.setTag(new LayerData(currentLayer.getId(),currentLayer.getOriginalBitmap(),currentLayer.getBitmap() ,currentLayer.getBlur() , currentLayer.getAlpha()));
                                }
                            }
                        }
                        // Resetting here means position 0 affects only the single pass that
                        // follows it.
                        showOriginal = false ;
                        progressCard.setVisibility(View.GONE);
                    }
                },2000);
            }
        });
    }
    /**
     * The last filter picked in the effects grid; shared between the click handler and the delayed
     * pass that applies it.
     */
    Filter filterProcessor ;
    /**
     * Binds the image layer panel: the alpha bar, the edge-blur bar, and the duplicate and delete
     * buttons, all acting on currentLayer.
     */
    private void setupAlphaAndBlur()
    {
        alphaLayout = ( LinearLayout ) findViewById(R.id.imageAlphaLayout) ;
        ( (TextView) findViewById(R.id.imageAlphaTitle)).setTypeface(SharedState.getTypeface(this));
        alphaBar = ( SeekBar ) findViewById(R.id.imageAlphaBar) ;
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Scans every child for the ImageView whose tag id equals the current layer's id;
                // stickers and text views are skipped by the type check.
                int childCount = stickerContainer.getChildCount() ;
                for( int v = 0 ; v < childCount ; v++)
                {
                    View child = stickerContainer.getChildAt(v) ;
                    if( child instanceof ImageView )
                    {
                        if( ((LayerData)child.getTag()).getId() == currentLayer.getId() )
                        {
                            ImageView imageView = (ImageView) child ;
                            // ImageView.setAlpha(int) takes an image alpha from 0, transparent, to
                            // 255, opaque.
                            imageView.setAlpha(Math.abs(i));
                            currentLayer.setAlpha(i);
                            // The value is stored on currentLayer and in a new tag snapshot so
                            // later filter and blur passes reuse it.
                            child.setTag(new LayerData(currentLayer.getId(),currentLayer.getOriginalBitmap(),currentLayer.getBitmap() , currentLayer.getBlur() , currentLayer.getAlpha() ));

                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        blurBar = ( SeekBar ) findViewById(R.id.imageSideBlurBar) ;
        blurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Works the same way as the alpha bar, but redraws the layer's bitmap through
                // blurEdges.
                int childCount = stickerContainer.getChildCount() ;
                for( int v = 0 ; v < childCount ; v++)
                {
                    View child = stickerContainer.getChildAt(v) ;
                    if( child instanceof ImageView)
                    {
                        if( ((LayerData)child.getTag()).getId() == currentLayer.getId())
                        {
                            ((ImageView)child).setImageBitmap(blurEdges(currentLayer.getBitmap() , (i == 0 ) ? 1 : i ));
                            // A bar value of 0 becomes radius 1 both for the fade drawn above and
                            // for the stored value, since BlurMaskFilter needs a radius above
                            // zero. The fade is always drawn from getBitmap(), the filtered but
                            // unfaded image, so moving from 30 back to 5 really narrows the fade.
                            currentLayer.setBlur((i == 0 ) ? 1 : i);
                            child.setTag(new LayerData(currentLayer.getId(),currentLayer.getOriginalBitmap(),currentLayer.getBitmap() , currentLayer.getBlur() , currentLayer.getAlpha()) );
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        duplicateButton = (ImageView) findViewById(R.id.imageDuplicate) ;
        deleteButton = (ImageView) findViewById(R.id.imageDelete) ;

        duplicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The duplicate is built from the original bitmap. It carries no filter, blur or
                // alpha from the source layer and gets its own id. Before any layer exists there
                // is nothing to duplicate.
                if( currentLayer != null )
                {
                    addLayer(currentLayer.getOriginalBitmap());
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the view matching the current layer. currentLayer itself is left
                // pointing at that layer's data, so later slider or effect changes match no child
                // and change nothing on screen.
                int childCount = stickerContainer.getChildCount() ;
                for( int v = 0 ; v < childCount ; v++)
                {
                    View child = stickerContainer.getChildAt(v) ;

                    if( child instanceof ImageView )
                    {

                        if( ((LayerData)child.getTag()).getId() == currentLayer.getId())
                        {
                            stickerContainer.removeView(child);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the background list and grid; tapping a thumbnail replaces the image behind all
     * layers.
     */
    private void setupBackgrounds() {

        backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout) ;
        ( (TextView)findViewById(R.id.backgroundTitle)).setTypeface(SharedState.getTypeface(this));
        backgroundGrid = (GridView) findViewById(R.id.gridBackground) ;
        backgroundIds.clear();
        // bg_10 is placed first on purpose of the list order, which makes it the default
        // background in setupViews.
        backgroundIds.add(R.drawable.bg_10);
        backgroundIds.add(R.drawable.bg_1);
        backgroundIds.add(R.drawable.bg_2);
        backgroundIds.add(R.drawable.bg_3);
        backgroundIds.add(R.drawable.bg_4);
        backgroundIds.add(R.drawable.bg_5);
        backgroundIds.add(R.drawable.bg_6);
        backgroundIds.add(R.drawable.bg_7);
        backgroundIds.add(R.drawable.bg_8);
        backgroundIds.add(R.drawable.bg_9);
        backgroundIds.add(R.drawable.bg_11);
        backgroundIds.add(R.drawable.bg_12);
        backgroundIds.add(R.drawable.bg_13);
        backgroundIds.add(R.drawable.bg_14);
        backgroundIds.add(R.drawable.bg_15);
        backgroundIds.add(R.drawable.bg_16);
        backgroundIds.add(R.drawable.bg_17);
        backgroundIds.add(R.drawable.bg_18);
        backgroundIds.add(R.drawable.bg_19);
        backgroundIds.add(R.drawable.bg_20);

        // The adapter gets the same list, so grid position i shows backgroundIds.get(i) and the
        // click handler can index it directly.
        backgroundGrid.setAdapter(new BackgroundAdapter(this,backgroundIds));

        backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Glide loads the drawable into the existing background view, replacing the
                // previous one.
                Glide.with(ImageEditingActivity.this).load(backgroundIds.get(i)).into(backgroundImage);
            }
        });
    }

    /**
     * Fills the sticker grid and wires the sticker hue and alpha bars.
     */
    private void setupStickers() {
        stickerLayout = (LinearLayout) findViewById(R.id.stickerLayout) ;
        ( (TextView)findViewById(R.id.stickerTitle)).setTypeface(SharedState.getTypeface(this));
        stickerGrid = (GridView) findViewById(R.id.gridSticker) ;
        stickerIds.clear();
        stickerIds.add(R.drawable.sticker_1);
        stickerIds.add(R.drawable.sticker_2);
        stickerIds.add(R.drawable.sticker_3);
        stickerIds.add(R.drawable.sticker_4);
        stickerIds.add(R.drawable.sticker_5);
        stickerIds.add(R.drawable.sticker_6);
        stickerIds.add(R.drawable.sticker_7);
        stickerIds.add(R.drawable.sticker_8);
        stickerIds.add(R.drawable.sticker_9);
        stickerIds.add(R.drawable.sticker_10);
        stickerIds.add(R.drawable.sticker_11);
        stickerIds.add(R.drawable.sticker_12);
        stickerIds.add(R.drawable.sticker_13);
        stickerIds.add(R.drawable.sticker_14);
        stickerIds.add(R.drawable.sticker_15);
        stickerIds.add(R.drawable.sticker_16);
        stickerIds.add(R.drawable.sticker_17);
        stickerIds.add(R.drawable.sticker_18);
        stickerIds.add(R.drawable.sticker_19);
        stickerIds.add(R.drawable.sticker_20);
        stickerIds.add(R.drawable.sticker_21);
        stickerIds.add(R.drawable.sticker_22);
        stickerIds.add(R.drawable.sticker_23);
        stickerIds.add(R.drawable.sticker_24);
        stickerIds.add(R.drawable.sticker_25);
        stickerIds.add(R.drawable.sticker_26);
        stickerIds.add(R.drawable.sticker_27);
        stickerIds.add(R.drawable.sticker_28);
        stickerIds.add(R.drawable.sticker_29);
        stickerIds.add(R.drawable.sticker_30);
        stickerIds.add(R.drawable.sticker_31);
        stickerIds.add(R.drawable.sticker_32);
        stickerIds.add(R.drawable.sticker_33);
        stickerIds.add(R.drawable.sticker_34);
        stickerIds.add(R.drawable.sticker_35);
        stickerIds.add(R.drawable.sticker_36);
        stickerGrid.setAdapter(new StickerAdapter(this,stickerIds));

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Clears every border first so the sticker added below is the only one the hue and
                // alpha bars act on.
                hideStickerBorders();

                StickerInfo componentInfo = new StickerInfo() ;
                // Centres a 140 dp square in the container: with a 1080-pixel-wide container and
                // density 3.0, x is 540 minus 210, so 330, and the sticker spans 330 to 750.
                componentInfo.setX(stickerContainer.getWidth()/2 - dpToPx(ImageEditingActivity.this,70));
                componentInfo.setY(stickerContainer.getHeight()/2 - dpToPx(ImageEditingActivity.this,70));
                componentInfo.setWidth(dpToPx(ImageEditingActivity.this,140));
                componentInfo.setHeight(dpToPx(ImageEditingActivity.this,140));
                componentInfo.setRotation(0.0f);
                componentInfo.setResId(stickerIds.get(i));
                componentInfo.setType( "STICKER");

                StickerView stickerView = new StickerView(ImageEditingActivity.this);
                stickerView.setComponentInfo(componentInfo);

                // Added to the container before the listener and border are set; the container is
                // the only place these views are tracked.
                stickerContainer.addView(stickerView);

                stickerView.setStickerViewListener( new StickerView.StickerViewListener()
                {
                    @Override
                    public void onDelete() {

                    }

                    @Override
                    public void onTouchDown(View view) {
                        // Only a touch on a different item resets the borders and reloads the
                        // bars, so repeated touches on one sticker keep its settings.
                        if( view != selectedView)
                        {
                            hideStickerBorders();
                            selectedView = view ;
                            if( selectedView instanceof StickerView )
                            {
                                // setProgress fires the bar listeners, which apply the value only
                                // to StickerViews whose border is visible at that moment.
                                stickerAlphaBar.setProgress(( (StickerView)selectedView).getAlphaProg());
                                stickerHueBar.setProgress(((StickerView)selectedView).getHueProg());
                            }
                        }

                    }

                    @Override
                    public void onEdit(View view, String type) {

                    }

                    @Override
                    public void onTouchUp(View view) {

                    }
                });
                // A visible border makes this sticker the target of the hue and alpha bars.
                stickerView.setBorderVisibility(true);
            }
        });
        stickerHueBar = ( SeekBar ) findViewById(R.id.stickerHueBar) ;
        stickerHueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Applies the hue to every StickerView whose border is visible; with none visible
                // the bar changes nothing, and with several they all change together.
                int childCount = stickerContainer.getChildCount() ;

                for( int c = 0 ; c < childCount ; c++)
                {
                    View view = stickerContainer.getChildAt(c) ;

                    if( view instanceof StickerView)
                    {
                        if( ((StickerView)view).getBorderVisbilty())
                        {
                            ((StickerView)view).setHueProg(i);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same targeting as the hue bar, but it sets the sticker's alpha.
        stickerAlphaBar = ( SeekBar) findViewById(R.id.stickerAlphaBar) ;
        stickerAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int childCount = stickerContainer.getChildCount() ;

                for( int c = 0 ; c < childCount ; c++)
                {
                    View view = stickerContainer.getChildAt(c) ;

                    if( view instanceof StickerView)
                    {
                        if( ((StickerView)view).getBorderVisbilty())
                        {
                            ((StickerView)view).setAlphaProg(i);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }
    /**
     * Starts the text editor with defaults for a new, empty text item; the result comes back to
     * onActivityResult with request code 222.
     */
    private void openTextEditor()
    {
        Intent intent = new Intent( this,TextActivity.class);

        Bundle bundle = new Bundle() ;
        // Centres a 200 dp box in the container: half the container size minus 100 dp in each
        // direction.
        bundle.putInt("X", stickerContainer.getWidth()/2 - dpToPx(this,100));
        bundle.putInt("Y", stickerContainer.getHeight()/2 - dpToPx(this,100));
        bundle.putInt("wi", dpToPx(this,200));
        bundle.putInt("he", dpToPx(this,200));
        // Keys and defaults here match the keys onActivityResult reads back to build the TextInfo.
        bundle.putString("text", "");
        bundle.putString("fontName", "");
        bundle.putInt("tColor", Color.WHITE);
        bundle.putInt("tAlpha", 100);
        bundle.putInt("shadowColor", Color.BLACK);
        bundle.putInt("shadowProg", 5);
        bundle.putInt("bgDrawable", 0);
        bundle.putInt("bgColor", Color.BLACK);
        bundle.putInt("bgAlpha", 0);
        bundle.putFloat("rotation", 0f);
        bundle.putString("view", "mosaic");
        intent.putExtras(bundle);
        // Request code 222 selects the text branch in onActivityResult.
        startActivityForResult(intent, 222);
    }

    @Override
    public void onClick(View view) {

        // Dispatches by the clicked view's id. Panel buttons toggle their own panel and close the
        // others; the gallery, text, save and main-area cases close all panels.
        switch ( view.getId() )
        {
            case R.id.ivSticker :
            {
                highlightIcon(R.id.ivSticker);
                hideStickerBorders();
                // When the panel is already open, the container slides down and the panel is
                // hidden after 500 ms, letting the slide play before it vanishes.
                if( stickerLayout.getVisibility() == View.VISIBLE)
                {
                    listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stickerLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }
                else
                {
                    // When opening, the panel is made visible first so the slide-up animation
                    // shows its content.
                    stickerLayout.setVisibility(View.VISIBLE);
                    listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));

                }
                // The other three panels are hidden at once, with no animation, so only one panel
                // is ever open.
                backgroundLayout.setVisibility(View.GONE);
                alphaLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                break ;
            }
            // A tap on the main area deselects every sticker and closes all panels after the
            // slide-down.
            case R.id.flMain:
            {
                hideStickerBorders();
                listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundLayout.setVisibility(View.GONE);
                        stickerLayout.setVisibility(View.GONE);
                        alphaLayout.setVisibility(View.GONE);
                        filterLayout.setVisibility(View.GONE);
                    }
                }, 500) ;
                break;
            }
            case R.id.ivOpacity :
            {
                highlightIcon(R.id.ivOpacity);
                hideStickerBorders();
                if( alphaLayout.getVisibility() == View.VISIBLE)
                {
                    listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alphaLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }
                else
                {
                    alphaLayout.setVisibility(View.VISIBLE);
                    // Same toggle as the sticker case, for the opacity and blur panel.
                    listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));

                }
                backgroundLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                break ;
            }

            case R.id.ivBackground :
            {
                highlightIcon(R.id.ivBackground);
                hideStickerBorders();
                if( backgroundLayout.getVisibility() == View.VISIBLE)
                {
                    listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backgroundLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }
                else
                {
                    // Same toggle, for the background panel.
                    backgroundLayout.setVisibility(View.VISIBLE);
                    listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));

                }
                stickerLayout.setVisibility(View.GONE);
                alphaLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                break ;
            }
            case R.id.ivGallery :
            {
                highlightIcon(R.id.ivGallery);
                hideStickerBorders();
                // Opens the system picker for gallery images; onActivityResult turns the chosen
                // photo into a new layer under request code 111.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(photoPickerIntent, 111);

                listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundLayout.setVisibility(View.GONE);
                        stickerLayout.setVisibility(View.GONE);
                        alphaLayout.setVisibility(View.GONE);
                        filterLayout.setVisibility(View.GONE);
                    }
                }, 500) ;
                break ;
            }
            case R.id.ivEffect :
            {
                highlightIcon(R.id.ivEffect);
                hideStickerBorders();
                if( filterLayout.getVisibility() == View.VISIBLE)
                {
                    listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            filterLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }
                else
                {
                    // Same toggle, for the effects panel.
                    filterLayout.setVisibility(View.VISIBLE);
                    listContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));

                }
                backgroundLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                alphaLayout.setVisibility(View.GONE);
                break ;
            }
            case R.id.ivText :
            {
                highlightIcon(R.id.ivText);
                hideStickerBorders();
                listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundLayout.setVisibility(View.GONE);
                        stickerLayout.setVisibility(View.GONE);
                        alphaLayout.setVisibility(View.GONE);
                        filterLayout.setVisibility(View.GONE);
                    }
                }, 500) ;
                // The text editor opens while the panels slide away.
                openTextEditor();
                break ;
            }

            case R.id.ivSave :
            {
                highlightIcon(R.id.ivSave);
                // Borders are hidden before the capture so no selection frame is drawn into the
                // saved image.
                hideStickerBorders();
                // The capture is kept in SharedState.bitmap whether or not the file write
                // succeeds.
                SharedState.bitmap =  captureLayout( mainLayout ) ;
                // The share screen opens only when the PNG was written.
                if( saveBitmap(SharedState.bitmap) )
                {
                    Intent intent = new Intent( this , ShareActivity.class) ;
                    startActivity(intent);
                }
                listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundLayout.setVisibility(View.GONE);
                        stickerLayout.setVisibility(View.GONE);
                        alphaLayout.setVisibility(View.GONE);
                        filterLayout.setVisibility(View.GONE);
                    }
                }, 500) ;
                break ;
            }
            case R.id.ivBack :
            {
                    // Behaves exactly like the system back key.
                    onBackPressed();
                    break ;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK, so a cancelled pick or a cancelled text edit adds
        // nothing.
        if (resultCode == RESULT_OK && requestCode == 111) {


            Uri mImageUri = data.getData();

            try {
                // Passes the screen's pixel width and height to the loader and adds the returned
                // bitmap as a new current layer.
                addLayer(BitmapLoader.loadBitmap(this, mImageUri, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));

            } catch (IOException e) {
                // A failed load is only logged; no layer is added and the screen stays unchanged.
                e.printStackTrace();
            }

        }

        if (resultCode == RESULT_OK && requestCode == 222) {

            // Each value is read with a fallback used only when the editor left that key out.
            Bundle bundle = data.getExtras();

            TextInfo componentInfo = new TextInfo();

            componentInfo.setX(bundle.getInt("X", 0));
            componentInfo.setY(bundle.getInt("Y", 0));
            componentInfo.setWidth(bundle.getInt("wi", dpToPx(this,200)));
            componentInfo.setHeight(bundle.getInt("he", dpToPx(this,200)));
            componentInfo.setText(bundle.getString("text", ""));
            componentInfo.setFontName(bundle.getString("fontName", ""));
            componentInfo.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
            componentInfo.setTextAlpha(bundle.getInt("tAlpha", 100));
            componentInfo.setShadowColor(bundle.getInt("shadowColor",Color.parseColor("#7641b6")));
            componentInfo.setShadowProg(bundle.getInt("shadowProg", 5));
            componentInfo.setBgColor(bundle.getInt("bgColor", 0));
            componentInfo.setBgDrawable(bundle.getString("bgDrawable", "0"));
            componentInfo.setBgAlpha(bundle.getInt("bgAlpha", 255));
            componentInfo.setRotation(bundle.getFloat("rotation", 0f));
            // Hides every other border so the new text item becomes the only selected item.
            hideStickerBorders();
            TextStickerView view = new TextStickerView(this);

            stickerContainer.addView(view);

            // The info is applied after the view is already in the container.
            view.setTextInfo(componentInfo);

            view.setTextStickerListener( new TextStickerView.TextStickerListener()
            {
                @Override
                public void onDelete() {

                }

                @Override
                public void onTouchDown(View view) {
                    // Same selection logic as for stickers: touching a different item clears
                    // borders and, for a StickerView, loads its values into the bars.
                    if( view != selectedView)
                    {
                        hideStickerBorders();
                        selectedView = view ;
                        if( selectedView instanceof StickerView )
                        {
                            stickerAlphaBar.setProgress(( (StickerView)selectedView).getAlphaProg());
                            stickerHueBar.setProgress(((StickerView)selectedView).getHueProg());
                        }
                    }

                    // For a StickerView the alpha bar is set again on every touch-down, even when
                    // the item was already selected.
                    if(  selectedView instanceof StickerView )
                    {
                        stickerAlphaBar.setProgress(( (StickerView)selectedView).getAlphaProg());

                    }

                    if(  selectedView instanceof TextStickerView )
                    {


                    }
                }

                @Override

                public void onDoubleTap() {

                }

                @Override
                public void onTouchUp( View view) {

                }

                @Override
                public void onEdit(View view, String type) {

                }
            });
            // The new text item shows its border to mark it as selected.
            view.setBorderVisibility(true);
            // Setting 200 fires the sticker alpha listener, which acts only on StickerViews whose
            // border is visible.
            stickerAlphaBar.setProgress(200);

        }

    }

    /**
     * Converts dp to pixels with the system display density, cutting off any fraction: 70 dp at
     * density 2.75 is 192.5, which becomes 192.
     */
    int dpToPx( Context context , int dp)
    {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // Fades the bitmap's edges by masking it with a blurred inset rectangle
    Bitmap blurEdges( Bitmap src , int radius )
    {
        // A new transparent bitmap with the source's size and config serves as the mask canvas.
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(),src.getHeight(),src.getConfig());
        Canvas cv = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A NORMAL blur softens the drawn shape both inside and outside its edge, by about the
        // given radius.
        paint.setMaskFilter( new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        // The rectangle is inset by the radius on every side: for a 400 by 300 bitmap and radius
        // 20 it runs from (20,20) to (380,280), so the blurred edge fades out near the bitmap's
        // border.
        Path p= new Path();
        p.moveTo(radius, radius);
        p.lineTo(cv.getWidth()-radius, radius);
        p.lineTo(cv.getWidth()-radius, cv.getHeight()-radius);
        p.lineTo(radius, cv.getHeight()-radius);
        p.lineTo(radius, radius);
        p.close();
        cv.drawPath(p, paint);
        // SRC_IN keeps source pixels only where the mask has alpha, scaled by that alpha, so the
        // image fades out along the blurred border and is fully clear outside it.
        paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        cv.drawBitmap(src, 0, 0, paint);
        return bitmap;
    }

}
