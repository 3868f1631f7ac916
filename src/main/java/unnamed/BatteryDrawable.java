package unnamed;

import android.content.Context;

/** WaveLevelDrawable under the names the charging screen calls; setFrequency sets the wave length. */
public class BatteryDrawable extends WaveLevelDrawable {
    public BatteryDrawable(Context context, int drawableId) {
        super(context, drawableId);
    }

    public void setAmplitude(int amplitude) {
        setWaveAmplitude(amplitude);
    }

    public void setFrequency(int length) {
        setWaveLength(length);
    }

    public void setSpeed(int speed) {
        setWaveSpeed(speed);
    }
}
