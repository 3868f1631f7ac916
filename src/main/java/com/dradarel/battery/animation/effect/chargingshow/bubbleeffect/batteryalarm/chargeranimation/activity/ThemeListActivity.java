/*
 * Shows a fixed set of theme drawables in a two-column grid through ThemeAdapter and keeps a
 * static reference to the current screen. A banner ad is created in onCreate and destroyed in
 * onDestroy, and the back handler just finishes.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.R;

import unnamed.ThemeAdapter;
import unnamed.BannerAdListener;

public class ThemeListActivity extends AppCompatActivity {

    /**
     * Ten drawable ids; their order is the grid order passed to ThemeAdapter.
     */
    public int[] themeIds = {R.drawable.new_theme_1, R.drawable.new_theme_2,
            R.drawable.new_theme_3, R.drawable.new_theme_4, R.drawable.the_1, R.drawable.the_2,
            R.drawable.the_3, R.drawable.the_4, R.drawable.the_5, R.drawable.the_6
    };
    /**
     * Assigned the newest instance in onCreate, before the views are built.
     */
    public static ThemeListActivity instance;
    public RecyclerView themeList;
    public AdView adView;

    /**
     * Finishes the screen, returning to whichever activity opened it.
     */
    public void imgBack(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        getSupportActionBar().hide();
        instance = this;

        themeList = findViewById(R.id.rTheme);
        ThemeAdapter themeAdapter = new ThemeAdapter(this, themeIds);
        themeList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        themeList.setLayoutManager(gridLayoutManager);
        themeList.setAdapter(themeAdapter);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new BannerAdListener(this)).build());
        adContainer.addView(adView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the banner created in onCreate.
        adView.destroy();
    }

}
