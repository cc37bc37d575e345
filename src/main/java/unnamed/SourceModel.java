/*
 * A model an image is loaded from; each kind of source (UriSource for a Uri) is an Entry.
 */
package unnamed;

public final class SourceModel {
    private SourceModel() {
    }

    public abstract static class Entry {
    }
}
