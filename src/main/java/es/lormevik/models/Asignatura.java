/*
 * Holds one subject row: a numeric id, a key (clave) and a name (nombre). The values travel
 * between components as a Parcelable. writeToParcel and readFromParcel must keep the same field
 * order, _id then clave then nombre, or the values will be read into the wrong fields.
 */
package es.lormevik.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Asignatura implements Parcelable {
    private int _id;
    private String clave, nombre;

    /**
     * The no-argument constructor leaves _id at 0 and both strings null.
     */
    public Asignatura() {

    }

    //for Parcelable
    private Asignatura(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    private void readFromParcel(Parcel in) {
        this._id = in.readInt();
        this.clave = in.readString();
        this.nombre = in.readString();
    }

    public String getClave() {
        return clave;
    }

    public String getNombre() {
        return nombre;
    }

    public int get_id() {
        return _id;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "Asignatura ["
                + "_id=" + _id
                + ", clave=" + clave
                + ", nombre=" + nombre
                + "]";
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
        dest.writeString(clave);
        dest.writeString(nombre);
    }

    /**
     * Android rebuilds instances through this Parcelable field; newArray only allocates an empty
     * array.
     */
    public static final Parcelable.Creator<Asignatura> CREATOR =
            new Creator<Asignatura>() {

                @Override
                public Asignatura createFromParcel(Parcel source) {
                    return new Asignatura(source);
                }

                @Override
                public Asignatura[] newArray(int size) {
                    return new Asignatura[size];
                }
            };
}
