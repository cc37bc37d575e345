/*
 * In-memory key of one load, as EngineKeyFactory builds it: two loads share a key when model,
 * signature, size, transformations, resource and transcode classes and options are all equal.
 */
package unnamed;

import com.bumptech.glide.load.Options;

import java.util.Map;

/**
 * An immutable value key: every field is final and set once by the constructor. equals and
 * hashCode read the same eight fields, so equal keys also hash alike and the key works in hash
 * maps and sets.
 */
public final class EngineKey {
    public final Object model;
    public final CacheKey signature;
    public final int width;
    public final int height;
    public final Map<Class<?>, Object> transformations;
    public final Class<?> resourceClass;
    public final Class<?> transcodeClass;
    public final Options options;

    public EngineKey(Object model, CacheKey signature, int width, int height,
            Map<Class<?>, Object> transformations, Class<?> resourceClass, Class<?> transcodeClass,
            Options options) {
        this.model = model;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformations = transformations;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument also fails this check, so equals(null) returns false.
        if (!(o instanceof EngineKey)) {
            return false;
        }
        EngineKey other = (EngineKey) o;
        // This key's fields must be non-null, because they are dereferenced here and in hashCode;
        // width and height are compared by value.
        return model.equals(other.model) && signature.equals(other.signature)
                && width == other.width && height == other.height
                && transformations.equals(other.transformations)
                && resourceClass.equals(other.resourceClass)
                && transcodeClass.equals(other.transcodeClass) && options.equals(other.options);
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running hash by 31 before adding the next field. This makes
        // field order matter: width 100 with height 200 hashes differently from width 200 with
        // height 100.
        int result = model.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + transformations.hashCode();
        result = 31 * result + resourceClass.hashCode();
        result = 31 * result + transcodeClass.hashCode();
        return 31 * result + options.hashCode();
    }
}
