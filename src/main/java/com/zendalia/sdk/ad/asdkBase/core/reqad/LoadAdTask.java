/*
 * Network task that asks for ads for one ad slot by GET, with the request JSON URL-encoded into
 * the URL and no body. Its name includes the slot id, so tasks for different slots get different
 * names, and it reports REPLACE_OLD as its launch mode.
 */
package com.zendalia.sdk.ad.asdkBase.core.reqad;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.ParameterInfoProducer;
import com.zendalia.sdk.ad.asdkBase.common.schedule.HjTask;
import com.zendalia.sdk.ad.asdkBase.core.net.AbsNetTask;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpUrlSetting;

import java.io.UnsupportedEncodingException;

public class LoadAdTask extends AbsNetTask {

    private String adslot_id;
    private int[] viewSize;

    public LoadAdTask(String adslot_id, int[] viewSize) {
        super(ReqType.Get);
        this.adslot_id = adslot_id;
        this.viewSize = viewSize;
    }

    /**
     * 任务名称，用于标识一个任务
     */
    @Override
    public String getName() {
        return "hjAdTask" + adslot_id;
    }

    @Override
    protected byte[] getEntity() {
        // A GET request carries no body, so null is returned as the entity.
        return null;
    }

    @Override
    protected String getUrl() throws UnsupportedEncodingException {
        // The request JSON is built on each getUrl call, so device and network data are read when
        // the URL is made, not when the task is constructed.
        String jsonData = HjAdRequest.getParamse(adslot_id, viewSize);
        return String.format(HttpUrlSetting.REQ_AD, HttpHelper
                .getEncodeValue(jsonData))
                + ParameterInfoProducer.appendCommonParameter()+"&svr="+HjConfig.SDK_VERSION;
    }

    @Override
    public HjTask.LaunchMode getLaunchMode() {
        return HjTask.LaunchMode.REPLACE_OLD;
    }


}
