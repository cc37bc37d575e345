/*
 * Records a module's name, a class path and whether that class exists.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ModuleDescriptor implements ModuleInfo {
    @NonNull
    public final String name;
    @NonNull
    public final String path;
    public final boolean available;

    public ModuleDescriptor(@NonNull String name, @NonNull String path, boolean available) {
        this.name = name;
        this.path = path;
        this.available = available;
    }

    @NonNull
    public static ModuleInfo build(@NonNull String name, @NonNull String path) {
        // Availability is checked once here through ClassUtils.isClassExists and then fixed, so a
        // class that appears later is not seen by this instance.
        boolean available = ClassUtils.isClassExists(path);
        return new ModuleDescriptor(name, path, available);
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    @NonNull
    public String getName() {
        return name;
    }

    @Override
    @NonNull
    public String getPath() {
        return path;
    }
}
