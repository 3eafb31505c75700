/*
 * Sends one error message to the report endpoint and, depending on the outcome, either resends
 * earlier failed reports or saves this one for later. run serializes the message and calls
 * reportEroMsg; on success reProtHisEros resends every cached row and deletes only those that went
 * through, and on failure the JSON is stored through HjRepEroDao. Each successful response also
 * sets the HjEroMsg active flag from its swich field.
 */
package com.zendalia.sdk.ad.asdkBase.core.repero;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.ParameterInfoProducer;
import com.zendalia.sdk.ad.asdkBase.common.schedule.HjTask;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpUrlSetting;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ReportEroTask implements HjTask {

    private HjEroMsg eroMsg;

    public ReportEroTask(HjEroMsg eroMsg) {
        this.eroMsg = eroMsg;
    }

    @Override
    public LaunchMode getLaunchMode() {
        return HjTask.LaunchMode.ADD_NEW;
    }

    @Override
    public String getName() {
        return "eorMsg";
    }

    @Override
    public void run() {
        if (eroMsg != null) {
            String jsonData = eroMsg.serializeJson();
            if (reportEroMsg(jsonData)) { //若上报成功则补报历史记录
                reProtHisEros();
            } else {//上报失败，记录异常任务数据
                new HjRepEroDao().addEroHistory(jsonData);
            }
        }
    }

    /**
     * Static and synchronized on the class, so two calls of this method cannot run at once and
     * read the same cached rows together.
     */
    public synchronized static void reProtHisEros() {
        HjRepEroDao hjRepEroDao = new HjRepEroDao();
        Map<String, String> eroCaches = hjRepEroDao.getEroCaches();
        if (eroCaches == null || eroCaches.isEmpty()) {
            return;
        }
        Set<String> ids = eroCaches.keySet();
        //只保留上报成功的数据
        for (Iterator<String> iterator = ids.iterator(); iterator.hasNext(); ) {
            String id = iterator.next();
            if (!reportEroMsg(eroCaches.get(id))) { //上报失败，去掉该条数据
                iterator.remove();
            }
        }
        //批量删除已上报成功的任务
        hjRepEroDao.removeChaches(ids);
    }

    private static boolean reportEroMsg(String jsonData) {
        HttpHelper.HttpResult httpResult = null;
        try {
            // REPORT_ERO is a format string whose placeholder takes the URL-encoded JSON; the
            // common parameters and the SDK version as svr are appended after it.
            String url = String.format(HttpUrlSetting.REPORT_ERO, HttpHelper
                    .getEncodeValue(jsonData))
                    +ParameterInfoProducer.appendCommonParameter()+"&svr="+HjConfig.SDK_VERSION;
            httpResult = HttpHelper.get(url);
            // A null result or any status other than 200 counts as a failed report.
            if (httpResult == null || httpResult.getCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            String result = httpResult.getString();
            JSONObject jObject = new JSONObject(result);
            // getString throws when swich is absent, which ends in the catch and returns false
            // even though the server replied with 200.
            String swich = jObject.getString("swich");
            HjEroMsg.setActive("1".equals(swich));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the early false return above, so the connection result
            // is always closed.
            if (httpResult != null) {
                httpResult.close();
            }
        }
        return true;
    }


}
