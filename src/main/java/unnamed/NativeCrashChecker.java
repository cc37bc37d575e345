/*
 * Runnable, posted on the worker with no delay, that first tells the native side whether to dump
 * crashes, based on a stored flag. Then, in the main process with network available and uploads
 * enabled, it merges, scans and reports old crash entries and runs a scan. The finally block
 * always fetches settings and runs any worker callback afterwards.
 */
package unnamed;

import android.content.Context;

import com.apmps.insight.nativecrash.NativeImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class NativeCrashChecker implements Runnable {
	public Context context;

	public NativeCrashChecker(Context context) {
		this.context = context;
	}

	public static void schedule(Context context) {
		NpthThreadManager.getWorker().post(new NativeCrashChecker(context));
	}

	/**
	 * True when the scanner has stopped or the current process is not the main process.
	 */
	public static boolean shouldRunNativeCheck() {
		return CrashScanner.getInstance().stopped || !ProcessUtils.isMainProcess(NpthEnvironment.getContext());
	}

	@Override
	public final void run() {
		try {
			NativeCrashConfig config = NativeCrashConfigs.get(this.context).config;
			File crashMark = config.getDumpFlagFile();
			try {
				// The stored crash dump flag decides the argument for the native side.
				if ((config.dumpFlag = Integer.decode(FileUtils.readFile(crashMark.getAbsolutePath(), "\n"))) >= 2) {
					NativeImpl.a(false);
				} else {
					NativeImpl.a(true);
				}
			} catch (IOException e) {
				NativeImpl.a(true);
			} catch (Throwable e) {
				FileUtils.delete(crashMark);
			}
		} catch (Throwable unused) {
		}
		try {
			if (ProcessUtils.isMainProcess(this.context)) {
				CrashScanner scanner = CrashScanner.getInstance();
				boolean networkAvailable = NetworkUtils.isAvailable(this.context);
				if (!SdkSettings.isUploadDisabled() && networkAvailable) {
					// A null oldEntry guards the old-entry pass: entries go into a fresh map, the
					// old entry is merged in and its directory deleted, and then they are
					// processed, scanned and reported before the field is cleared.
					if (scanner.oldEntry == null) {
						scanner.oldEntry = new CrashScanner.UuidEntry("old_uuid");
						scanner.collectEntries(scanner.entryMap = new HashMap<>());
						scanner.mergeEntry(scanner.entryMap, scanner.oldEntry);
						FileUtils.delete(CrashPaths.getOldUuidDir(scanner.context));
						scanner.processEntries(scanner.entryMap);
						scanner.scanEntry(scanner.oldEntry, true, null);
						scanner.reportEntry(scanner.oldEntry, true, null);
						scanner.oldEntry = null;
						// Whether any entries remain in the map picks which finish step runs.
						if (scanner.entryMap.isEmpty()) {
							scanner.finishEmpty();
						} else {
							scanner.finishPending();
						}
					}
					scanner.scan();
					HeaderUtils.refresh();
				}
			} else {
				// Outside the main process, only the native call runs.
				NativeImpl.j();
			}
		} catch (Throwable th) {
			HeaderUtils.handleThrowable(th);
		} finally {
			// Sits in finally, so the settings fetch and the callback still run when the scan
			// throws.
			SettingsFetcher.getInstance().fetch(NpthEnvironment.getInstance().getParams(), CommonParams.get());
			if (NpthThreadManager.getWorker().callback != null) {
				CallbackRunner.create(NpthThreadManager.getWorker().callback, this.context).execute();
			}
		}
	}
}
