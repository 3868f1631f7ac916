/*
 * Lists font files from assets as text cells and reports a tapped cell's position through an
 * IndexCallback. Each cell is a white TextView with the fixed sample "85%"; onBindViewHolder only
 * swaps its typeface, loading fontNames[position] from the assets' font/ folder through
 * FontApplier.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A cell for each font in assets/font, showing a sample in it; a tap calls back with its position. */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public String[] fontNames;
    public IndexCallback callback;

    public FontAdapter(Context context, String[] fontNames, IndexCallback callback) {
        this.context = context;
        this.fontNames = fontNames;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setPadding(24, 24, 24, 24);
        // The size is in sp, the unit setTextSize(float) uses.
        textView.setTextSize(24);
        textView.setTextColor(Color.WHITE);
        textView.setText("85%");
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A new Typeface is made from the asset on every bind, including rebinds when scrolling
        // back.
        FontApplier.apply("font/", fontNames[position], context.getAssets(), (TextView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position read at tap time, as in BackgroundAdapter.
                callback.onIndexSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }
}
