/*
 * Builds square image cells for a RecyclerView from an array of drawable resource ids and reports
 * a tap as the cell's position to an IndexCallback. onCreateViewHolder makes a bare ImageView
 * sized from CELL_DP, onBindViewHolder loads images[position] into it through Glide and sets its
 * click listener, and getItemCount follows the array's length.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/** A cell for each image, loaded through Glide; a tap calls back with the cell's position. */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cell side in dp; at density 2.0 a cell is 300 pixels square.
     */
    public static final int CELL_DP = 150;
    public Context context;
    public int[] images;
    public IndexCallback callback;

    public BackgroundAdapter(Context context, int[] images, IndexCallback callback) {
        this.context = context;
        this.images = images;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // The cast truncates, so at density 1.5 the side is 150 × 1.5 = 225 pixels.
        int size = (int) (CELL_DP * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(8, 8, 8, 8);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(images[position]).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the cell was bound, so it
                // stays right after cells move.
                callback.onIndexSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }
}
