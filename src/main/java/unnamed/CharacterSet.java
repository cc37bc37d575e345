/*
 * An immutable set of ASCII characters for the inline parsers, made with a Builder from ranges and
 * single characters; newBuilder starts a Builder from this set.
 */
package unnamed;

import java.util.BitSet;

public final class CharacterSet {
    public final BitSet set;

    public CharacterSet(BitSet set) {
        this.set = set;
    }

    public static Builder builder() {
        return new Builder(new BitSet());
    }

    public Builder newBuilder() {
        return new Builder((BitSet) set.clone());
    }

    public boolean matches(char c) {
        return set.get(c);
    }

    public static final class Builder {
        public final BitSet set;

        public Builder(BitSet set) {
            this.set = set;
        }

        public Builder add(char c) {
            if (c > 127) {
                throw new IllegalArgumentException("Can only match ASCII characters");
            }
            set.set(c);
            return this;
        }

        public Builder range(char from, char toInclusive) {
            for (char c = from; c <= toInclusive; c++) {
                add(c);
            }
            return this;
        }

        public CharacterSet build() {
            return new CharacterSet((BitSet) set.clone());
        }
    }
}
