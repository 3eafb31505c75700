/*
 * Two static helpers: isGionee reads the system property ro.product.manufacturer through
 * ReflectionTools and compares it with GIONEE, ignoring case. getTnLoginInfo turns a JSON string
 * into a LoginInfo, leaving null every field whose key the JSON lacks.
 */
package com.obtatec.account.sdk.utils;

import com.obtatec.account.sdk.vo.LoginInfo;

import java.util.Locale;

import org.json.JSONObject;

public class GioneeUtil {

    /**
     * 是否为金立手机 在这才去通过反射的方式调用系统的hide方法
     */
    public static boolean isGionee() {
        try {
            // Calls SystemProperties.get(key, default) by reflection with an empty default, so a
            // device without the property gives an empty string, which never matches.
            Object roProductManufacturer = ReflectionTools.getMethod("android.os.SystemProperties",
                    "get", new Class[] { String.class, String.class }, new Object[] { "ro.product.manufacturer",
                            "" });
            // Both sides are lowercased with the default locale before comparing, so "Gionee" or
            // "gionee" also returns true.
            if ("GIONEE".toLowerCase(Locale.getDefault()).equals(roProductManufacturer.toString().toLowerCase(Locale.getDefault()))) {
                return true;
            }
        } catch (Exception e) {
            // Any failure here, including a null result whose toString throws, is printed and ends
            // in false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将返回的JSON串拆分为LoginInfo
     * @throws Exception
     */
    public static LoginInfo getTnLoginInfo(String tnUserJsonInfo) throws Exception {
        LoginInfo info = new LoginInfo();
        // Malformed input throws here and reaches the caller, so no partly filled LoginInfo is
        // returned.
        JSONObject json = new JSONObject(tnUserJsonInfo);
        String uid = null;
        String name = null;
        String token = null;
        String pid = null;
        String playerNa = null;
        if(json.has("user_id")){ //返回内容中此字段为uid
            uid = json.getString("user_id"); 
        }
        if(json.has("tel_no")){ //返回内容中此字段为mobile
            name = json.getString("tel_no"); 
        }
        if(json.has("token")){
            token = json.getString("token"); 
        }
        if(json.has("pid")){ //返回内容中此字段为passportId
            pid = json.getString("pid"); 
        }
        if(json.has("pid")){ //返回内容中此字段为passportId
            pid = json.getString("pid"); 
        }
        if(json.has("player_na")){ //返回内容中此字段为nickname
            playerNa = json.getString("player_na"); 
        }

        // The phone number read from tel_no is what becomes the LoginInfo name.
        info.setName(name);
        info.setUid(uid);
        info.setToken(token);
        info.setPid(pid);
        info.setPlayerNa(playerNa);

        return info;
    }
}
