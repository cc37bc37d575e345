/*
 * Mutable key made of two required classes and an optional third, compared by value; set refills
 * an existing instance instead of allocating a new one.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Util;

public class MultiClassKey {
    public Class<?> firstClass;
    public Class<?> secondClass;
    public Class<?> thirdClass;

    /**
     * Leaves all fields null; set must run before equals or hashCode, which dereference the first
     * two classes.
     */
    public MultiClassKey() {
    }

    public MultiClassKey(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass) {
        set(firstClass, secondClass);
    }

    public MultiClassKey(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass, @Nullable Class<?> thirdClass) {
        set(firstClass, secondClass, thirdClass);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        MultiClassKey that = (MultiClassKey) obj;
        if (!firstClass.equals(that.firstClass)) return false;
        if (!secondClass.equals(that.secondClass)) return false;
        // The third class may be null on either side, and two nulls count as equal.
        return Util.bothNullOrEqual(thirdClass, that.thirdClass);
    }

    @Override
    public int hashCode() {
        int result = firstClass.hashCode();
        result = 31 * result + secondClass.hashCode();
        // Standard 31-multiplier combination, with a null third class adding 0.
        result = 31 * result + (thirdClass != null ? thirdClass.hashCode() : 0);
        return result;
    }

    public void set(@NonNull Class<?> first, @NonNull Class<?> second) {
        set(first, second, null);
    }

    /**
     * Changing a key already stored in a hash map changes its hash and leaves its entry
     * unreachable there.
     */
    public void set(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
        this.firstClass = first;
        this.secondClass = second;
        this.thirdClass = third;
    }

    @Override
    public String toString() {
        return "MultiClassKey{first=" + firstClass + ", second=" + secondClass + '}';
    }
}
