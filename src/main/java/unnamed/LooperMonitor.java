/*
 * Watches the main looper: init sets one printer as its message logging, and that printer hands
 * each line to every printer added.
 */
package unnamed;

import android.os.Looper;
import android.util.Printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LooperMonitor {
    public interface Callback {
    }

    public static final List<Printer> printers = new CopyOnWriteArrayList<>();

    public static void init() {
        Looper.getMainLooper().setMessageLogging(line -> {
            for (Printer printer : printers) {
                printer.println(line);
            }
        });
    }

    public static void addPrinter(Printer printer) {
        printers.add(printer);
    }
}
