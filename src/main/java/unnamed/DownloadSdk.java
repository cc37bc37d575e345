/*
 * Keeps the records of downloaded episodes in an in-memory list, loaded from the local database in
 * init, and writes each change to both the list and the database. addDownload picks one video of
 * an episode, reuses or creates its record, resets progress when the file on disk is missing or
 * incomplete, and then updates or inserts the database row. startDownloadDrama gives a drama's
 * unfinished records to DownloadFileUtil, and updateProgress later writes each new state into the
 * list and the database. Lookups search the list first and fall back to the database. The list and
 * the DAO stay null until init runs.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.udrama.ruiqilin.download.sdk.R;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.setvice.DramaNewShortService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.download.model.DownloadVideoBean;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.sdk.base.BaseSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Download SDK singleton.
 *
 * <p>Encapsulates download operations and caching.
 * <p>Provides download status management and download progress notification.
 *
 */
public class DownloadSdk extends BaseSdk {
    // Notified once the downloads of a drama have been deleted
    public interface DeleteCompleteListener {
        /**
         * deleteDownload calls this on the calling thread with the drama id after the files,
         * cached records and database rows are removed, even when nothing matched.
         */
        void onDeleteComplete(long dramaId);
    }


    // Cache of downloaded videos
    public List<DownloadVideoBean> downloadVideoBeans;
    // Notified whenever the download list or a download's progress changes
    public interface DownloadUpdateListener {
        /**
         * Only one listener is held. addDownload and updateProgress call it after changing data,
         * but deleteDownload does not.
         */
        void onDownloadUpdateChange();
    }

    /**
     * Replaced by setDownloadUpdateListener. While it is null, no change notifications are sent.
     */
    public DownloadUpdateListener downloadUpdateListener;
    /**
     * Created in init. While it is null, every database step in this class is skipped.
     */
    public DownloadDao downloadDao;

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does lazily and
     * thread-safely on the first getInstance call.
     */
    public abstract static class SingletonHolder {
        public static final DownloadSdk INSTANCE = new DownloadSdk();

        public static DownloadSdk get() {
            return INSTANCE;
        }
    }

    public static DownloadSdk getInstance() {
        return SingletonHolder.get();
    }


    @Override
    public void init(Context context, RuiInterface.InitListener sdkInterface) {
        downloadDao = new DownloadDao(context);
        // Every stored record is loaded into the cache, so later lookups and updates work on this
        // list before they touch the database.
        downloadVideoBeans = downloadDao.queryAll();
        // Success is reported as soon as loading finishes. The loop after it only logs whether
        // each cached record carries its drama detail.
        sdkInterface.oninitSuccess();
        for (DownloadVideoBean downloadVideoBean : downloadVideoBeans) {
            Log.e("DownloadSdk", "========init getDramaNewDetailVo:" + (downloadVideoBean.getDetailInfo() !=null));
        }
    }

    /**
     * The id of the chosen video is the key that ties a cached record to its database row. A
     * cached record with that id is reused; otherwise a new one is built from the drama, detail
     * and episode. This method does not start any transfer; startDownloadDrama does that.
     */
    public synchronized void addDownload(RuiDrama ruiDrama, ValdeRenNewDetailVo valdeRenNewDetailVo, ValdeRenNewDetailVo.EpisodeVo episodeVo) {
        Log.e("DownloadSdk", "===================addDownload START===================\n");
        DownloadVideoBean searchDownloadVideoBean = null;
        ValdeRenNewDetailVo.VideoVo videoVo = null;

        // Prefer the 1080p video; otherwise the last video of the list is used
        for (ValdeRenNewDetailVo.VideoVo video : episodeVo.getVideos()) {
            // videoVo ends as the first entry whose resolution contains 1080, else as the last
            // entry. For example, [720, 1080, 480] picks 1080 and [480, 720] picks 720. An empty
            // list leaves it null, which skips the cache search.
            videoVo = video;
            if (video.getResolution().contains("1080")) {
                break;
            }
        }
        // Check if it already exists in the cache and reset it if its file is missing or incomplete
        if (downloadVideoBeans != null && videoVo != null) {
            Log.e("DownloadSdk", "===================addDownload downloadVideoBeans.size :" + downloadVideoBeans.size());

            for (int i = 0;i < downloadVideoBeans.size();i ++ ) {
                DownloadVideoBean downloadVideoBean = downloadVideoBeans.get(i);
                // Video ids arrive as strings in the detail. parseLong throws
                // NumberFormatException for any non-numeric id.
                if (downloadVideoBean.getVideoId() ==
                        Long.parseLong(videoVo.getId())) {
                    boolean checkFileExistsAndSizeMatch = DownloadFileUtil.checkFileExistsAndSizeMatch(downloadVideoBean);
                    Log.e("DownloadSdk", "===================downloadVideoBeans checkFile:" + checkFileExistsAndSizeMatch + "  LocalPath:" + downloadVideoBean.getLocalPath());
                    // A missing or size-mismatched file makes the download restart from zero,
                    // while a complete file keeps its progress.
                    if (!checkFileExistsAndSizeMatch) {
                        downloadVideoBean.setProgress(0);
                        downloadVideoBean.setDownloadedSize(0L);
                        downloadVideoBean.setUpdateTime(System.currentTimeMillis());
                        downloadVideoBeans.set(i, downloadVideoBean);
                    } else {
                        downloadVideoBeans.set(i, downloadVideoBean);
                    }
                    Log.e("DownloadSdk", "===================CACHE Update :" + downloadVideoBean.toString());
                    searchDownloadVideoBean = downloadVideoBean;
                    break;
                }
            }

        }

        // If not in the cache, add to cache
        if (searchDownloadVideoBean == null) {
            // The new record goes at index 0, so the newest download is first in the list.
            searchDownloadVideoBean = new DownloadVideoBean(ruiDrama, valdeRenNewDetailVo, episodeVo);
            Log.e("DownloadSdk", "===================CACHE addDownload :" + searchDownloadVideoBean.toString());

            downloadVideoBeans.add(0, searchDownloadVideoBean);
        }


        // If the DAO is available, update the database
        if (downloadDao != null) {
            boolean isUpdate = false;

            // Check if downloadVideoBean exists in the database
            List<DownloadVideoBean> downloadVideoBeanList = downloadDao.queryByDramaId(searchDownloadVideoBean.getDramaId());
            for (DownloadVideoBean downloadVideoBean1 : downloadVideoBeanList) {
                if (downloadVideoBean1.getVideoId() ==
                        searchDownloadVideoBean.getVideoId()) {
                    isUpdate = true;

                    // The file check here uses the stored row, not the cached record. A failed
                    // check resets the record before it is written.
                    boolean checkFile = DownloadFileUtil.checkFileExistsAndSizeMatch(downloadVideoBean1);
                    if (!checkFile) {
                        searchDownloadVideoBean.setProgress(0);
                        searchDownloadVideoBean.setDownloadedSize(0L);
                        searchDownloadVideoBean.setUpdateTime(System.currentTimeMillis());
                        Log.e("DownloadSdk", "===================DAO Update :" + searchDownloadVideoBean.toString());
                    }
                    // The cached record overwrites the stored row, so the cache's progress wins
                    // over the database.
                    downloadDao.update(searchDownloadVideoBean);
                    break;
                }
            }
            Log.e("DownloadSdk", "===================DAO existsInDb :" + isUpdate);
            if (!isUpdate) {
                Log.e("DownloadSdk", "===================DAO addDownload :" + searchDownloadVideoBean.toString());
                downloadDao.insert(searchDownloadVideoBean);
            }
        }

        // Notify UI that data has changed
        if (downloadUpdateListener != null) {
            downloadUpdateListener.onDownloadUpdateChange();
        }
        Log.e("DownloadSdk", "===================addDownload END===================\n");
    }

    /**
     * The live list is returned, not a copy, so callers that change it change the cache.
     */
    public List<DownloadVideoBean> getDownloadVideoBeans() {
        return downloadVideoBeans;
    }

    /**
     * Returns the detail of the first cached record of this drama that carries one; records
     * without a detail are skipped. The database is not consulted, so null means none was found in
     * the cache.
     */
    public ValdeRenNewDetailVo getDramaInfoVoByDramaId(long dramaId) {
        if (downloadVideoBeans != null) {
            Log.e("DownloadSdk", "getDramaInfoVoByDramaId  downloadVideoBeans.size:" + downloadVideoBeans.size());
            for (DownloadVideoBean downloadVideoBean : downloadVideoBeans) {
                Log.e("DownloadSdk", "getDramaInfoVoByDramaId  CacheDramaId:" + downloadVideoBean.getDramaId() + " dramaId:" + dramaId +" DramaNewDetailVo:" + (downloadVideoBean.getDetailInfo() !=null));

                if (downloadVideoBean.getDramaId() == dramaId) {
                    if (downloadVideoBean.getDetailInfo() !=null) {
                        return downloadVideoBean.getDetailInfo();
                    }
                }
            }
        }
        return null;
    }


    /**
     * Predicate used by deleteDownload's removeIf to drop every record of the drama.
     */
    public static boolean matchesDramaId(long dramaId, DownloadVideoBean video) {
        return video.getDramaId() == dramaId;
    }

    /**
     * Delete all downloads of a drama from the cache, the storage and the database
     */
    public void deleteDownload(long dramaId, DeleteCompleteListener listener) {
        // Delete from cache and delete the file
        synchronized (this) {
            if (downloadVideoBeans != null) {
                // Files are deleted while the records are still in the list, because deleteFile takes
                // the record itself.
                for (DownloadVideoBean bean : downloadVideoBeans) {
                    if (bean.getDramaId() == dramaId) {
                        DownloadFileUtil.deleteFile(bean);
                    }
                }
                downloadVideoBeans.removeIf(video -> matchesDramaId(dramaId, video));
            }
        }
        // Delete from database
        if (downloadDao != null) {
            // Database rows are deleted even when the cache is null.
            downloadDao.deleteByDramaId(dramaId);
        }

        if (listener != null) {
            listener.onDeleteComplete(dramaId);
        }
    }

    /**
     * Find download data by dramaId and Episodes_Number
     */
    public DownloadVideoBean findDownloadBean(long dramaId, int episode) {
        // A cache hit returns the live cached record. On a miss, the drama's database rows are
        // scanned, and a row found there is not added to the cache.
        if (downloadVideoBeans != null) {
            for (DownloadVideoBean bean : downloadVideoBeans) {
                if (bean.getDramaId() == dramaId && bean.getEpisodeOrder() == episode) {
                    return bean;
                }
            }
        }

        if (downloadDao !=null) {
            List<DownloadVideoBean> videos = downloadDao.queryByDramaId(dramaId);
            if (videos !=null) {
                for (DownloadVideoBean bean : videos) {
                    if (bean.getEpisodeOrder() == episode) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    public DownloadVideoBean getDownloadBeanByVideoId(long videoId) {
        Log.e("DownloadSdk", "getDownloadBeanByVideoId videoId:" + videoId + " downloadVideoBeans:" + (downloadVideoBeans != null ));
        // Same two-step lookup as findDownloadBean, keyed by video id; the database result is
        // returned as is.
        if (downloadVideoBeans != null) {
            for (DownloadVideoBean bean : downloadVideoBeans) {
                Log.e("DownloadSdk", "getDownloadBeanByVideoId getVideoId:" + bean.getVideoId() + " url:" + bean.getVideoUrl());
                if (bean.getVideoId() == videoId) {
                    return bean;
                }
            }
        }

        Log.e("DownloadSdk", "getDownloadBeanByVideoId downloadDao:" + (downloadDao != null));

        if (downloadDao !=null) {
            return downloadDao.queryByVideoId(videoId);
        }
        return null;


    }

    /**
     * Start downloading the episodes of a drama whose files are missing or incomplete
     */
    public final void startDownloadDrama(long dramaId) {
        // Add the download data to a list and start downloading
        List<DownloadVideoBean> downloadList = new ArrayList<>();
        // Only cached records are considered, so a drama stored only in the database starts
        // nothing.
        if (downloadVideoBeans != null) {
            Log.e("DownloadSdk", "============================startDownloadDramaID downloadVideoBeans.size:" + downloadVideoBeans.size());
            for (DownloadVideoBean bean : downloadVideoBeans) {
                if (dramaId == bean.getDramaId()) {
                    boolean checkFile = DownloadFileUtil.checkFileExistsAndSizeMatch(bean);
                    Log.e("DownloadSdk", "============================startDownloadDramaID checkFileExistsAndSizeMatch:" + checkFile + " getVideoTitle:" + bean.getVideoTitle() + " LocalPath:" + bean.getLocalPath());
                    // Complete files are skipped. Calling this again after every episode has
                    // finished therefore shows the no-need toast.
                    if (!checkFile) {
                        downloadList.add(bean);
                    }
                }
            }
        }

        Log.e("DownloadSdk", "============================downloadList.isEmpty:" + downloadList.isEmpty());
        if (!downloadList.isEmpty()) {
            Log.e("DownloadSdk", "============================downloadList.size:" + downloadList.size());
            // Only the unfinished records are handed over. Their later progress returns through
            // updateProgress.
            DownloadFileUtil.startDownload(downloadList);
            ToastUtil.show(ConfigLoaderUtil.getApplicationContext().getString(R.string.download_sdk_start));
        } else {
            ToastUtil.show(ConfigLoaderUtil.getApplicationContext().getString(R.string.download_sdk_no_need));
        }

    }

    public void setDownloadUpdateListener(DownloadUpdateListener downloadUpdateListener) {
        this.downloadUpdateListener = downloadUpdateListener;
    }


    /**
     * Update download progress for the data
     */
    public synchronized void updateProgress(DownloadVideoBean downloadUpdateBean) {
        // Synchronized on the instance, so calls from several threads replace list entries one at
        // a time. The incoming bean replaces the cached entry with the same video id. If no entry
        // matches, only the database row is updated, and the listener is told on every call.
        Log.e("DownloadSdk", "===================updateProgress downloadVideoBeans:" + (downloadVideoBeans != null));
        if (downloadVideoBeans != null) {
            for (int i = 0; i < downloadVideoBeans.size(); i++) {
                if (downloadVideoBeans.get(i).getVideoId() == downloadUpdateBean.getVideoId()) {
                    Log.e("DownloadSdk", "updateProgress VideoId:" + downloadUpdateBean.getVideoId() + "  Progress:" + downloadUpdateBean.getProgress() + " LocalPath:" + downloadUpdateBean.getLocalPath());

                    downloadVideoBeans.set(i, downloadUpdateBean);
                    break;
                }
            }
        }
        // Update progress in the database
        if (downloadDao != null) {
            downloadDao.update(downloadUpdateBean);
        }
        if (downloadUpdateListener != null) {
            downloadUpdateListener.onDownloadUpdateChange();
        }
    }

    /**
     * Static helper that lets the anonymous callback in startDownloadByOneVideo start the drama
     * through the given instance.
     */
    public static void triggerDramaDownload(DownloadSdk sdk, long dramaId) {
        sdk.startDownloadDrama(dramaId);
    }

    /**
     * Fetches the drama detail, registers each episode whose number equals index, and then starts
     * the whole drama. That also resumes any other cached episode of it whose file is incomplete.
     * If no episode matches, startDownloadDrama still runs.
     */
    public void startDownloadByOneVideo(RuiDrama drama, int index) {
        new DramaNewShortService().getPlayletDramaDetail(String.valueOf(drama.id),new HttpCallback() {
            @Override
            public void success(Object result, boolean isFromCache) {
                // The callback result is cast to ValdeRenNewDetailVo; the null checks then guard
                // against a missing detail or episode list.
                ValdeRenNewDetailVo shortVideoDetail = (ValdeRenNewDetailVo) result;
                if (shortVideoDetail != null && shortVideoDetail.getEpisodes() != null) {
                        for (ValdeRenNewDetailVo.EpisodeVo episode : shortVideoDetail.getEpisodes()) {

                            if (episode.getEpisodeNumber() ==  index) {
                                Log.e("DownloadSdk", "startDownloadByOneVideo EpisodeNumber: " + episode.getEpisodeNumber() + "  index:" +index);
                                addDownload(drama,shortVideoDetail,episode);
                            }

                    }

                    // Runs once after all matching episodes are registered, so the new records are
                    // already in the cache when files are checked.
                    triggerDramaDownload(DownloadSdk.this, drama.id);
                }
            }

            @Override
            public void error(Throwable e) {
                // A failed fetch is only logged. No record is added, no download starts and no
                // toast is shown.
                Log.e("DownloadSdk", "startDownloadByOneVideo getShortVideoDetail Error: " + e.getMessage(), e);
            }
        });
    }


    @Override
    public void release() {
    }


}
