/*
 * Immutable value type wrapping an encoding name. Equality and hashing use only that name.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("WeakerAccess")
public final class Encoding
{
    @NonNull
    public final String name;

    private Encoding(@NonNull String name)
    {
        // The @NonNull annotation is not checked at runtime, so a null name is rejected here
        // explicitly.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    /**
     * Returns an instance of Encoding.
     *
     * @param name The name of the Encoding.
     * @return An instance of Encoding.
     */
    @NonNull
    public static Encoding of(@NonNull String name)
    {
        return new Encoding(name);
    }

    /**
     * Returns the name of the Encoding.
     *
     * @return Returns the name of the Encoding.
     */
    @NonNull
    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }

        Encoding that = (Encoding) obj;

        // Comparison is exact and case-sensitive, so "UTF-8" and "utf-8" are different encodings.
        return this.name.equals(that.name);
    }

    @Override
    public int hashCode()
    {
        // The hash is 1000003 XOR name.hashCode(). It depends only on name, which keeps it
        // consistent with equals.
        int h = 1;

        h *= 1000003;
        h ^= name.hashCode();

        return h;
    }

    @Override
    @NonNull
    public String toString()
    {
        return "Encoding{" +
                "name=\"" + name + "\"" +
                "}";
    }
}
