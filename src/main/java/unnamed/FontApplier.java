package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontApplier {
    /** Sets the text's typeface to the font asset at prefix + name, e.g. "font/" + a file name. */
    public static void apply(String prefix, String name, AssetManager assets, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(assets, prefix + name));
    }
}
