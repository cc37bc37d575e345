// Stand-in for the short-play SDK's ShortPlay (com.bytedance.sdk.shortplay), which Maven Central does not serve.
package com.bytedance.sdk.shortplay.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A drama of the short-play content service, with its categories and episodes (index 1-based). */
public class ShortPlay implements Parcelable {
    public long id;
    public String title;
    public int total;
    public String desc;
    public String coverImage;
    public ArrayList<ShortPlayCategory> categories = new ArrayList<>();
    public ArrayList<ShortPlayEpisode> episodes = new ArrayList<>();

    public ShortPlay() {
    }

    protected ShortPlay(Parcel in) {
        id = in.readLong();
        title = in.readString();
        total = in.readInt();
        desc = in.readString();
        coverImage = in.readString();
        categories = in.createTypedArrayList(ShortPlayCategory.CREATOR);
        episodes = in.createTypedArrayList(ShortPlayEpisode.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(total);
        dest.writeString(desc);
        dest.writeString(coverImage);
        dest.writeTypedList(categories);
        dest.writeTypedList(episodes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortPlay> CREATOR = new Creator<ShortPlay>() {
        @Override
        public ShortPlay createFromParcel(Parcel in) {
            return new ShortPlay(in);
        }

        @Override
        public ShortPlay[] newArray(int size) {
            return new ShortPlay[size];
        }
    };

    public static class ShortPlayCategory implements Parcelable {
        public long id;
        public String name;

        public ShortPlayCategory() {
        }

        protected ShortPlayCategory(Parcel in) {
            id = in.readLong();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ShortPlayCategory> CREATOR = new Creator<ShortPlayCategory>() {
            @Override
            public ShortPlayCategory createFromParcel(Parcel in) {
                return new ShortPlayCategory(in);
            }

            @Override
            public ShortPlayCategory[] newArray(int size) {
                return new ShortPlayCategory[size];
            }
        };
    }

    public static class ShortPlayEpisode implements Parcelable {
        public int index;
        public String vid;

        public ShortPlayEpisode() {
        }

        protected ShortPlayEpisode(Parcel in) {
            index = in.readInt();
            vid = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(index);
            dest.writeString(vid);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ShortPlayEpisode> CREATOR = new Creator<ShortPlayEpisode>() {
            @Override
            public ShortPlayEpisode createFromParcel(Parcel in) {
                return new ShortPlayEpisode(in);
            }

            @Override
            public ShortPlayEpisode[] newArray(int size) {
                return new ShortPlayEpisode[size];
            }
        };
    }
}
