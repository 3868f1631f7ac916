package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.R;

import unnamed.AppPreferences;
import unnamed.BannerAdListener;
import unnamed.OverlayUtils;

/**
 * Settings screen for the charging overlay. A service switch, three seek bars for rotation,
 * opacity and size, and a GIF picker write AppPreferences keys. After each change the screen stops
 * and restarts the overlay through OverlayUtils, so the overlay reads the new values. Saved values
 * are loaded into the controls before any listener is attached, so restoring them writes nothing
 * and starts nothing. Leaving through back or imgBack sets the charging state to 0 and restarts
 * the overlay. A banner ad loads in onCreate, and an interstitial reloads on each resume and shows
 * when the GIF picker opens.
 */
public class AActivity extends Activity {
    public AppPreferences prefs;
    public LinearLayout gifButton;
    public ImageView gifPreview;
    public SeekBar rotationBar,opacityBar,sizeBar;
    public Switch serviceSwitch;
    /**
     * Replaced by loadInterstitialAd on every resume, and when a click finds it not yet loaded.
     */
    public InterstitialAd interstitialAd;
    public AdView bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        serviceSwitch = findViewById(R.id.sService);
        opacityBar = findViewById(R.id.OSeekbar);
        gifButton = findViewById(R.id.bSelectGif);
        gifPreview = findViewById(R.id.imgGif);
        rotationBar = findViewById(R.id.RSeekbar);
        sizeBar = findViewById(R.id.SSeekbar);
        prefs = new AppPreferences(this);
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        bannerAd = new AdView(AActivity.this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // Request an ad
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(new BannerAdListener(this)).build());
        adContainer.addView(bannerAd);
        // Any value other than 1 counts as off.
        if (prefs.getServiceState() == 1) {
            serviceSwitch.setChecked(true);
        } else {
            serviceSwitch.setChecked(false);
        }
        int rotateSp = prefs.preferences.getInt("ani_rotation", 0);
        int opacitySp = prefs.preferences.getInt("ani_Opacity", 254);
        int sizeSp = prefs.preferences.getInt("ani_size", 200);

        // The listeners are attached below, so these setProgress calls do not write preferences.
        rotationBar.setProgress(rotateSp);
        // Both are stored as the bars below store them, so each is turned back into progress.
        opacityBar.setProgress(opacitySp - 1);
        // Default 200 gives 200 / 6 - 2 = 31, and the listener stores (31 + 2) * 6 = 198. Sizes
        // that are not multiples of 6 come back rounded down.
        sizeBar.setProgress(sizeSp / 6 - 2);

        rotationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each progress step is committed synchronously while dragging. The overlay
                // restarts only when the drag ends.
                prefs.editor.putInt("ani_rotation", i);
                prefs.editor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The same sequence SubSS runs on power connection, so the overlay is rebuilt with
                // the new value.
                prefs.setChargingState(1);
                prefs.setRestarting(true);
                OverlayUtils.stopOverlay(AActivity.this);
                prefs.setRestarting(false);
                OverlayUtils.startOverlay(AActivity.this);

            }
        });
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                 // Adding 1 makes progress 0 store 1, so the stored opacity is never 0.
                 prefs.editor.putInt("ani_Opacity", i + 1);
                 prefs.editor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                prefs.setChargingState(1);
                prefs.setRestarting(true);
                OverlayUtils.stopOverlay(AActivity.this);
                prefs.setRestarting(false);
                OverlayUtils.startOverlay(AActivity.this);

            }
        });
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
               // Progress 0 stores 12 pixels and each step adds 6, e.g. 31 stores 198.
               prefs.editor.putInt("ani_size", (i + 2) * 6);
               prefs.editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                prefs.setChargingState(1);
                prefs.setRestarting(true);
                OverlayUtils.stopOverlay(AActivity.this);
                prefs.setRestarting(false);
                OverlayUtils.startOverlay(AActivity.this);

            }
        });

        // main_Sp indexes OverlayUtils.animations, as in MainSS.
        int path = prefs.preferences.getInt("main_Sp", 0);
        Glide.with(this).load(OverlayUtils.animations[path]).thumbnail(0.01f).into(gifPreview);

        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning on stops and starts the overlay. Turning off only stops it and leaves
                // the restarting flag true. Both paths then update Main_D_I.
                if (b) {
                    Toast.makeText(AActivity.this, "Service On", Toast.LENGTH_SHORT).show();
                    prefs.setChargingState(1);
                    prefs.setRestarting(true);
                    OverlayUtils.stopOverlay(AActivity.this);
                    prefs.setRestarting(false);
                    OverlayUtils.startOverlay(AActivity.this);
                    toggleDataFlag();
                } else {
                    Toast.makeText(AActivity.this, "Service Off", Toast.LENGTH_SHORT).show();
                    prefs.setChargingState(0);
                    prefs.setRestarting(true);
                    OverlayUtils.stopOverlay(AActivity.this);
                    toggleDataFlag();
                }
            }
        });


        gifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 990 is the one onActivityResult checks before applying the chosen
                // GIF.
                Intent k = new Intent(AActivity.this, SetGifActivity.class);
                startActivityForResult(k, 990);
                // The ad shows only if it is loaded and still valid. Otherwise it is dropped and a
                // new one is requested for a later click.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    if (!interstitialAd.isAdInvalidated()) {
                        interstitialAd.show();
                    }
                } else {
                    interstitialAd = null;
                    loadInterstitialAd();
                }
            }
        });
    }


    /**
     * The listener's callbacks do nothing, so readiness is checked only through isAdLoaded when
     * the picker button is clicked.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener)
                .build());
    }

    @Override
    public void onResume() {

        super.onResume();

        // Each return to this screen requests a new interstitial and replaces the field.
        loadInterstitialAd();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner created in onCreate.
        bannerAd.destroy();
    }

    public void imgBack(View view) {
        disableOverlay();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and disableOverlay still updates
        // preferences and the overlay afterwards.
        disableOverlay();

    }

    /**
     * Matches SubSS's disconnect handling: charging state 0, then the overlay is stopped and
     * started with the restarting flag set around the stop.
     */
    public final void disableOverlay() {
        prefs.setChargingState(0);
        prefs.setRestarting(true);
        OverlayUtils.stopOverlay(AActivity.this);
        prefs.setRestarting(false);
        OverlayUtils.startOverlay(AActivity.this);
        finish();
    }

    // Stores "Main_D_I" as the inverse of the "SS_Data" flag
    public void toggleDataFlag() {
        SharedPreferences pref = prefs.preferences;
        // A missing SS_Data reads as false, so Main_D_I becomes 1. MainSS shows the animation only
        // when a key of that name is 1.
        boolean bool = pref.getBoolean("SS_Data", false);
        if (bool) {
            prefs.editor.putInt("Main_D_I", 0);
            prefs.editor.commit();
        } else {
            prefs.editor.putInt("Main_D_I", 1);
            prefs.editor.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless SetGifActivity returned RESULT_OK for request 990. A missing
        // key extra falls back to index 0.
        if ((resultCode == RESULT_OK) && (requestCode == 990)) {
            int result = data.getIntExtra("key", 0);
            Glide.with(this).load(OverlayUtils.animations[result]).thumbnail(0.01f).into(gifPreview);
            // Stored so that onCreate and MainSS load the same animation index next time.
            prefs.editor.putInt("main_Sp",result);
            prefs.editor.commit();

            // Restarts without changing the charging state, unlike the seek bar handlers.
            prefs.setRestarting(true);
            OverlayUtils.stopOverlay(AActivity.this);
            prefs.setRestarting(false);
            OverlayUtils.startOverlay(AActivity.this);
        }
    }
}
