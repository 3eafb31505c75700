/*
 * Builds the JSON query text for an ad request. The constructor gathers all data at once into five
 * nested holders: app identity from HjConfig, device details with the screen size, the ad slot id
 * and size, a GPS block with fixed values, and the network's ip, connection type, carrier and cell
 * id. getParamse creates one request and passes it to serializeJson, which writes each holder as a
 * nested object under a fixed key with JSONStringer. LoadAdTask then URL-encodes that text into
 * its request URL.
 */
package com.zendalia.sdk.ad.asdkBase.core.reqad;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjNetworkUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjSystemUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.SDKInfo;

import org.json.JSONException;
import org.json.JSONStringer;

public class HjAdRequest {
    private String api_version;
    private App app;
    private HjDevice device;
    private Adslot adslot;
    private GPS gps;
    private Network network;

    /**
     * Every value is read here, so a request reflects config and network state at the moment it is
     * built.
     */
    public HjAdRequest(String adslot_id, int[] viewSize) {
        api_version = SDKInfo.API_VERSION;
        app = new App();
        device = new HjDevice();
        adslot = new Adslot(adslot_id, viewSize);
        gps = new GPS();
        network = new Network();
    }

    private class App {
        /**
         * Field initializers copy HjConfig's static values when App is created; later config
         * changes do not reach an existing request.
         */
        private String app_id = HjConfig.mAppId;
        private String channel_id = HjConfig.SDK_CHANNEL;
        private String app_version = HjConfig.APP_VER;
        private String package_name = HjConfig.APP_PACKAGE_NAME;

        public App() {
        }
    }

    private class HjDevice {
        private int device_type;
        private String os_type;
        private String os_version;
        private String vendor;
        private String model;
        private String android_id;
        private String imei;
        private String imei_md5;
        private String mac;
        private int w, h;// 硬件分辨率

        public HjDevice() {
            device_type = HjConfig.DEVICE_TYPE;
            os_type = HjConfig.OS_TYPE;
            os_version = HjConfig.OS_VER;
            vendor = HjConfig.VENDOR;
            model = HjConfig.MODEL;
            android_id = HjConfig.ANDROID_ID;

            imei = HjConfig.IMEI;
            imei_md5 = HjConfig.IMEI_MD5;
            mac = HjConfig.MAC;
            // Element 0 is stored as the width and element 1 as the height.
            int[] s = HjUIUtils.getScreenSize(false);
            w = s[0];
            h = s[1];
        }
    }

    private class Adslot {
        private String adslot_id;
        private int adslot_w, adslot_h;

        public Adslot(String adslot_id, int[] viewSize) {
            this.adslot_id = adslot_id;
            // When viewSize is null or empty both sizes keep the int default 0, and serializeJson
            // still writes adslot_w and adslot_h as 0.
            if (viewSize != null && viewSize.length != 0) {
                this.adslot_w = viewSize[0];
                this.adslot_h = viewSize[1];
            }
        }

    }

    /**
     * No location is read: coordinate_type stays 1, lat and lon stay -1, and only the timestamp,
     * in epoch milliseconds, differs between requests.
     */
    private class GPS {
        private int coordinate_type = 1;
        private double lat = -1;
        private double lon = -1;
        private long timestamp = System.currentTimeMillis();
    }

    /**
     * 联网方式
     */
    private class Network {
        private String ip;// ipv4或者ipv6地址
        private int connect_type; // 联网类型
        private int carrier;// 运营商
        private String cellular_id;

        public Network() {
            // ip地址
            ip = HjNetworkUtils.getIpAddress(true);
            // 网络状态
            connect_type = Math.max(0, HjNetworkUtils.getNetworkType());
            // 运营商
            carrier = HjSystemUtils.getOperatorsName();
            // 基站id
            cellular_id = HjSystemUtils.getCellularId();
        }
    }


    /**
     * Builds a throwaway request instance only to serialize it; the instance is not kept.
     */
    public static String getParamse(String adslot_id, int[] viewSize) {
        HjAdRequest parameter = new HjAdRequest(adslot_id, viewSize);
        return serializeJson(parameter);
    }

    private static String serializeJson(HjAdRequest parameter) {
        JSONStringer js = new JSONStringer();
        try {
            // Opens the outer object; each block below adds one key and a nested object, so the
            // order here sets the key order of the output.
            js.object().key("api_version").value(parameter.api_version);

            App app = parameter.app;
            // The constructor sets all five holders, so for requests built by getParamse these
            // null checks always pass.
            if (app != null) {
                js.key("app");
                js.object().key("app_id").value(app.app_id)
                        .key("channel_id").value(app.channel_id)
                        .key("app_version").value(app.app_version)
                        .key("package_name").value(app.package_name)
                        .endObject();
            }
            HjDevice device = parameter.device;
            if (device != null) {
                js.key("device");
                js.object().key("device_type").value(device.device_type).key("os_type").value(device.os_type)
                        .key("os_version").value(device.os_version)
                        .key("vendor").value(device.vendor)
                        .key("model").value(device.model)
                        .key("android_id").value(device.android_id)
                        .key("imei_md5").value(device.imei_md5)
                        .key("imei").value(device.imei)
                        .key("mac").value(device.mac)
                        .key("w").value(device.w).key("h").value(device.h)
                        .endObject();

            }

            Adslot adslot = parameter.adslot;
            if (adslot != null) {
                js.key("adslot");
                js.object().key("adslot_id").value(adslot.adslot_id).key("adslot_w").value(adslot.adslot_w)
                        .key("adslot_h").value(adslot.adslot_h)
                        .endObject();
            }
            Network network = parameter.network;
            if (network != null) {
                js.key("network");
                js.object().key("ip").value(network.ip).key("connect_type").value(network.connect_type)
                        .key("carrier").value(network.carrier)
                        .key("cellular_id").value(network.cellular_id)
                        .endObject();
            }

            GPS gps = parameter.gps;
            if (gps != null) {
                js.key("gps");
                // lon is written before lat here, the reverse of the field order in GPS.
                js.object().key("coordinate_type").value(gps.coordinate_type).key("lon").value(gps.lon)
                        .key("lat").value(gps.lat)
                        .key("timestamp").value(gps.timestamp)
                        .endObject();
            }

            js.endObject();
        } catch (JSONException e) {
            // A JSONException is only printed; the method still returns whatever text the stringer
            // holds.
            e.printStackTrace();
        }

        return js.toString();
    }
}
