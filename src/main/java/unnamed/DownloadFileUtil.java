/*
 * Downloads episode videos over HTTP, one at a time on one worker thread, into the app's files
 * folder (download/<video id>.mp4). Each record passes through status 1 (downloading) with its
 * sizes and progress, then 2 (done) with its local path, or 3 (failed); every change goes to
 * DownloadSdk.updateProgress. A file counts as downloaded when it exists with the full size.
 */
package unnamed;

import android.util.Log;

import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.download.model.DownloadVideoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadFileUtil {
    private static final String TAG = "DownloadFileUtil";
    /**
     * A single thread, so queued downloads run one after another in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * An unknown or non-positive total never counts as downloaded; for example a total of 1000
     * with a 999-byte file gives false.
     */
    public static boolean checkFileExistsAndSizeMatch(DownloadVideoBean bean) {
        if (bean.getLocalPath() == null || bean.getTotalSize() <= 0) {
            return false;
        }
        File file = new File(bean.getLocalPath());
        return file.isFile() && file.length() == bean.getTotalSize();
    }

    /**
     * A failed delete is only logged; the bean keeps its path and status.
     */
    public static void deleteFile(DownloadVideoBean bean) {
        if (bean.getLocalPath() != null) {
            File file = new File(bean.getLocalPath());
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "deleteFile failed: " + file);
            }
        }
    }

    public static void startDownload(List<DownloadVideoBean> beans) {
        // Iterates a copy so changes to the caller's list do not disturb the loop; a bean listed
        // twice is downloaded twice.
        for (DownloadVideoBean bean : new ArrayList<>(beans)) {
            EXECUTOR.execute(() -> download(bean));
        }
    }

    private static void download(DownloadVideoBean bean) {
        File dir = new File(ConfigLoaderUtil.getApplicationContext().getFilesDir(), "download");
        // The name comes from the video id, so a repeat download overwrites the earlier file.
        File file = new File(dir, bean.getVideoId() + ".mp4");
        HttpURLConnection connection = null;
        try {
            // A folder that cannot be made is thrown into the catch below and ends as status 3.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new Exception("cannot create " + dir);
            }
            connection = (HttpURLConnection) new URL(bean.getVideoUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any code but 200 fails before the bean is touched, so it goes straight to status 3
            // without passing status 1.
            if (connection.getResponseCode() != 200) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            bean.setDownloadStatus(1);
            // The length is -1 when the server sends none; progress then stays 0 until the end.
            bean.setTotalSize(connection.getContentLengthLong());
            bean.setDownloadedSize(0L);
            bean.setProgress(0);
            bean.setLocalPath(file.getAbsolutePath());
            bean.setUpdateTime(System.currentTimeMillis());
            DownloadSdk.getInstance().updateProgress(bean);
            long downloaded = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    // The product is computed in long; with a total of 2000000 and 1638400 bytes
                    // read, 163840000 / 2000000 gives 81. An update is sent only when the
                    // percentage changes.
                    int progress = bean.getTotalSize() > 0 ? (int) (downloaded * 100 / bean.getTotalSize()) : 0;
                    if (progress != bean.getProgress()) {
                        bean.setDownloadedSize(downloaded);
                        bean.setProgress(progress);
                        DownloadSdk.getInstance().updateProgress(bean);
                    }
                }
            }
            // With no known length the bytes read become the total, so the completeness check
            // below passes.
            if (bean.getTotalSize() <= 0) {
                bean.setTotalSize(downloaded);
            }
            // A stream that ends before the announced length fails as status 3; the partial file
            // stays on disk with localPath still set.
            if (downloaded != bean.getTotalSize()) {
                throw new Exception("incomplete: " + downloaded + " of " + bean.getTotalSize() + " bytes");
            }
            bean.setDownloadedSize(downloaded);
            bean.setProgress(100);
            bean.setDownloadStatus(2);
        } catch (Exception e) {
            Log.e(TAG, "download " + bean.getVideoUrl() + " failed: " + e.getMessage(), e);
            // Sizes and progress from the attempt are kept; only the status changes.
            bean.setDownloadStatus(3);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs after success and failure alike, so the final status always reaches DownloadSdk.
        bean.setUpdateTime(System.currentTimeMillis());
        DownloadSdk.getInstance().updateProgress(bean);
    }
}
