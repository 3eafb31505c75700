/*
 * Parses the ad server's JSON reply into a response object holding a list of ads. getBeanFromJson
 * reads the top-level fields, stores the optional swich flag in shared preferences, and only when
 * error_code is 0 turns each element of adms into an ad through parserAd. parserAd fills creative
 * fields by creative_type, then builds a SparseArray of tracker URL arrays keyed by tracker type,
 * chosen by interaction_type; add2List converts one JSON array into a String array. A missing
 * required key throws JSONException out to the caller.
 */
package com.zendalia.sdk.ad.asdkBase.core.reqad;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.updata.HjDexUpdateProcessor;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.patch.GDTpatch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HjAdResponse {

    public String request_id;
    public int error_code; // 错误状态码
    public long expiration_time; // 广告过期时间
    /**
     * 广告请求间隔
     */
    public long get_ad_in_same_view_interval;
    public List<AbsHjAd.Ad> adms; // 广告详细信息

    /**
     * Throws RuntimeException for null or empty input and JSONException when request_id,
     * error_code, expiration_time or get_ad_in_same_view_interval is missing; synchronized on the
     * class, so only one parse runs at a time.
     */
    public synchronized static HjAdResponse getBeanFromJson(String json) throws JSONException {

        if (TextUtils.isEmpty(json)) {
            throw new RuntimeException("json为空！");
        }
        HjAdResponse adResponse = new HjAdResponse();
        JSONObject j = new JSONObject(json);
        adResponse.request_id = j.getString("request_id");
        adResponse.error_code = j.getInt("error_code");
        adResponse.expiration_time = j.getLong("expiration_time");
        adResponse.get_ad_in_same_view_interval = j
                .getLong("get_ad_in_same_view_interval");
        // swich is optional: a missing or non-int value is caught here, leaves the stored
        // preference as it was, and parsing goes on. A value of 1 stores true, any other int
        // stores false; commit writes synchronously.
        try{
            int swich = j.getInt("swich");
            HjUIUtils.getSp().edit().putBoolean(HjDexUpdateProcessor.DEX_UPDATE_SWICH, swich == 1).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
        // adms is always a non-null list, left empty when error_code is not 0.
        adResponse.adms = new ArrayList<>();

        // 请求成功，解析AD数据

        if (adResponse.error_code == 0) {
            // With error_code 0 the adms array is required; its absence throws JSONException and
            // no response is returned.
            JSONArray jAds = j.getJSONArray("adms");
            int descrNum = jAds.length();
            for (int k = 0; k < descrNum; k++) {
                JSONObject jAd = jAds.optJSONObject(k);
                AbsHjAd.Ad ad = parserAd(jAd);
                adResponse.adms.add(ad);
            }
        }

        return adResponse;

    }

    private static AbsHjAd.Ad parserAd(JSONObject jsonAd) throws JSONException {

        AbsHjAd.Ad ad = new AbsHjAd.Ad();
        ad.adslot_id = jsonAd.getString("adslot_id");
        ad.ad_type = jsonAd.getInt("ad_type");
        ad.w = jsonAd.getInt("w");
        ad.h = jsonAd.getInt("h");
        ad.creative_type = jsonAd.getInt("creative_type");
        // 解析creative_type
        switch (ad.creative_type) {
            case AbsHjAd.Ad.CRE_TYPE_IMAGE:
                ad.imgurl = jsonAd.getString("imgurl");
                break;
            case AbsHjAd.Ad.CRE_TYPE_MIX:
                JSONObject json_mix = jsonAd.getJSONObject("mix");
                AbsHjAd.Ad.Mix mix = new AbsHjAd.Ad.Mix();
                ad.mix = mix;
                mix.title = json_mix.getString("title");
                mix.sub_title = json_mix.getString("sub_title");
                mix.imgurl = json_mix.getString("imgurl");
                mix.acimgurl = json_mix.getString("acimgurl");
                mix.bg_color = json_mix.getString("bg_color");
                mix.text_color = json_mix.getString("text_color");
                break;
            case AbsHjAd.Ad.CRE_TYPE_NATIVE:
                JSONObject json_nativ = jsonAd.getJSONObject("nativ");
                AbsHjAd.Ad.Nativ nativ = new AbsHjAd.Ad.Nativ();
                ad.nativ = nativ;
                nativ.type = json_nativ.getInt("type");
                nativ.title = json_nativ.getString("title");
                nativ.sub_title = json_nativ.getString("sub_title");
                // Native ads carry imgurl as an array, so it goes through add2List, unlike the
                // single imgurl string of image ads.
                nativ.imgurl = add2List(json_nativ, "imgurl");
                nativ.source = json_nativ.getString("source");
                break;
        }

        ad.clkurl = jsonAd.getString("clkurl");

        ad.trackerGroup = new SparseArray<>();
        // Display trackers are stored for every ad; a missing imptrackers key makes add2List
        // return null, and null is what gets stored.
        ad.trackerGroup.put(ConstantPool.TrackerType.DISPALY, add2List(jsonAd, "imptrackers"));
        // 解析交互方式
        ad.interaction_type = jsonAd.getInt("interaction_type");
        // Type 1 adds only click trackers; types 2 and 3 also read bundle and download trackers;
        // any other value adds nothing beyond the display trackers.
        switch (ad.interaction_type) {
            case 1:
                ad.trackerGroup.put(ConstantPool.TrackerType.CLICK, add2List(jsonAd, "clktrackers"));
                break;
            case 2:
            case 3:
                ad.trackerGroup.put(ConstantPool.TrackerType.CLICK, add2List(jsonAd, "clktrackers"));
                ad.bundle = jsonAd.getString("bundle");
                ad.trackerGroup.put(ConstantPool.TrackerType.DOWNLOADED, add2List(jsonAd, "dwnltrackers"));
                //若为tx的下载广告，则设置对广告点击跟踪做一定的包装
                ad.isGDTdownladAd = GDTpatch.isGDTad(ad.trackerGroup.get(ConstantPool.TrackerType.DOWNLOADED)) && GDTpatch.isGDTUrl(ad.clkurl);
                // The GDT branch records S_DOWNLOAD trackers from dwnlst instead of OPEN trackers
                // from actvtrackers; INSTALLED trackers are added in both branches.
                if (ad.isGDTdownladAd) {
                    GDTpatch.appendGDTClickTrac(ad, jsonAd); //追加补充tx广告相关的点击跟踪
                    ad.trackerGroup.put(ConstantPool.TrackerType.S_DOWNLOAD, add2List(jsonAd, "dwnlst"));
                } else {
                    ad.trackerGroup.put(ConstantPool.TrackerType.OPEN, add2List(jsonAd, "actvtrackers"));
                }
                ad.trackerGroup.put(ConstantPool.TrackerType.INSTALLED, add2List(jsonAd, "intltrackers"));
                break;
        }

        return ad;
    }

    /**
     * Returns null, not an empty array, when the key is missing or not an array; an existing empty
     * array gives a length-0 array.
     */
    private static String[] add2List(JSONObject jAd, String arryKey) {
        String[] datas = null;
        try {
            JSONArray jsonArray = jAd.getJSONArray(arryKey);
            int descrNum = jsonArray.length();
            datas = new String[descrNum];
            for (int k = 0; k < descrNum; k++) {
                datas[k] = (String) jsonArray.opt(k);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }

}
