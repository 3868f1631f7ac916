/*
 * Robolectric tests for the theme picker and the charging screen, which share one preferences
 * file. The first test drives the editor through font, colour and background picks and checks that
 * Done writes each pick under its key. The second writes those keys itself and checks that the
 * charging screen draws them. The last two cover the editor's fallback theme with no index, and
 * cleanup once either screen closes.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.D.ShowActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.ShowThemeActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.ThemeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The theme editor (ShowThemeActivity) and the charging screen (ShowActivity) that shows its choices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {
    /**
     * The preferences file that the editor writes and the charging screen reads; the tests use it
     * both to check results and to seed input.
     */
    SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Edge_Light_notification", 0);

    @Test
    public void choosingFontColourAndBackgroundThenDoneSavesThemAndClosesBothScreens() {
        // Built first so the test can check that Done closes this list screen as well.
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        // The extra "key" picks the theme, and the same 2 must come back as th_data.
        ShowThemeActivity editor = Robolectric.buildActivity(ShowThemeActivity.class,
                new Intent().putExtra("key", 2)).setup().get();
        TextView temperature = editor.findViewById(R.id.themeBT);
        // Kept so the font pick can be checked as a change, without knowing which typeface it
        // gives.
        Typeface before = temperature.getTypeface();

        editor.findViewById(R.id.button_style).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bTextStyle).getVisibility());
        // Position 1 here is the value expected later under style_data.
        PickerTest.tapCell(editor, R.id.rTextStyle, 1);
        assertNotEquals(before, temperature.getTypeface());

        editor.findViewById(R.id.button_color).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.bTextStyle).getVisibility());
        // The touch below takes its x from the bar's width, so settle() runs before that width is
        // read.
        PickerTest.settle();
        View bar = editor.findViewById(R.id.seekcolor);
        // With the stub bar's eight colours, x = width/7 gives fraction 1/7, scaled 1, i = 1, t =
        // 0, so the colour is red (or red after rounding if the float falls just short of 1),
        // never white.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, bar.getWidth() / 7f, 5, 0));
        int colour = temperature.getCurrentTextColor();
        assertNotEquals(Color.WHITE, colour);
        // The picked colour must reach t5 as well as the temperature label.
        assertEquals(colour, ((TextView) editor.findViewById(R.id.t5)).getCurrentTextColor());

        editor.findViewById(R.id.button_bg).performClick();
        PickerTest.tapCell(editor, R.id.rbg, 1);
        assertNotNull(((ImageView) editor.findViewById(R.id.mainBgImg)).getDrawable());

        // Done should store every choice, show the toast and finish both activities.
        editor.findViewById(R.id.imgDoneData).performClick();
        assertEquals(2, settings.getInt("th_data", 0));
        assertEquals(1, settings.getInt("bgimg_", -1));
        assertEquals(1, settings.getInt("style_data", -1));
        assertEquals(colour, settings.getInt("color_data", -1));
        assertEquals("This theme set", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertTrue(list.isFinishing());
    }

    @Test
    public void chargingScreenShowsTheSavedThemeBackgroundFontAndColour() {
        // commit() writes before the activity is built, so its setup already sees these values.
        settings.edit().putInt("th_data", 6).putInt("bgimg_", 10).putInt("style_data", 1)
                .putInt("color_data", Color.GREEN).commit();
        ShowActivity screen = Robolectric.buildActivity(ShowActivity.class).setup().get();

        // Theme 6 is the layout theme2, and the background at position 10 of the editor's list i_6.
        View theme = ((RelativeLayout) screen.findViewById(R.id.rMain)).getChildAt(0);
        assertEquals(Color.rgb(0x88, 0x0E, 0x4F), ((ColorDrawable) theme.getBackground()).getColor());
        // The drawable's class is not checked; drawing it into a 4x4 bitmap and reading the centre
        // pixel tests what it shows.
        Bitmap background = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ImageView image = screen.findViewById(R.id.mainBgImg);
        image.getDrawable().setBounds(0, 0, 4, 4);
        image.getDrawable().draw(new Canvas(background));
        assertEquals(Color.rgb(56, 28, 84), background.getPixel(2, 2));
        TextView label = screen.findViewById(R.id.t1);
        assertEquals(Color.GREEN, label.getCurrentTextColor());
        // A new TextView gives the default typeface, so a differing typeface proves that style 1
        // was applied.
        assertNotEquals(new TextView(screen).getTypeface(), label.getTypeface());
    }

    @Test
    public void editorOpenedWithoutAThemeIndexShowsTheFallbackTheme() {
        ShowThemeActivity editor = Robolectric.buildActivity(ShowThemeActivity.class).setup().get();
        assertNotNull(((ImageView) editor.findViewById(R.id.wave)).getDrawable());
        // Idling the main looper lets the editor's receiver handle the sticky battery broadcast
        // before the label is read.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 70));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("70%", ((TextView) editor.findViewById(R.id.batteryLevel)).getText().toString());
    }

    @Test
    public void closingTheEditorOrTheChargingScreenEndsItsTimer() throws InterruptedException {
        MainDataActivityTest.timerEndsWithScreen(ShowThemeActivity.class, new Intent().putExtra("key", 2));
        // The editor stops listening to the battery, too.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
        // The charging screen is started with no intent extras.
        MainDataActivityTest.timerEndsWithScreen(ShowActivity.class, null);
    }
}
