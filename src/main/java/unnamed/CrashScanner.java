/*
 * Scans the native crash folder: each crash is an entry of files under its uuid folder. Entries
 * are collected into a map, processed (empty ones dropped), scanned and reported; reported
 * entries' folders are deleted. stopped is set once a scan finds nothing left.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CrashScanner {
    /**
     * Created lazily by the synchronized getInstance with the context from NpthEnvironment;
     * volatile so other threads see the assigned object.
     */
    public static volatile CrashScanner instance;

    public final Context context;
    public volatile boolean stopped;
    public UuidEntry oldEntry;
    /**
     * Set by scan to the processed map; reportEntry removes from it, so it must be set before
     * reportEntry runs, which scan does first.
     */
    public HashMap<String, UuidEntry> entryMap;
    /**
     * Grows with each reported entry across scans; nothing shown ever clears it.
     */
    public final List<UuidEntry> reported = new ArrayList<>();

    public CrashScanner(Context context) {
        this.context = context;
    }

    public static synchronized CrashScanner getInstance() {
        if (instance == null) {
            instance = new CrashScanner(NpthEnvironment.getContext());
        }
        return instance;
    }

    /**
     * One crash: the files lying directly in its uuid folder. scanned is set by scanEntry and is
     * required before reportEntry reports it.
     */
    public static final class UuidEntry {
        public final String uuid;
        public final List<File> files = new ArrayList<>();
        public boolean scanned;

        public UuidEntry(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * Each child of the crash folder becomes an entry keyed by its name; a missing folder gives a
     * null listing and adds nothing.
     */
    public void collectEntries(Map<String, UuidEntry> entries) {
        File[] folders = CrashPaths.getCrashDir(context).listFiles();
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            UuidEntry entry = new UuidEntry(folder.getName());
            addFiles(entry, folder);
            entries.put(entry.uuid, entry);
        }
    }

    /**
     * Puts the entry into the map with the files of the old uuid folder.
     */
    public void mergeEntry(Map<String, UuidEntry> entries, UuidEntry entry) {
        // The old uuid files are appended to the entry's list, and the entry then replaces any map
        // entry with the same uuid.
        addFiles(entry, CrashPaths.getOldUuidDir(context));
        entries.put(entry.uuid, entry);
    }

    public void processEntries(Map<String, UuidEntry> entries) {
        // Removal goes through the iterator so the map can shrink during the loop; a child with no
        // files, such as a plain file whose listing is null, is dropped.
        for (Iterator<UuidEntry> it = entries.values().iterator(); it.hasNext(); ) {
            if (it.next().files.isEmpty()) {
                it.remove();
            }
        }
    }

    public void scanEntry(UuidEntry entry, boolean old, Object options) {
        entry.scanned = true;
    }

    public void reportEntry(UuidEntry entry, boolean old, Object options) {
        // Only scanned entries with files are reported; their crash folder under the uuid is
        // passed to FileUtils.delete and they leave entryMap.
        if (entry.scanned && !entry.files.isEmpty()) {
            reported.add(entry);
            entryMap.remove(entry.uuid);
            FileUtils.delete(new File(CrashPaths.getCrashDir(context), entry.uuid));
        }
    }

    public void finishEmpty() {
        stopped = true;
    }

    public void finishPending() {
        stopped = false;
    }

    public void scan() {
        HashMap<String, UuidEntry> entries = new HashMap<>();
        collectEntries(entries);
        processEntries(entries);
        entryMap = entries;
        // Iterates a copy because reportEntry removes from entryMap, which is the same map as
        // entries.
        for (UuidEntry entry : new ArrayList<>(entries.values())) {
            scanEntry(entry, false, null);
            reportEntry(entry, false, null);
        }
        // stopped becomes true when every entry was reported or none was found, false while any
        // remain.
        if (entryMap.isEmpty()) {
            finishEmpty();
        } else {
            finishPending();
        }
    }

    private static void addFiles(UuidEntry entry, File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                entry.files.add(file);
            }
        }
    }
}
