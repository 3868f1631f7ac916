package unnamed;

import android.content.Context;

/** What the animation picker lists: the overlay's animations, in their order. */
public class AppData {
    public static int[] gifs;

    public static void init(Context context) {
        gifs = OverlayUtils.animations;
    }
}
