/*
 * Provides one identifier string per device. It is cached in a static field and kept in three
 * stores: the app's shared preferences, an encrypted file on external storage, and a system
 * setting. getCuid() reads those stores in that order and builds a new value only when all of them
 * are empty; a newly built value is written to all three. A value found in the external file is
 * copied into system settings, and system settings are written only when WRITE_SETTINGS is
 * granted. The file holds the value encrypted by KeyUtil with AES_KEY and then Base64-encoded.
 */
package com.zendalia.sdk.ad.asdkBase.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public final class CuidUtils {

    private static final String CUID = "hj_cuid_cache";

    private static final String EXT_FILE = "zendalia/.cuid";

    private static final String KEY_SYSTEM_SETTINGS_CUID = "com.zendalia.stub.cuid.20140311.v1";

    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    /**
     * Result shared by every getCuid() call. It is never cleared, so after the first non-empty
     * result later calls skip all storage reads.
     */
    private static String cuid = null;


    /**
     * 依次从sp、sdcard、系统设置读取cuid，都没有则新建
     * 
     * @return cuid
     */
    public static String getCuid() {
        // Each later step runs only while the value is still empty, so the first non-empty source
        // wins; a value found in the file or in settings is not copied back into shared
        // preferences.
        if (TextUtils.isEmpty(cuid))
            cuid = getFromSp();

        if (TextUtils.isEmpty(cuid))
            cuid = getCuidFromSdcard();

        if (TextUtils.isEmpty(cuid))
            cuid = getCuidFromSetting();

        if (TextUtils.isEmpty(cuid))
            cuid = createCuid();
        return cuid;
    }

    private static String getFromSp() {
        SharedPreferences sp = HjUIUtils.getContext().getSharedPreferences(CUID, Context.MODE_PRIVATE);
        return sp.getString(CUID, "");
    }

    private static void setToSp(String cuid) {
        SharedPreferences sharedPre = HjUIUtils.getContext().getSharedPreferences(CUID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString(CUID, cuid);
        editor.commit();
    }


    private static String createCuid() {
        HjAdLogUtils.d("**** createCuid ****");

        // The slot-0 IMEI and the Android ID are joined with a random UUID before hashing, so two
        // devices that report the same ids still get different values.
        String mu = HjNetworkUtils.getIMEI(0);
        String au = HjSystemUtils.getAndroidID();
        String user_id = "";

        if (TextUtils.isEmpty(user_id)) {
            String uuid = UUID.randomUUID().toString();
            HjAdLogUtils.d("uuid: " + uuid);
            user_id = KeyUtil.getMD5(mu + au + uuid);
            HjAdLogUtils.d("CUID-generated: " + user_id);

            // The new value goes to all three stores so a later read can still find it if one
            // store is cleared. Failures in settings or the file are only logged, and the value is
            // returned either way.
            writeSystemSettings(KEY_SYSTEM_SETTINGS_CUID, user_id);
            setExternalCuid(user_id);
            setToSp(user_id);// 保存cuid
        }
        return user_id;
    }

    private static String getCuidFromSdcard() {
        String user_id = getExternalCuid();
        if (!TextUtils.isEmpty(user_id)) {
            HjAdLogUtils.d("<<< Get CUID from ext : " + user_id);
            // Copies the file's value into system settings so that store holds it too.
            writeSystemSettings(KEY_SYSTEM_SETTINGS_CUID, user_id);
        }
        return user_id;
    }

    private static String getCuidFromSetting() {
        String user_id = "";
        try {
            Context mContext = HjUIUtils.getContext();
            // Returns null when the key is absent; getCuid() treats null the same as empty through
            // TextUtils.isEmpty.
            user_id = Settings.System.getString(mContext.getContentResolver(), KEY_SYSTEM_SETTINGS_CUID);
            HjAdLogUtils.d("<<< Try to get CUID from sys : " + user_id);
        } catch (Exception e) {
            HjAdLogUtils.w("Settings.System.getString or putString failed" + e);
        }
        return user_id;
    }

    private static void setExternalCuid(String cuid) {
        if (TextUtils.isEmpty(cuid)) {
            return;
        }

        // The file lives under the external storage root, and mkdirs() creates its parent folder
        // first; the FileWriter opened with false overwrites the file rather than appending.
        File cuidFile = new File(Environment.getExternalStorageDirectory(), EXT_FILE);
        try {
            File cache = new File(cuidFile.getParent());
            cache.mkdirs();
            FileWriter fw = new FileWriter(cuidFile, false);
            
            // AES_KEY is passed as both string arguments to KeyUtil.encrypt, and getExternalCuid()
            // passes the same pair to KeyUtil.decrypt to read the value back.
            byte[] temp = KeyUtil.encrypt(AES_KEY, AES_KEY, cuid.getBytes());
            String encoder = Base64.encode(temp, "utf-8");
            HjAdLogUtils.d(">>> Write encoded \uff1a\r\n" + encoder);
            fw.write(encoder);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            HjAdLogUtils.w("Write sdcard backup fail!\r\n" + e);
        } catch (Exception e) {
            HjAdLogUtils.w("Encode sdcard backup fail!\r\n" + e);
        }
    }

    private static String getExternalCuid() {
        String cuid = "";

        File cuidFile = new File(Environment.getExternalStorageDirectory(), EXT_FILE);
        try {
            FileReader fr = new FileReader(cuidFile);
            BufferedReader br = new BufferedReader(fr);
            StringBuilder encodeStrBuilder = new StringBuilder();
            String cuidLine = "";
            // Lines are joined without separators, so Base64 text split across lines decodes as
            // one string.
            while ((cuidLine = br.readLine()) != null) {
                encodeStrBuilder.append(cuidLine);
            }
            br.close();
            String encoderStr = encodeStrBuilder.toString();
            // A blank file, a missing file or a decode failure all leave the result empty, which
            // lets getCuid() fall through to the next source.
            if (!TextUtils.isEmpty(encoderStr.trim()))
                cuid = new String(KeyUtil.decrypt(AES_KEY, AES_KEY, Base64.decode(encoderStr.getBytes())));
        } catch (FileNotFoundException e) {
            HjAdLogUtils.d("No sdcard backup found!");
        } catch (IOException e) {
            HjAdLogUtils.w("Read sdcard backup fail!\r\n" + e);
        } catch (Exception e) {
            HjAdLogUtils.w("Decode sdcard backup fail!\r\n" + e);
        }

        return cuid;
    }


    private static void writeSystemSettings(String key, String value) {
        Context mContext = HjUIUtils.getContext();
        // Without the permission the write is skipped with no log entry.
        if (isPermissionAllowed(mContext, "android.permission.WRITE_SETTINGS")) {
            try {
                Settings.System.putString(mContext.getContentResolver(), key, value);
            } catch (Exception e) {
                HjAdLogUtils.w("Settings.System.getString or putString failed" + e);
            }
        }
    }

    private static boolean isPermissionAllowed(Context context, String permission) {
        // checkCallingOrSelfPermission reports granted if either the app itself or the current IPC
        // caller holds the permission.
        final int result = context.checkCallingOrSelfPermission(permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

}
