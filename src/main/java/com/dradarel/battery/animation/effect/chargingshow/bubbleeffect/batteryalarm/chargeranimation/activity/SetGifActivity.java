/*
 * Lists the GIFs from AppData.gifs in a two-column grid and hands the tapped position back to the
 * calling activity as the "key" extra with RESULT_OK, then closes. A banner ad loads in onCreate
 * and is destroyed in onDestroy.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.R;

import unnamed.AppData;
import unnamed.GifAdapter;
import unnamed.OnItemClickListener;
import unnamed.BannerAdListener;

public class SetGifActivity extends AppCompatActivity {
    public RecyclerView gifList;
    public AdView adView;

    /**
     * Closes without setting a result, so a caller waiting for one receives RESULT_CANCELED.
     */
    public void imgBack(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gif);
        getSupportActionBar().hide();

        gifList = findViewById(R.id.rGif);

        // The position is the adapter index into AppData.gifs; it reaches the caller only when
        // this screen was started for a result.
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("key", position);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        };

        GifAdapter imageAdapter = new GifAdapter(this, AppData.gifs, onItemClickListener);

        // A fixed size lets the list skip re-measuring itself when the adapter contents change.
        gifList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gifList.setLayoutManager(gridLayoutManager);
        gifList.setAdapter(imageAdapter);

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
