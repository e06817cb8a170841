/*
 * A full-screen landing screen that shows promoted apps in a sideways-scrolling two-row grid, with
 * buttons to start editing, share, rate, open the privacy page, open more apps or view creations.
 * App lists are requested through AppListLoader and come back in onAppsLoaded, which stores them
 * in SharedState's static lists so later visits can reuse them. When offline, loadData parses
 * cached JSON from SharedState instead. An interstitial ad is built in onCreate, requested right
 * away and requested again after each close. A NetworkChangeReceiver is registered in onResume and
 * unregistered in onPause, so those two calls must stay paired.
 */
package com.raltania.multiplephotoblender.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raltania.multiplephotoblender.AppContent.Activities.ImageEditingActivity;
import com.raltania.multiplephotoblender.R;
import com.raltania.multiplephotoblender.SplashExit.Receiver.NetworkChangeReceiver;
import com.raltania.multiplephotoblender.SplashExit.utils.SharedState;
import com.raltania.multiplephotoblender.SplashExit.adapter.SplashAppAdapter;
import com.raltania.multiplephotoblender.SplashExit.model.AppItem;
import com.raltania.multiplephotoblender.SplashExit.loader.AppListLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener, AppListLoader.AppListListener {
    private TextView txt_app_name;
    private InterstitialAd interstitialAd;
    private AppListLoader appListLoader;
    private SplashAppAdapter splashAppAdapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private SharedState sharedState;
    private NetworkChangeReceiver receiver;
    /**
     * Holds the content Uri of the last shared image; it is set only by shareApp.
     */
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These must be set before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_second_splash_without_creation);
        // This second call replaces the layout from the first, so every findViewById below
        // resolves against the with-creation layout.
        setContentView(R.layout.activity_second_splash_with_creation);

        appListLoader = new AppListLoader();

        sharedState = SharedState.getInstance(this);
        txt_app_name = (TextView) this.findViewById(R.id.txt_app_name);
        txt_app_name.setTypeface(SharedState.getTypeface(this));

        initRecyclerView();
        // Must run before loadAdRequest, which returns early while interstitialAd is still null.
        loadInterstitialAd(this);
        loadAdRequest();
    }


    private void loadInterstitialAd(Context context) {

        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));

        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // request a fresh interstitial for the next time
                SecondSplashActivity.this.loadAdRequest();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Shuffles the list in place, so when SharedState.splashApps is passed in, its stored order
     * changes as well. backgroundIds is rebuilt to hold one background per item, in item order,
     * and is filled before the adapter is created.
     */
    private void showAppList(ArrayList<AppItem> list) {
        Collections.shuffle(list);
        recyclerView.setVisibility(View.VISIBLE);

        // cycle through the four item backgrounds, continuing from the last one used
        SharedState.backgroundIds.clear();
        // backgroundMode is static and is never reset, so the cycle picks up where the last call
        // stopped. For example, with mode 2 and three items, the ids are bg_3, bg_4, bg_1, and
        // mode is left at 1.
        for (int i = 0 ; i < list.size() ; i++) {

            if (SharedState.backgroundMode ==0) {
                SharedState.backgroundIds.add(R.mipmap.applist_bg_1);
                SharedState.backgroundMode =1;
            }else if (SharedState.backgroundMode ==1) {
                SharedState.backgroundIds.add(R.mipmap.applist_bg_2);
                SharedState.backgroundMode = 2;
            }else if (SharedState.backgroundMode ==2) {
                SharedState.backgroundIds.add(R.mipmap.applist_bg_3);
                SharedState.backgroundMode = 3;
            }else if (SharedState.backgroundMode ==3) {
                SharedState.backgroundIds.add(R.mipmap.applist_bg_4);
                SharedState.backgroundMode = 0;
            }
        }
        splashAppAdapter = new SplashAppAdapter(this, list);
        recyclerView.setAdapter(splashAppAdapter);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_splash_apps);
        recyclerView.setHasFixedSize(true);
        // With a horizontal orientation the two spans are rows and the list scrolls sideways.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadSplashApps() {
        // With isExit false, the loader's callback stores the result as the splash list and also
        // displays it.
        appListLoader.loadApps(this, "/app_link/skylight_apps_splash/", false);
    }

    private void loadExitApps() {

        // With isExit true, the result is only stored for the exit screen and is not displayed
        // here.
        appListLoader.loadApps(this, "/app_link/skylight_apps_exit/", true);
    }

    /**
     * Rebuilds the screen from the last saved "splash_json" response. A missing or non-array
     * "data" throws JSONException, which is caught, so nothing is shown. An empty array also
     * leaves the grid as it is.
     */
    private void loadCachedJson() {
        String jsonResponse = sharedState.getCachedString(this, "splash_json");
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // optString returns an empty string for a missing key, so the isEmpty check is
                // what keeps an earlier acLink from being overwritten.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    SharedState.acLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    SharedState.privacyLink = jsonObject.optString("privacy_link");
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    ArrayList<AppItem> cachedList = appListLoader.parseApps(jsonArray);
                    showAppList(cachedList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failure, whether from a bad link or from no app handling ACTION_VIEW, ends in the same
     * toast as an empty or null link.
     */
    private void openMoreApps() {
        try {
            if (SharedState.acLink != null
                    && !SharedState.acLink.equals("")) {
                Uri uri = Uri.parse(SharedState.acLink);
                Intent gotoAdlink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(gotoAdlink);
            } else {
                Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    private void shareApp() {
        // Writes the banner resource as a PNG to image.png in the external cache, replacing the
        // file on every share. A write failure is rethrown unchecked, and no share happens.
        Bitmap bitmapImage = BitmapFactory.decodeResource(this.getResources(), R.mipmap.banner);

        File exportPath = new File(this.getExternalCacheDir() + "/image.png");

        try {
            FileOutputStream out = new FileOutputStream(exportPath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // The text extra carries a store link built from this app's own package name.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());

        // From M on, a content Uri is taken from a FileProvider whose authority is the package
        // name plus ".provider", which must match a provider declared in the manifest. Older
        // versions share a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", exportPath);
        } else {
            this.uri = Uri.fromFile(exportPath);
        }

        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        Intent shareIntent = Intent.createChooser(sharingIntent, "Share Image using");
        this.startActivity(shareIntent);
    }

    private void loadAdRequest() {
        if (this.interstitialAd == null)
            return;

        // Each call starts a new load. showInterstitial shows the ad only once the load has
        // finished.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        // The ad is shown only when isLoaded() reports it ready. Otherwise the tap goes on without
        // an ad.
        if ((this.interstitialAd != null) && (this.interstitialAd.isLoaded()))
            interstitialAd.show();
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> result, boolean isExit) {

        if (isExit) {
            if (result == null) {
                SharedState.exitApps = new ArrayList<>();
            } else {
                SharedState.exitApps = result;
            }
        } else {
            if (result == null) {
                SharedState.splashApps = new ArrayList<>();
            } else {
                SharedState.splashApps = result;
            }
            showAppList(SharedState.splashApps);
        }
    }

    /**
     * When online, a splash-app request is always sent, and exit apps are requested only if none
     * are stored yet. A stored splash list is shown at once, and the callback redraws the grid
     * when fresh data arrives. When offline, only the cached JSON is used.
     */
    public void loadData() {
        if (SharedState.isOnline(this)) {
            loadSplashApps();
            if (SharedState.exitApps.size() <= 0) {
                loadExitApps();
            }

            if (SharedState.splashApps.size() > 0) {
                showAppList(SharedState.splashApps);
            } else {
                loadSplashApps();
            }
        } else {
            loadCachedJson();
        }
    }

    public void rateApp() {
        // The market scheme needs an installed store app. Without one, startActivity throws
        // ActivityNotFoundException, which becomes the toast below.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the ExitActivity launch in onBackPressed. When that screen
        // returns RESULT_OK, this screen also finishes and passes RESULT_OK back to its own
        // caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; ExitActivity's result decides whether it
        // closes.
        Intent i = new Intent(this, ExitActivity.class);
        startActivityForResult(i, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                // The editor is started before the ad is shown. Closing the ad triggers a new load
                // through the listener's onAdClosed.
                startActivity(new Intent(this, ImageEditingActivity.class));
                showInterstitial();
                break;
            case R.id.iv_share:
                shareApp();
                break;
            case R.id.iv_rate:
                rateApp();
                break;
            case R.id.iv_privacy:
                // The privacy page opens only when online and a privacyLink has been set from the
                // server or cache. No extra is put on the intent.
                if (SharedState.isOnline(this) && SharedState.privacyLink != null) {
                    startActivity(new Intent(this, WebActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_more:
                if (SharedState.isOnline(this)) {
                    openMoreApps();
                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_creation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver fails for a receiver that is not registered, so this relies on
        // onResume having registered it.
        unregisterReceiver(receiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver, given this activity, is made on each resume, replacing the one
        // unregistered in the previous onPause.
        receiver = new NetworkChangeReceiver(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


}
