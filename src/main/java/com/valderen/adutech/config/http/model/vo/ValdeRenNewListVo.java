/*
 * A drama list entry that can travel inside an Android Parcel. writeToParcel writes nine fields in
 * a fixed order, the Parcel constructor reads them back in exactly that order, and CREATOR is the
 * factory the platform calls to rebuild entries and arrays. There are getters only; the sole
 * declared constructor is protected and takes a Parcel.
 */
package com.valderen.adutech.config.http.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A drama in a list: id, title, episode count, description, poster, category names, the provider it
 * comes from and when it was published (yyyy-MM-dd HH:mm:ss). Parcelable, as RuiDrama carries it.
 */
public class ValdeRenNewListVo implements Parcelable {
    private String dramaId;
    private String title;
    private int totalEpisodes;
    private String description;
    private String posterImg;
    private String posterImgUrl;
    private List<String> categoryNames;
    private String sourceProvider;
    private String publishedAt;

    /**
     * The reads must match writeToParcel one for one, both in order and in type; adding, removing
     * or reordering a field on one side only makes every later field read the wrong bytes.
     */
    protected ValdeRenNewListVo(Parcel in) {
        dramaId = in.readString();
        title = in.readString();
        totalEpisodes = in.readInt();
        description = in.readString();
        posterImg = in.readString();
        posterImgUrl = in.readString();
        // Pairs with writeStringList: a null list written there comes back null here, and an empty
        // list comes back as an empty ArrayList.
        categoryNames = in.createStringArrayList();
        sourceProvider = in.readString();
        publishedAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dramaId);
        dest.writeString(title);
        dest.writeInt(totalEpisodes);
        dest.writeString(description);
        dest.writeString(posterImg);
        dest.writeString(posterImgUrl);
        dest.writeStringList(categoryNames);
        dest.writeString(sourceProvider);
        dest.writeString(publishedAt);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The platform looks up this public static field by name, so it must keep the name CREATOR and
     * stay non-null.
     */
    public static final Creator<ValdeRenNewListVo> CREATOR = new Creator<ValdeRenNewListVo>() {
        @Override
        public ValdeRenNewListVo createFromParcel(Parcel in) {
            return new ValdeRenNewListVo(in);
        }

        @Override
        public ValdeRenNewListVo[] newArray(int size) {
            // Returns an array of the given size with every slot null; the platform fills it in
            // afterwards.
            return new ValdeRenNewListVo[size];
        }
    };

    public String getDramaId() {
        return dramaId;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalEpisodes() {
        return totalEpisodes;
    }

    public String getDescription() {
        return description;
    }

    public String getPosterImg() {
        return posterImg;
    }

    public String getPosterImgUrl() {
        return posterImgUrl;
    }

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public String getSourceProvider() {
        return sourceProvider;
    }

    public String getPublishedAt() {
        return publishedAt;
    }
}
