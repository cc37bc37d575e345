package com.valderen.adutech.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valderen.adutech.testing.AppDriver;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The app's start, run by the README's start command (mvn -q test -Dtest=StartRun): on a Robolectric host set up
 * as a retail phone, with the backend stand-in running behind the app's base URL, the app starts from its
 * manifest (MyApp, then the launcher activity) and the main looper runs until the home screen shows and has
 * loaded. Each screen's visible texts are printed and a PNG of it is written to target/start/, the app's log to
 * target/start/log.txt. Not a test: its
 * name keeps it out of the test run.
 */
@RunWith(StartRun.Host.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartRun {

    /** Draws real pixels where Robolectric's native graphics exists for this machine. */
    public static class Host extends RobolectricTestRunner {
        static {
            String os = System.getProperty("os.name").toLowerCase();
            String arch = System.getProperty("os.arch");
            boolean nativeGraphics = arch.equals("amd64") || arch.equals("x86_64") || os.contains("mac");
            if (nativeGraphics && System.getProperty("robolectric.graphicsMode") == null) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    private int screens;

    @Test
    public void start() throws IOException, InterruptedException {
        File dir = new File("target/start");
        dir.mkdirs();
        for (File old : dir.listFiles((d, name) -> name.endsWith(".png"))) {
            old.delete();
        }
        ShadowLog.stream = new PrintStream(new FileOutputStream("target/start/log.txt"), true);
        AppHost.realPhoneWithBackend();
        AppDriver app = new AppDriver().launch();
        show(app.current());
        HomeActivity home = app.runUntil(HomeActivity.class, 30_000);
        app.run(8_000);
        show(home);
    }

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        String name = ++screens + "-" + activity.getClass().getSimpleName();
        System.out.println("== " + name);
        for (String text : AppDriver.visibleTexts(root)) {
            System.out.println("   " + text);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png.getPath());
    }
}
