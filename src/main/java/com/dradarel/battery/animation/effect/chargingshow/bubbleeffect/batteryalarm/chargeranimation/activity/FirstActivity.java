/*
 * Launch screen that requests runtime permissions and the overlay permission, and leads to
 * MainDataActivity once storage access is granted. onCreate asks only for permissions not yet
 * granted and opens the overlay settings when needed. The start button asks for both storage
 * permissions with code 14, and onRequestPermissionsResult opens MainDataActivity only for that
 * code when both are granted. Every permission result on API 30 and later may also open the
 * all-files access settings. A native ad is created on each resume and destroyed on pause.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.R;

import java.util.ArrayList;

import unnamed.NativeAdHandler;

public class FirstActivity extends AppCompatActivity {
    public ImageView startButton, moreButton;
    public LinearLayout nativeAdContainer;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    /**
     * INTERNET is a normal permission, so only the storage entries can be denied at runtime.
     */
    public String[] permissions = new String[]{"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_first);
        getSupportActionBar().hide();
        this.startButton = (ImageView) findViewById(R.id.bStart);
        this.moreButton = (ImageView) findViewById(R.id.bMore);
        ArrayList arrayList = new ArrayList();
        for (String str : this.permissions) {
            // Only missing permissions are requested, and no request is
            // made when all are already granted.
            if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(str);
            }
        }
        if (!arrayList.isEmpty()) {
            // Code 100 has no branch of its own in onRequestPermissionsResult, so only the API 30
            // check runs for it.
            ActivityCompat.requestPermissions(this, (String[]) arrayList.toArray(new String[arrayList.size()]), 100);
        }
        // Request code 99 is not checked anywhere in this class.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 99);
        }


        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requested on every click, even when already granted, so the result callback and
                // its code 14 branch always run.
                ActivityCompat.requestPermissions(FirstActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 14);
            }
        });

        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a store search by publisher through the market: scheme.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub: Sample+App+Studio")));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, strArr, grantResults);
        // On API 30 and later, a permission result opens the all-files access settings while that
        // access is not granted. If the app-specific screen cannot be started, the general list is
        // opened instead.
        if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            try {
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                // Code 2296 is not checked in this class.
                startActivityForResult(intent, 2296);
            } catch (Exception unused) {
                Intent intent2 = new Intent();
                intent2.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                startActivityForResult(intent2, 2296);
            }
        }
         // Code 10 only reads the first result, code 14 may open MainDataActivity, and other codes
         // do nothing here.
         if (requestCode != 10) {
            if ( requestCode == 14) {
                // Below API 23 permissions are granted at install time, so the next screen opens
                // directly.
                if (Build.VERSION.SDK_INT < 23) {
                    startActivity(new Intent(this, MainDataActivity.class));
                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, MainDataActivity.class));
                }
            }
        }else if (grantResults.length > 0) {
            int i2 = grantResults[0];
        }
    }



    @Override
    public void onResume() {

        super.onResume();
        // A new ad object is created on every resume because onPause destroys the previous one.
        nativeAd = new NativeAd(FirstActivity.this, getResources().getString(R.string.fb_native));
        NativeAdHandler listener = new NativeAdHandler(this);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume requests a fresh one.
        nativeAd.destroy();
    }
}
