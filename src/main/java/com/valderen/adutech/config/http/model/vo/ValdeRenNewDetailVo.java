/*
 * A holder for a drama's detail with its nested episode, video and subtitle objects, read through
 * getters. Only three things can be written after creation: the drama's total episode count, its
 * episode list and a video's url. Callers can therefore replace the episode list or rewrite a play
 * url while leaving everything else as it came.
 */
package com.valderen.adutech.config.http.model.vo;

import java.util.List;

/**
 * A drama with its episodes. subtitleStyle is JSON text ({"font","hight","color"}). Each episode has its
 * number, its type (0 preview, 1 full), the VOD file id, its videos by resolution and its subtitle
 * tracks.
 */
public class ValdeRenNewDetailVo {
    private String dramaId;
    private String title;
    private String posterImg;
    private String posterImgUrl;
    private String subtitleStyle;
    /**
     * Set independently of episodes, so it need not equal episodes.size(); there is no getter, so
     * only toString reads it.
     */
    private int totalEpisodes;
    /**
     * Stays null until set; a caller that iterates it must check for null first.
     */
    private List<EpisodeVo> episodes;

    public String getDramaId() {
        return dramaId;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterImg() {
        return posterImg;
    }

    public String getPosterImgUrl() {
        return posterImgUrl;
    }

    public String getSubtitleStyle() {
        return subtitleStyle;
    }

    public void setTotalEpisodes(int totalEpisodes) {
        this.totalEpisodes = totalEpisodes;
    }

    public List<EpisodeVo> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<EpisodeVo> episodes) {
        this.episodes = episodes;
    }

    @Override
    public String toString() {
        // Omits the poster fields and subtitleStyle; episodes print through EpisodeVo.toString,
        // and a null list prints as "null".
        return "ValdeRenNewDetailVo{dramaId='" + dramaId + "', title='" + title + "', totalEpisodes=" + totalEpisodes
                + ", episodes=" + episodes + "}";
    }

    /**
     * One episode. Its id is a string, separate from episodeNumber, which is the position within
     * the drama.
     */
    public static class EpisodeVo {
        private String id;
        private int episodeNumber;
        private int episodeType;
        private String fileId;
        private List<VideoVo> videos;
        private List<SubtitleTrackVo> subtitleTracks;

        public String getId() {
            return id;
        }

        public int getEpisodeNumber() {
            return episodeNumber;
        }

        public int getEpisodeType() {
            return episodeType;
        }

        public String getFileId() {
            return fileId;
        }

        public List<VideoVo> getVideos() {
            return videos;
        }

        public List<SubtitleTrackVo> getSubtitleTracks() {
            return subtitleTracks;
        }

        @Override
        public String toString() {
            // Leaves out videos and subtitle tracks, so a logged episode does not show its urls.
            return "EpisodeVo{id='" + id + "', episodeNumber=" + episodeNumber + ", episodeType=" + episodeType
                    + ", fileId='" + fileId + "'}";
        }

        /** How an episode came to be unlocked, or that it is still locked. */
        public enum LockStatus {
            /**
             * Callers should read the numeric code through getStatus, not ordinal(). The two match
             * today (0, 1, 2), but reordering the constants would change ordinal() and not the
             * code.
             */
            LOCKED(0),
            UNLOCKED_VIP(1),
            UNLOCKED_BOUGHT(2);

            private final int status;

            LockStatus(int status) {
                this.status = status;
            }

            public int getStatus() {
                return status;
            }
        }
    }

    /**
     * One playable rendition of an episode; resolution is a free-form string label, not a number.
     */
    public static class VideoVo {
        private String id;
        private String resolution;
        private String url;

        public String getId() {
            return id;
        }

        public String getResolution() {
            return resolution;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The only mutable part of a video, so a caller can swap in another play url without
         * rebuilding the episode.
         */
        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Only the track's label is kept; no other track field is declared.
     */
    public static class SubtitleTrackVo {
        private String label;

        public String getLabel() {
            return label;
        }
    }
}
