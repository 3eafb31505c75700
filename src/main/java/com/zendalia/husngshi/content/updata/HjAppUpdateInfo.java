/*
 * Carries the update check's reply as read-only data: a new-version flag and one UpdateItem
 * describing that version. UpdateItem implements Parcelable so it can be passed between Android
 * components. Its writeToParcel order is a contract with UpdateItemCreator.
 */
package com.zendalia.husngshi.content.updata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The update check's answer: has_new_version is 1 when list holds a newer version.
 */
public class HjAppUpdateInfo {
    private int has_new_version;
    private UpdateItem list;

    public int getHas_new_version() {
        return has_new_version;
    }

    public UpdateItem getList() {
        return list;
    }

    @Override
    public String toString() {
        return "HjAppUpdateInfo [has_new_version=" + has_new_version + ", list=" + list + "]";
    }

    /**
     * new_features is not parcelled; UpdateItemCreator reads the other fields in this order.
     */
    public static class UpdateItem implements Parcelable {
        /**
         * The raw Creator is what Android looks up when it rebuilds an UpdateItem from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new UpdateItemCreator();
        String game_id;
        String game_name;
        String version;
        String update_url;
        String apk_package;
        /**
         * writeToParcel does not write this field, so an UpdateItem rebuilt from a Parcel cannot
         * get it back from there.
         */
        String new_features;

        public String getGame_name() {
            return game_name;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getNew_features() {
            return new_features;
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are among the parcelled fields.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Adding a field means writing and reading it at the same position here and in
            // UpdateItemCreator. A mismatch silently shifts later strings into the wrong fields.
            dest.writeString(game_id);
            dest.writeString(game_name);
            dest.writeString(version);
            dest.writeString(update_url);
            dest.writeString(apk_package);
        }

        @Override
        public String toString() {
            return "UpdateItem [game_name=" + game_name + ", version=" + version + ", update_url="
                    + update_url + "]";
        }
    }
}
