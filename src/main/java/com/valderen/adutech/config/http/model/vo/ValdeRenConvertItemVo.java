/*
 * Describes a redeemable item and its list of prices, read from JSON through Gson annotations and
 * passed between Android components as a Parcelable. Parcel data carries no field names, so the
 * Parcel constructors and writeToParcel must read and write the same fields in the same order.
 * PriceVo follows the same pattern and is nested inside the item's parcel as a typed list.
 * toString builds a debug line that includes every price through showPrice.
 */
package com.valderen.adutech.config.http.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The only constructor takes a Parcel, so an instance is made either by Android unparceling or by
 * Gson, which can allocate objects without calling a constructor.
 */
public class ValdeRenConvertItemVo implements Parcelable {

    @SerializedName("itemId")
    private String itemId;
    @SerializedName("itemCode")
    private String itemCode;
    @SerializedName("itemImg")
    private String itemImg;
    @SerializedName("itemImgUrl")
    private String itemImgUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("itemType")
    private String itemType;// 道具类型
    /**
     * itemValue and stockQuantity are primitive ints, so a key that is absent or null in the JSON
     * leaves 0, which cannot be told apart from a real zero.
     */
    @SerializedName("itemValue")
    private int itemValue;
    @SerializedName("stockQuantity")
    private int stockQuantity; // 库存
    /**
     * isActive is a string, not a boolean, and is kept as received.
     */
    @SerializedName("isActive")
    private String isActive; // 是否上架
    @SerializedName("remark")
    private String remark;
    @SerializedName("prices")
    private List<PriceVo> prices;


    // Parcelable.Creator 接口
    public static final Creator<ValdeRenConvertItemVo> CREATOR = new Creator<ValdeRenConvertItemVo>() {
        // createFromParcel delegates to the Parcel constructor. Android finds it through the
        // public static CREATOR field, which must keep that exact name.
        @Override
        public ValdeRenConvertItemVo createFromParcel(Parcel in) {
            return new ValdeRenConvertItemVo(in);
        }

        @Override
        public ValdeRenConvertItemVo[] newArray(int size) {
            return new ValdeRenConvertItemVo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: seven strings, two ints, two
     * strings, then the price list. Swapping any two reads shifts every later value.
     */
    public ValdeRenConvertItemVo(Parcel parcel) {
        itemId = parcel.readString();
        itemCode = parcel.readString();
        itemImg = parcel.readString();
        itemImgUrl = parcel.readString();
        name = parcel.readString();
        description = parcel.readString();
        itemType = parcel.readString();

        itemValue = parcel.readInt();
        stockQuantity = parcel.readInt();
        isActive = parcel.readString();
        remark = parcel.readString();
        // Builds the price list with PriceVo.CREATOR, matching writeTypedList in writeToParcel; a
        // list written as null comes back as null.
        prices = parcel.createTypedArrayList(ValdeRenConvertItemVo.PriceVo.CREATOR);
    }

    /**
     * Joins each price's toString with a bare comma: two prices give "PriceVo{...},PriceVo{...}"
     * and an empty list gives an empty string. A null list gives the text "null".
     */
    private String showPrice(List<PriceVo> prices) {
        if (prices == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for(PriceVo price : prices) {
            // An empty builder marks the first element, which gets no leading comma.
            if (builder.length() == 0) {
                builder.append(price.toString());
            } else {
                builder.append(",").append(price.toString());
            }

        }

        return builder.toString();
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public String getItemType() {
        return itemType;
    }

    public int getItemValue() {
        return itemValue;
    }

    public String getName() {
        return name;
    }

    public List<PriceVo> getPrices() {
        return prices;
    }

    public String getRemark() {
        return remark;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemValue(int itemValue) {
        this.itemValue = itemValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrices(List<PriceVo> prices) {
        this.prices = prices;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    /**
     * Every field appears in the output; prices are expanded through showPrice rather than through
     * the list's own toString.
     */
    @Override
    public String toString() {
        return "ValdeRenConvertItemVo{" +
                "itemId='" + itemId + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", itemImg='" + itemImg + '\'' +
                ", itemImgUrl='" + itemImgUrl + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", itemType='" + itemType + '\'' +
                ", itemValue=" + itemValue +
                ", stockQuantity=" + stockQuantity +
                ", isActive='" + isActive + '\'' +
                ", remark='" + remark + '\'' +
                ", prices=" + showPrice(prices) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(itemCode);
        dest.writeString(itemImg);
        dest.writeString(itemImgUrl);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(itemType);

        // The two ints sit between the strings, so the read side must take them at the same
        // position.
        dest.writeInt(itemValue);
        dest.writeInt(stockQuantity);
        dest.writeString(isActive);
        dest.writeString(remark);
        // Each price writes itself through its own writeToParcel, and a null list is written as a
        // marker that reads back as null.
        dest.writeTypedList(prices);

    }

    /**
     * A single price for an item, with a currency type and an int amount. It parcels itself the
     * same way as the item and is read back through its own CREATOR.
     */
    public static class PriceVo implements Parcelable {
        @SerializedName("priceId")
        private String priceId;
        @SerializedName("itemId")
        private String itemId;
        @SerializedName("currencyType")
        private String currencyType;
        @SerializedName("amount")
        private int amount;
        @SerializedName("remark")
        private String remark;


        // Parcelable.Creator 接口
        public static final Creator<ValdeRenConvertItemVo.PriceVo> CREATOR = new Creator<ValdeRenConvertItemVo.PriceVo>() {
            // Delegates to the Parcel constructor, as the outer CREATOR does for items.
            @Override
            public PriceVo createFromParcel(Parcel in) {
                return new PriceVo(in);
            }

            @Override
            public PriceVo[] newArray(int size) {
                return new PriceVo[size];
            }
        };

        /**
         * The read order matches writeToParcel below: three strings, the int amount, then remark.
         */
        public PriceVo(Parcel parcel) {
            priceId = parcel.readString();
            itemId = parcel.readString();
            currencyType = parcel.readString();
            amount = parcel.readInt();
            remark = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getAmount() {
            return amount;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public String getItemId() {
            return itemId;
        }

        public String getPriceId() {
            return priceId;
        }

        public String getRemark() {
            return remark;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setPriceId(String priceId) {
            this.priceId = priceId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public String toString() {
            return "PriceVo{" +
                    "priceId='" + priceId + '\'' +
                    ", itemId='" + itemId + '\'' +
                    ", currencyType='" + currencyType + '\'' +
                    ", amount=" + amount +
                    ", remark='" + remark + '\'' +
                    '}';
        }

        /**
         * Any new field must be added here and in the Parcel constructor, at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(priceId);
            dest.writeString(itemId);
            dest.writeString(currencyType);
            dest.writeInt(amount);
            dest.writeString(remark);
        }
    }
}
