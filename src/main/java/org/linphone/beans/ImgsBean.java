/*
 * Carries one image address through a Parcel, so that a list of them can travel as an Intent extra
 * such as PhotoActivity's "imgs". The parcel holds only the img string, which may be null.
 */
package org.linphone.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgsBean implements Parcelable {
    private String img;

    public ImgsBean() {
    }

    protected ImgsBean(Parcel in) {
        // The parcel constructor must read fields in the same order that writeToParcel writes
        // them.
        img = in.readString();
    }

    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild beans, and arrays of them, from a
     * parcel.
     */
    public static final Creator<ImgsBean> CREATOR = new Creator<ImgsBean>() {
        @Override
        public ImgsBean createFromParcel(Parcel in) {
            return new ImgsBean(in);
        }

        @Override
        public ImgsBean[] newArray(int size) {
            return new ImgsBean[size];
        }
    };
}
