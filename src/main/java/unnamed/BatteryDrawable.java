/*
 * Paints a bitmap, stretched over the bounds, only below a sine-wave edge whose height follows
 * getLevel() plus a charging rise. The bitmap is the paint's shader and onBoundsChange maps it
 * onto the bounds, so draw only has to trace the filled region as a path. run is a
 * self-rescheduling frame that advances phase and rise, invalidates, and schedules itself again
 * FRAME_MS later; setVisible starts and stops that chain.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws an image filled from the bottom up to the drawable's level (0 to 10000) under a moving
 * sine wave. While charging, the fill also rises from the level to full on its own, then starts
 * again. While visible it moves on every frame by itself.
 */
public class BatteryDrawable extends Drawable implements Runnable {
    public static final int MAX_LEVEL = 10000;
    public static final int FRAME_MS = 16;
    public Bitmap image;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    /**
     * waveLength starts at 1 because run takes phase modulo it and draw divides by it, so it must
     * stay positive.
     */
    public int waveAmplitude, waveLength = 1, waveSpeed, phase, rise;
    public boolean charging;

    public BatteryDrawable(Context context, int drawableId) {
        image = BitmapFactory.decodeResource(context.getResources(), drawableId);
        paint.setShader(new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void setWaveAmplitude(int amplitude) {
        waveAmplitude = amplitude;
        invalidateSelf();
    }

    public void setWaveLength(int length) {
        waveLength = length;
        invalidateSelf();
    }

    public void setWaveSpeed(int speed) {
        // No invalidate here: the next frame picks up the new speed.
        waveSpeed = speed;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        rise = 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Fill edge: bounds 0 to 100 at level 5000 with rise 0 give 100 − 100 × 5000 / 10000 = 50,
        // the middle; min caps level plus rise at full.
        float top = b.bottom - b.height() * Math.min(MAX_LEVEL, getLevel() + rise) / (float) MAX_LEVEL;
        path.rewind();
        path.moveTo(b.left, b.bottom);
        for (int x = b.left; x <= b.right; x++) {
            float y = top + waveAmplitude * (float) Math.sin(2 * Math.PI * (x + phase) / waveLength);
            // One path point per pixel column, clamped inside the bounds so a large amplitude
            // cannot draw outside them.
            path.lineTo(x, Math.max(b.top, Math.min(b.bottom, y)));
        }
        path.lineTo(b.right, b.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    /** One frame: the wave moves on by its speed and, while charging, the fill rises. */
    @Override
    public void run() {
        phase = (phase + waveSpeed) % waveLength;
        if (charging) {
            // Each frame adds 50; at level 5000 the rise reaches 5000 after 100 frames, level plus
            // rise is then 10000, and the next frame starts again from 0.
            rise = getLevel() + rise >= MAX_LEVEL ? 0 : rise + 50;
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // Unscheduling first keeps a single frame chain even when setVisible(true) comes twice.
        unscheduleSelf(this);
        if (visible) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Matrix matrix = new Matrix();
        // FILL stretches the whole image onto the bounds without keeping its aspect ratio, so the
        // picture stays still while the edge moves.
        matrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), new RectF(bounds), Matrix.ScaleToFit.FILL);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Nothing is painted above the wave, so the drawable is never fully opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
