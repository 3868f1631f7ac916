package unnamed;

import android.content.Context;

/** The animation picker's cells: BackgroundAdapter's, reporting a tap to an OnItemClickListener. */
public class GifAdapter extends BackgroundAdapter {
    public GifAdapter(Context context, int[] gifs, final OnItemClickListener listener) {
        super(context, gifs, new IndexCallback() {
            @Override
            public void onIndexSelected(int position) {
                listener.onItemClick(position);
            }
        });
    }
}
