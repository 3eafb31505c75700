/*
 * Callback contract through which a download helper reports one ad's download start, completion,
 * failure, install and launch.
 */
package com.zendalia.sdk.ad.asdkBase.core.clickac.downloadapp;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;

public interface DownLoadStateChangListener
{
    public  void onDownLoadedApp(AbsHjAd.Ad ad);//下载完成
    public  void onStartDownLoadApp(AbsHjAd.Ad ad);//开始下载
    public  void onDownLoadedEro(AbsHjAd.Ad ad);
    public  void onAppInsalled(AbsHjAd.Ad ad);
    public  void onAppOpen(AbsHjAd.Ad ad, boolean flag);
}
