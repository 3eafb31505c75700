/*
 * Parcelable creator that rebuilds HjAppUpdateInfo.UpdateItem objects from a Parcel, one string
 * field at a time.
 */
package com.zendalia.husngshi.content.updata;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel data) {
        return readItem(data);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public HjAppUpdateInfo.UpdateItem readItem(Parcel parcel) {
        HjAppUpdateInfo.UpdateItem item = new HjAppUpdateInfo.UpdateItem();
        // The reads must follow the order the item was written in; a mismatch puts each string
        // into the wrong field without any error.
        item.game_id = parcel.readString();
        item.game_name = parcel.readString();
        item.version = parcel.readString();
        item.update_url = parcel.readString();
        item.apk_package = parcel.readString();
        return item;
    }

    public HjAppUpdateInfo.UpdateItem[] newItemArray(int size) {
        return new HjAppUpdateInfo.UpdateItem[size];
    }
}
