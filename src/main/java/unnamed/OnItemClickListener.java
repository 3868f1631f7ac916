/*
 * Receives a tapped animation cell's position, passed on by GifAdapter.
 */
package unnamed;

public interface OnItemClickListener {
    void onItemClick(int position);
}
