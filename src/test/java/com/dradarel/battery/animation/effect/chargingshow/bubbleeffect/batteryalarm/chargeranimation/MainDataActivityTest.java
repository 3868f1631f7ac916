/*
 * Checks MainDataActivity against battery broadcasts sent as sticky intents, reading back its text
 * views and the level and charging state of its BatteryDrawable. battery builds an
 * ACTION_BATTERY_CHANGED intent with scale 100, temperature 312 and good health, so only level,
 * voltage and the plug extra vary. Idling the main looper delivers the broadcasts; the
 * time-to-full test also waits for a background timer, and timerEndsWithScreen checks that its
 * thread ends with the screen.
 */
package com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.AActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.MainDataActivity;
import com.dradarel.battery.animation.effect.chargingshow.bubbleeffect.batteryalarm.chargeranimation.activity.ThemeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;

import unnamed.BatteryDrawable;

/** The battery screen and its wave picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDataActivityTest {
    /**
     * Temperature is in tenths of a degree and voltage in millivolts, as BatteryManager reports
     * them: 312 shows as 31.2° and 4200 as 4.2 V.
     */
    static Intent battery(int level, int voltage) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
    }

    static String text(MainDataActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen and closes it again: the thread of the timer that it started must end too. */
    static void timerEndsWithScreen(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        // Threads alive before setup; a timer found afterwards must be new to this screen.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        Thread timer = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number; the screen must start one
            // during setup, or timer stays null and join throws.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timer = thread;
            }
        }
        controller.pause().stop().destroy();
        // Waits at most 2 seconds for the thread to end after destroy.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void batteryBroadcastShowsItsValuesAndFillsTheWave() {
        MainDataActivity activity = Robolectric.buildActivity(MainDataActivity.class).setup().get();
        // Sent after setup, so the screen's receiver gets it once the main looper is idled.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(50, 4200));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50%", text(activity, R.id.batteryData));
        assertEquals("31.2\u00b0", text(activity, R.id.textTemperature));
        assertEquals("Good", text(activity, R.id.textHealth));
        assertEquals("4.2 V", text(activity, R.id.textVoltage));

        // Half full: the picture is drawn in the lower half, under the wave, and not above it.
        Drawable wave = ((ImageView) activity.findViewById(R.id.ani_img)).getDrawable();
        // 50 of scale 100 maps to 5000 of the drawable's 10000.
        assertEquals(5000, wave.getLevel());
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        wave.setBounds(0, 0, 100, 100);
        wave.draw(new Canvas(bitmap));
        // Pixel (50, 95) lies below the fill edge at y 50 and shows the image; (50, 5) lies above
        // it.
        assertEquals(Color.rgb(67, 160, 71), bitmap.getPixel(50, 95));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 5));
        assertFalse(((BatteryDrawable) wave).charging);

        // Plugged in, the wave shows that it charges.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(50, 4200).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((BatteryDrawable) wave).charging);
    }

    @Test
    public void timeToFullIsTheMissingPercentOverTheVoltageInHours() throws InterruptedException {
        // Sent before the screen exists; being sticky, it reaches the screen's receiver as soon as
        // that registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(50, 4000));
        MainDataActivity activity = Robolectric.buildActivity(MainDataActivity.class).setup().get();
        // The timer's first run posts from its own thread: 50 / 4.0 V is 12.5 hours.
        for (int i = 0; i < 500 && text(activity, R.id.Main_Time).isEmpty(); i++) {
            Thread.sleep(10);
            // Up to 500 polls 10 ms apart, about 5 seconds, idling the main looper each time so
            // the timer's post runs.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The whole hours and the fraction are shown apart: 0.5 hour becomes 30 min, and the
        // spacing is part of the expected text.
        assertEquals(" 12 hr   30 min", text(activity, R.id.Main_Time));
    }

    @Test
    public void closingTheScreenEndsItsTimer() throws InterruptedException {
        timerEndsWithScreen(MainDataActivity.class, null);
    }

    @Test
    public void buttonsOpenTheAnimationAndThemeScreens() {
        MainDataActivity activity = Robolectric.buildActivity(MainDataActivity.class).setup().get();
        activity.findViewById(R.id.b_Ani_Set).performClick();
        // Each tap starts an explicit intent, read back in order from the activity's shadow.
        assertEquals(AActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.b_Theme).performClick();
        assertEquals(ThemeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
