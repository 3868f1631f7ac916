/*
 * Drives the two pickers through their RecyclerViews: settle lets the main looper run 100 ms so
 * cells are laid out, and tapCell clicks a cell's view, which reaches BackgroundAdapter's
 * listener. The animation test follows the startActivityForResult round trip, handing the grid's
 * result back to AActivity by hand, then checks the saved index and the preview Glide shows. The
 * theme test checks the intent ThemeAdapter starts.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.AActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.MainDataActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.SetGifActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.ShowThemeActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.ThemeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The two grids: the animation picker (SetGifActivity) and the theme list (ThemeListActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
    /** Lets the main thread lay out and draw what has changed, as a frame does. */
    static void settle() {
        // idleFor also moves the looper's clock forward, so layout and frame callbacks due within
        // 100 ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void tapCell(Activity activity, int listId, int position) {
        // findViewHolderForAdapterPosition is null for a cell not yet laid out, hence the settle
        // first.
        settle();
        ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickingTheSecondAnimationSavesAndShowsIt() throws InterruptedException {
        Robolectric.buildActivity(MainDataActivity.class).setup();
        AActivity settings = Robolectric.buildActivity(AActivity.class).setup().get();
        settings.findViewById(R.id.bSelectGif).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // The grid is built from the very intent AActivity sent, so any extras in it reach the
        // grid.
        SetGifActivity grid = Robolectric.buildActivity(SetGifActivity.class, request.intent).setup().get();
        tapCell(grid, R.id.rGif, 1);
        assertTrue(grid.isFinishing());
        // Robolectric does not route the result by itself; receiveResult hands the grid's result
        // code and intent back to AActivity.
        shadowOf(settings).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        // Position 1 is the second entry of OverlayUtils.animations, saved as "main_Sp".
        assertEquals(1, settings.getSharedPreferences("Edge_Light_notification", 0).getInt("main_Sp", 0));
        // Glide delivers on the main thread once its own threads have decoded the image.
        ImageView preview = settings.findViewById(R.id.imgGif);
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Up to 500 polls 10 ms apart, drawing the preview into a 4 by 4 bitmap until its centre
        // shows the expected colour.
        for (int i = 0; i < 500 && shown.getPixel(2, 2) != Color.rgb(30, 136, 229); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = preview.getDrawable();
            if (drawable != null) {
                drawable.setBounds(0, 0, 4, 4);
                drawable.draw(new Canvas(shown));
            }
        }
        assertEquals(Color.rgb(30, 136, 229), shown.getPixel(2, 2));
    }

    @Test
    public void tappingTheThirdThemeOpensItInTheEditor() {
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        tapCell(list, R.id.rTheme, 2);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowThemeActivity.class.getName(), started.getComponent().getClassName());
        // ThemeAdapter passes position + 1, so the third cell, position 2, opens theme 3.
        assertEquals(3, started.getIntExtra("key", 0));
    }
}
