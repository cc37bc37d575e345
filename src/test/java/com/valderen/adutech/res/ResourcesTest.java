/*
 * Checks the app's resources against its checked-in generated classes on a plain Application.
 * Every int id in three R classes must resolve to a resource with the same name and type, with the
 * total pinned. Every view binding class found in two databinding source folders must inflate
 * under the app theme with all its public fields set. The binding list is read from the source
 * tree, so the test depends on the module directory being the working directory.
 */
package com.valderen.adutech.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.valderen.adutech.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    /** Every id of the committed R classes names a resource of that name and type in the APK. */
    @Test
    public void committedIdsMatchTheApk() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        // The app's own R plus the ads and billing R classes; styleable is skipped because its int
        // fields are attribute indexes, not resource ids.
        for (Class<?> r : new Class<?>[] {R.class, com.valderen.adutech.ads.google.R.class,
                com.valderen.adutech.billing.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    // Only int fields are ids; int[] fields are skipped.
                    if (f.getType() != int.class) {
                        continue;
                    }
                    int id = f.getInt(null);
                    // Entry names may contain dots, which field names cannot, so dots become
                    // underscores before comparing: an entry named a.b matches field a_b.
                    assertEquals(f.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    assertEquals(f.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                    checked++;
                }
            }
        }
        // The total is pinned, so adding or removing any id fails here until the number is
        // updated.
        assertEquals(964, checked);
    }

    /** Each binding class inflates its layout and finds every view it needs. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Wrapping in the app theme lets layouts resolve theme attributes during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Duanshipin);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<Class<?>> bindings = bindingClasses();
        // Requires at least 45 classes, so a wrong or empty folder fails instead of passing with
        // nothing checked.
        assertTrue(bindings.size() >= 45);
        for (Class<?> c : bindings) {
            ViewBinding binding;
            try {
                Method inflate = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                binding = (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(context), false);
            } catch (NoSuchMethodException mergeLayout) {
                Method inflate = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                binding = (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(context));
            }
            assertNotNull(c.getSimpleName(), binding.getRoot());
            // Public fields hold the bound views; a null one means the layout lacks a view the
            // binding expects.
            for (Field f : c.getFields()) {
                assertNotNull(c.getSimpleName() + "." + f.getName(), f.get(binding));
            }
        }
    }

    private static List<Class<?>> bindingClasses() throws ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        for (String pkg : new String[] {"com.valderen.adutech.databinding", "com.valderen.adutech.ads.databinding"}) {
            // The path is relative to the working directory; each file name minus .java is loaded
            // as a class of that package.
            File dir = new File("src/main/java/" + pkg.replace('.', '/'));
            for (String name : dir.list()) {
                classes.add(Class.forName(pkg + "." + name.replace(".java", "")));
            }
        }
        return classes;
    }
}
