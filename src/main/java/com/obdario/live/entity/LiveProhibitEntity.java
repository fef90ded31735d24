/*
 * Holds one mute-or-remove reason as an integer type and a free-text remark, and can travel
 * between screens either as Serializable or as Parcelable. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order.
 */
package com.obdario.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A reason a room manager can give for muting or removing a user; type 1 is "other", typed by
 * hand.
 */
public class LiveProhibitEntity implements Serializable, Parcelable {
    private int type;
    private String remark;

    public LiveProhibitEntity() {
    }

    /**
     * Reads type first and remark second, the order writeToParcel writes them; adding a field
     * means adding it at the same position in both methods.
     */
    private LiveProhibitEntity(Parcel in) {
        type = in.readInt();
        remark = in.readString();
    }

    public static final Creator<LiveProhibitEntity> CREATOR = new Creator<LiveProhibitEntity>() {
        @Override
        public LiveProhibitEntity createFromParcel(Parcel in) {
            return new LiveProhibitEntity(in);
        }

        @Override
        public LiveProhibitEntity[] newArray(int size) {
            return new LiveProhibitEntity[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(remark);
    }
}
