/*
 * Receives the adapter position of a tapped picker cell.
 */
package unnamed;

public interface IndexCallback {
    void onIndexSelected(int position);
}
