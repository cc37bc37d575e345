/*
 * Callback that receives an EncoderContext through onResult and returns nothing.
 */
package unnamed;

public interface ResultCallback3 {

    void onResult(EncoderContext context);

}
