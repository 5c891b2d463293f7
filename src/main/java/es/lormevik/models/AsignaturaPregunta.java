/*
 * Links one question to one subject by storing pregunta_id and asignatura_id next to the link's
 * own _id. The three ints travel as a Parcelable. writeToParcel and readFromParcel must keep the
 * order _id, pregunta_id, asignatura_id, because three ints in the wrong order would still read
 * without error but land in the wrong fields.
 */
package es.lormevik.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AsignaturaPregunta implements Parcelable {
    private int _id, pregunta_id, asignatura_id;


    public AsignaturaPregunta() {

    }

    //for Parcelable
    private AsignaturaPregunta(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    private void readFromParcel(Parcel in) {
        this._id = in.readInt();
        this.pregunta_id = in.readInt();
        this.asignatura_id = in.readInt();
    }


    public int getAsignatura_id() {
        return asignatura_id;
    }

    public int getPregunta_id() {
        return pregunta_id;
    }

    public int get_id() {
        return _id;
    }

    public void setAsignatura_id(int asignatura_id) {
        this.asignatura_id = asignatura_id;
    }

    public void setPregunta_id(int pregunta_id) {
        this.pregunta_id = pregunta_id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "AsignaturaPregunta ["
                + "_id=" + _id
                + ", pregunta_id=" + pregunta_id + ", asignatura_id="
                + asignatura_id + "]";
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeInt(pregunta_id);
        dest.writeInt(asignatura_id);

    }

    /**
     * Android uses this field to rebuild links when they are passed in an Intent or a Bundle.
     */
    public static final Parcelable.Creator<AsignaturaPregunta> CREATOR =
            new Creator<AsignaturaPregunta>() {

                @Override
                public AsignaturaPregunta createFromParcel(Parcel source) {
                    return new AsignaturaPregunta(source);
                }

                @Override
                public AsignaturaPregunta[] newArray(int size) {
                    return new AsignaturaPregunta[size];
                }
            };

}
