/*
 * Collects one ad request's identifiers and event times, then serializeJson turns them into a JSON
 * report. Callers fill the fields through setters as the ad moves through start, request, return,
 * display and close. Each time is formatted when it is set, so the stored values are already text.
 * A process-wide switch, loaded from preferences at class load and changed by setActive, tells
 * callers through isActive whether to report at all.
 */
package com.zendalia.sdk.ad.asdkBase.core.repero;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjNetworkUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Timing and error record for one ad request, sent to the server as JSON. Defaults such as -1024
 * and "-1" mean the field was never set.
 */
public class HjEroMsg {
    private final static String EORMSG_SWICH = "eormsg_swich";
    /**
     * Public but not in serializeJson's output; -1024 marks that no error code was set.
     */
    public int eroCode = -1024;
    /**
     * Public and sent as is_show exactly as given; it stays empty if never set.
     */
    public String is_show = "";
    private String requestId;
    private String adslot_id = "-1";
    private String type = "0";
    private String startTime = "";
    private String reqestAdTime = "";
    private String returnAdTime = "";
    private String displayAdTime = "";
    private String closeAdTime = "";
    public String otherEros = "";
    /**
     * Stays -1 until setTracker runs; sent as track_type.
     */
    private int track_type = -1;
    /**
     * Must remain JSON object text, because serializeJson parses it with new JSONObject.
     */
    private String trakers = "{}";

    /*开关*/
    private static String swich;
    /**
     * This one formatter is shared by all instances, and every time field in the report goes
     * through formatDate with it.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    /**
     * The switch is stored under "hjad_info" so it lasts across restarts. It is read once at class
     * load, so HjUIUtils must already have a context when this class is first used.
     */
    private static SharedPreferences sp = HjUIUtils.getContext().getSharedPreferences("hjad_info", Context.MODE_PRIVATE);

    static {
        swich = "1";
        // A missing key counts as on, so a fresh install reports until a server reply turns
        // reporting off.
        swich = sp.getString(EORMSG_SWICH, "1");
    }

    /**
     * Each time setter overwrites any earlier value, so only the last call for an event is
     * reported.
     */
    public void setStartAdTime(long startTime) {
        this.startTime = formatDate(startTime);
    }

    public void setReQestAdTime(long reqestTime) {
        this.reqestAdTime = formatDate(reqestTime);
    }

    public void setReturnAdTime(long returnTime) {
        this.returnAdTime = formatDate(returnTime);
    }

    public void setCloseAdTime(long closeTime) {
        this.closeAdTime = formatDate(closeTime);
    }

    public void setDisplayAdTime(long displayAdTime) {
        this.displayAdTime = formatDate(displayAdTime);
    }

    public void setAdslotID(String adslot_id) {
        this.adslot_id = adslot_id;
    }


    /**
     * track_type is always updated. trakers is replaced only by text that starts with "{" and ends
     * with "}", so the earlier value (default "{}") is kept otherwise.
     */
    public void setTracker(int track_type, String trakerMsgs) {
        this.track_type = track_type;
        // trakerMsgs must not be null. Only the first and last characters are checked, so "{a}" is
        // stored, and serializeJson later returns the exception text for it.
        if (trakerMsgs.startsWith("{") && trakerMsgs.endsWith("}")) {
            this.trakers = trakerMsgs;
        }
    }

    //默认开关打开
    public static boolean isActive() {
        // Reads the in-memory value, which starts as the stored one.
        return "1".equals(swich);
    }

    public static void setActive(boolean isActive) {
        // Skip the disk write when nothing changes, since this runs after every successful report.
        if (isActive == ("1".equals(swich))) { //和当前状态一样
            return;
        }
        // The new value is in memory before the write, so isActive sees it at once.
        swich = isActive ? "1" : "0";
        // commit() writes synchronously, so the stored value matches swich before this returns.
        sp.edit().putString(EORMSG_SWICH, swich).commit();
    }

    public String serializeJson() {
        String craetTime = formatDate(System.currentTimeMillis());
        // Fields go out in a fixed order, and a null requestId is written as JSON null.
        // connect_type is read from getNetworkType while serializing, so it gives the network at
        // that moment, from -1 to 4.
        JSONStringer js = new JSONStringer();
        try {
            // trackers is nested as a JSON object, not a string. create_time is when serialization
            // happens, not when any ad event happened.
            js.object().key("request_id").value(requestId).key("create_time").value(craetTime).key("type").value(type)
                    .key("adslot_id").value(adslot_id).key("is_show").value(is_show)
                    .key("track_type").value(track_type)
                    .key("trackers").value(new JSONObject(trakers)).key("other").value(otherEros)
                    .key("startTime").value(startTime).key("requestAdTime").value(reqestAdTime)
                    .key("returnAdTime").value(returnAdTime).key("displayAdTime").value(displayAdTime).key("closeAdTime").value(closeAdTime)
                    .key("connect_type").value(HjNetworkUtils.getNetworkType())
                    .endObject();
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the exception text is returned in place of JSON, and callers send or
            // cache it unchanged.
            return e.toString();
        }
    }

    public void setAdType(ConstantPool.AdType adType) {
        // Stored as text, e.g. type 3 becomes "3".
        this.type = adType.getType() + "";
    }

    /**
     * The pattern gives a two-digit year and milliseconds, in the device's default time zone.
     */
    public static String formatDate(long time) {
        return simpleDateFormat.format(new Date(time));
    }

    //异常代码：-1024，默认
    public void setRequestId(String request_id) {
        // Sent as request_id; it stays null if never set.
        requestId = request_id;
    }
}
