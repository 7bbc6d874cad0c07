/*
 * One unlocking device, parsed from server replies by Gson and passed between screens as a
 * Parcelable. Both paths fill the same six fields: Gson fills them by name, and the parcel fills
 * them in a fixed order.
 */
package org.linphone.beans.unlocking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One unlocking device: its id, name, terminal number (zdh), type (serlx), open code and admin.
 */
public class UnlockingBean implements Parcelable {
    private String sbid;
    private String title;
    private String zdh;
    /**
     * -1 marks a type that was never set. Gson builds the bean through the no-argument
     * constructor, so a reply without serlx leaves it at -1.
     */
    private int serlx = -1;
    private String unlock_key;
    private String username;

    public UnlockingBean() {
    }

    /**
     * Reads sbid, title, zdh, serlx, unlock_key and username, the same order writeToParcel uses.
     * Changing one order without the other would shift every later field.
     */
    protected UnlockingBean(Parcel in) {
        sbid = in.readString();
        title = in.readString();
        zdh = in.readString();
        // serlx travels as an int, so -1 survives the parcel.
        serlx = in.readInt();
        unlock_key = in.readString();
        username = in.readString();
    }

    public String getSbid() { return sbid; }
    public void setSbid(String sbid) { this.sbid = sbid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getZdh() { return zdh; }
    public void setZdh(String zdh) { this.zdh = zdh; }
    public int getSerlx() { return serlx; }
    public void setSerlx(int serlx) { this.serlx = serlx; }
    public String getUnlock_key() { return unlock_key; }
    public void setUnlock_key(String unlock_key) { this.unlock_key = unlock_key; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sbid);
        dest.writeString(title);
        dest.writeString(zdh);
        dest.writeInt(serlx);
        dest.writeString(unlock_key);
        dest.writeString(username);
    }

    @Override
    public int describeContents() {
        // The parcel contains no file descriptors, so 0 is returned.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild beans from a parcel, for example from
     * an Intent extra.
     */
    public static final Creator<UnlockingBean> CREATOR = new Creator<UnlockingBean>() {
        @Override
        public UnlockingBean createFromParcel(Parcel in) {
            return new UnlockingBean(in);
        }

        @Override
        public UnlockingBean[] newArray(int size) {
            return new UnlockingBean[size];
        }
    };
}
