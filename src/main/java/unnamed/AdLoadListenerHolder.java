/*
 * Holds the AdLoadListener of one ad load.
 */
package unnamed;

public class AdLoadListenerHolder {
    public AdLoadListener listener;

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }
}
