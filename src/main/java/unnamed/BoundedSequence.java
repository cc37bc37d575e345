/*
 * A Kotlin sequence that can also take or drop elements by count.
 */
package unnamed;

import kotlin.sequences.Sequence;

public interface BoundedSequence extends Sequence {

   Sequence take(int n);

   Sequence drop(int n);
}
