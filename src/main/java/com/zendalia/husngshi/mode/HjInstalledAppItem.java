/*
 * Plain record of one installed package: version code and name, package and app name, mSignMd5,
 * and a system flag that starts false.
 */
package com.zendalia.husngshi.mode;

public class HjInstalledAppItem {
    public int mVersionCode;
    public String mVersionName;
    public String mPackageName;
    public String mAppName;
    public boolean mIsSys = false;
    public String mSignMd5;

}
