/*
 * Parcelable description of one drama item, built either from a ShortPlay library object or from a
 * ValdeRenNewListVo returned by the server. dramaType records which source filled it; getDrama and
 * getCategories use it to pick the matching backing object or category list, and every other type
 * gives null or an empty array. showType and previewTime are display state set after construction,
 * with setPreviewTime reducing a full timestamp to month and day. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.valderen.adutech.ruisdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class RuiDrama implements Parcelable {

    /**
     * The DRAMA_TYPE_* values are for showType only; they reuse 0 to 5 and overlap numerically
     * with the dramaType source constants below, so the two sets must not be mixed.
     */
    public final static int DRAMA_TYPE_NOMAL = 0;
    public final static int DRAMA_TYPE_PREVIEW = 1;
    public final static int DRAMA_TYPE_HOT = 2;
    public final static int DRAMA_TYPE_NEW = 3;
    public final static int DRAMA_TYPE_FREE = 4;
    public final static int DRAMA_TYPE_ANIME = 5;
    /**
     * These are dramaType values naming the source SDK. They are the keys ValdeRenSdk uses in
     * sdkMap.
     */
    public final static int DRAMA_SHORTPLAY = 0;
    public final static int DRAMA_RUIPLAY = 1;
    public final static int DRAMA_BAICHUAN = 2;
    public final static int DRAMA_RUIPLAY2 = 3;

    /**
     * -1 matches no source constant, so until a constructor sets it, getDrama returns null and
     * getCategories returns an empty array.
     */
    public int dramaType = -1;
    public long id;
    public String title;
    public int total;
    public String desc;
    public String coverImage;

    public String previewTime = null;
    public ArrayList<ShortPlay.ShortPlayCategory> categories_shortPlay;
    public List<String> categories_ruiPlay;
    private ShortPlay shortPlay;
    private ValdeRenNewListVo dramaListVo;
    public int showType = DRAMA_TYPE_NOMAL;


    public RuiDrama(ShortPlay shortPlay) {
        this.shortPlay = shortPlay;
        this.dramaType = DRAMA_SHORTPLAY;
        this.id = shortPlay.id;
        this.title = shortPlay.title;
        this.total = shortPlay.total;
        this.desc = shortPlay.desc;
        this.coverImage = shortPlay.coverImage;
        // Holds a reference to the ShortPlay object's own category list.
        this.categories_shortPlay = shortPlay.categories;
        showType = DRAMA_TYPE_NOMAL;
    }

    public RuiDrama(ValdeRenNewListVo dramaListVo, int dramaType) {
        this.dramaListVo = dramaListVo;
        this.dramaType = dramaType;
        // Throws NumberFormatException if the server id is null or not a decimal long, so the
        // object is never built with a bad id.
        this.id = Long.parseLong(dramaListVo.getDramaId());
        this.title = dramaListVo.getTitle();
        this.total = dramaListVo.getTotalEpisodes();
        this.desc = dramaListVo.getDescription();

        // Prefers the poster URL when it is non-empty and otherwise uses getPosterImg, even if
        // that is null as well.
        if (dramaListVo.getPosterImgUrl() != null && !dramaListVo.getPosterImgUrl().isEmpty()) {
            this.coverImage = dramaListVo.getPosterImgUrl();
        } else {
            this.coverImage = dramaListVo.getPosterImg();
        }
        this.categories_ruiPlay = dramaListVo.getCategoryNames();
        showType = DRAMA_TYPE_NOMAL;
        Log.i("ruiplay_ruisdk", "id:" + id + "\n" + "title:" + title + "\n" + "dramaType:" + dramaType + "\n" + "total:" + total + "\n" + "desc:" + desc + "\n" + "coverImage:" + coverImage + "\n" + "categories_ruiPlay:" + categories_ruiPlay);
    }

    public RuiDrama(Parcel in) {
        this.dramaType = in.readInt();
        // Each field is read back in the same order writeToParcel writes it; reordering either
        // side corrupts every field that follows.
        this.shortPlay = in.readParcelable(ShortPlay.class.getClassLoader());
        this.dramaListVo = in.readParcelable(ValdeRenNewListVo.class.getClassLoader());
        this.id = in.readLong();
        this.title = in.readString();
        this.total = in.readInt();
        this.desc = in.readString();
        this.coverImage = in.readString();

        this.showType = in.readInt();
        this.categories_shortPlay = in.createTypedArrayList(ShortPlay.ShortPlayCategory.CREATOR);
        this.categories_ruiPlay = in.createStringArrayList();
    }


    /**
     * Callers cast by dramaType: ShortPlay for SHORTPLAY, ValdeRenNewListVo for the other three
     * sources.
     */
    public Object getDrama() {
        Log.i("ruiplay", "dramaType:" + dramaType + " shortPlay:" + (shortPlay != null) + " dramaListVo:" + (dramaListVo != null));
        switch (dramaType) {
            case DRAMA_SHORTPLAY:
                return shortPlay;
            case DRAMA_RUIPLAY:
            case DRAMA_BAICHUAN:
            case DRAMA_RUIPLAY2:
                return dramaListVo;
            default:
                return null;
        }
    }

    public int getDramaType() {
        return dramaType;
    }


    public int getShowType() {
        return showType;
    }


    /**
     * 设置展示类型
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * 是否是预告
     */
    public boolean getPreview() {
        // True only for DRAMA_TYPE_PREVIEW; every other showType counts as not a preview.
        if (showType == DRAMA_TYPE_PREVIEW) {
            return true;
        } else {
            return false;
        }
    }

    public String getPreviewTime() {
        return previewTime;
    }

    /**
     * 设置预告时间
     */
    public void setPreviewTime(String dateStr) {
        // Null or empty input clears the preview time instead of attempting a parse.
        if (dateStr == null || dateStr.isEmpty()) {
            previewTime = null;
            return;
        }
        try {
            // 原始格式
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 解析日期
            Date date = input.parse(dateStr);
            // 输出格式
            SimpleDateFormat output = new SimpleDateFormat("MM-dd");
            // 格式化
            previewTime = output.format(date);
        } catch (Exception e) {
            // Text that does not match the input pattern is kept unchanged rather than dropped.
            previewTime = dateStr;
        }
    }

    /**
     * Never returns null: a missing list or an unknown dramaType gives an empty array.
     */
    public String[] getCategories() {
        if (dramaType == DRAMA_SHORTPLAY) {
            if (categories_shortPlay != null) {
                ArrayList<String> categories = new ArrayList<>();
                for (ShortPlay.ShortPlayCategory category : categories_shortPlay) {
                    // Only the category names are kept; for SHORTPLAY items, the other fields of
                    // each category object are dropped.
                    categories.add(category.name);
                }
                return categories.toArray(new String[0]);
            }
            return new String[0];
        } else if (dramaType == DRAMA_RUIPLAY || dramaType == DRAMA_BAICHUAN || dramaType == DRAMA_RUIPLAY2) {
            if (categories_ruiPlay != null) {
                return categories_ruiPlay.toArray(new String[0]);
            }
            return new String[0];
        }
        return new String[0];
    }

    @NonNull
    @Override
    public String toString() {
        // dramaType and the backing objects are left out of this JSON; a JSON error returns an
        // empty string instead of throwing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("title", title);
            jsonObject.put("total", total);
            jsonObject.put("coverImage", coverImage);
            jsonObject.put("showType", showType);
            jsonObject.put("categories", Arrays.toString(getCategories()));
            jsonObject.put("desc", desc);
            return jsonObject.toString();
        } catch (Exception e) {
            Log.e("RuiDrama", e.getMessage(), e);
            return "";
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.dramaType);
        dest.writeParcelable(this.shortPlay, flags);
        dest.writeParcelable(this.dramaListVo, flags);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.total);
        dest.writeString(this.desc);
        dest.writeString(this.coverImage);
        dest.writeInt(this.showType);
        dest.writeTypedList(this.categories_shortPlay);
        dest.writeStringList(this.categories_ruiPlay);
    }

    /**
     * Required by Parcelable so Android can rebuild RuiDrama objects and arrays from a Parcel.
     */
    public static final Creator<RuiDrama> CREATOR = new Creator<RuiDrama>() {
        @Override
        public RuiDrama createFromParcel(Parcel source) {
            return new RuiDrama(source);
        }

        @Override
        public RuiDrama[] newArray(int size) {
            return new RuiDrama[size];
        }
    };

}
