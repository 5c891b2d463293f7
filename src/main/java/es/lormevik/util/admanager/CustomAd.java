/*
 * Holds one in-app ad, filled from JSON by Gson and passed between Android components as a
 * Parcelable. The SerializedName annotations bind weight, action, placement, imageUrl and gotoUrl
 * to JSON keys named differently from the fields. The Parcel constructor hands off to
 * readFromParcel, and that method must mirror writeToParcel field by field.
 */
package es.lormevik.util.admanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Representa un anuncio (propio) incrustado dentro de la aplicación
 */

public class CustomAd implements Parcelable {

    public final static String BUNDLE_TAG = "CustomAd";

    //region DATA
    public int id;
    public String advertiser;
    public int platform;
    public Date startDate;
    public Date endDate;
    @SerializedName("peso")
    public int weight;
    public boolean active;
    public boolean downloaded;

    @SerializedName("accion")
    public int action;
    @SerializedName("emplazamiento")
    public int placement = 0;
    @SerializedName("URL_imagen")
    public String imageUrl;
    @SerializedName("URL_link")
    public String gotoUrl;
    //endregion

    public CustomAd() {
    }

    //region BOILERPLATE
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes, with weight after the two booleans rather
     * than in declaration order. Changing one method without the other shifts every later value.
     */
    private void readFromParcel(Parcel in) {
        id = in.readInt();
        advertiser = in.readString();
        platform = in.readInt();
        startDate = (Date)in.readSerializable();
        endDate = (Date)in.readSerializable();
        // Each boolean is stored as one byte, and any nonzero byte reads back as true.
        active = in.readByte() != 0;
        downloaded = in.readByte() != 0;
        weight = in.readInt();
        action = in.readInt();
        placement = in.readInt();
        imageUrl = in.readString();
        gotoUrl = in.readString();
    }

    public String getFileName(){
        // Returns the text after the last slash, so "a/b/img.png" gives "img.png". With no slash,
        // lastIndexOf gives -1 and the whole string comes back. A null imageUrl throws
        // NullPointerException.
        int startIndex = imageUrl.lastIndexOf("/");
        return imageUrl.substring(startIndex+1);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(advertiser);
        dest.writeInt(platform);
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
        dest.writeByte((byte)(active ? 1 : 0));
        dest.writeByte((byte)(downloaded ? 1 : 0));
        dest.writeInt(weight);
        dest.writeInt(action);
        dest.writeInt(placement);
        dest.writeString(imageUrl);
        dest.writeString(gotoUrl);
    }

    /**
     * Android uses this to rebuild a CustomAd from a Parcel.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public CustomAd createFromParcel(Parcel in) {
                    return new CustomAd(in);
                }

                public CustomAd[] newArray(int size) {
                    return new CustomAd[size];
                }
            };

    public CustomAd(Parcel in) {
        readFromParcel(in);
    }
    //endregion
}
