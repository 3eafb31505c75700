/*
 * Groups the SDK's shared constants: ad types with display names and numeric codes, tracking event
 * kinds, close reasons, error codes and an OK state string.
 */
package com.zendalia.sdk.ad.asdkBase.common;

public interface ConstantPool {
    /**
     * Each type pairs a Chinese display name with the number sent on ad requests; getAdTypeByType
     * maps that number back to the type.
     */
    public enum AdType {
        BANNER("横幅广告", 1),
        SPLASH("开屏广告", 2),
        INSERT("插屏广告", 3),
        NATIVE("原生广告", 4),
        API("API广告", 5);

        private int type;
        private String name;

        private AdType(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        /**
         * A linear scan over the five values; an unknown number such as 0 or 6 returns null, so
         * callers must check the result.
         */
        public static AdType getAdTypeByType(int type) {
            for (AdType type1 : values()) {
                if (type1.getType() == type) {
                    return type1;
                }
            }
            return null;
        }
    }

    /**
     * Event codes 0 to 5, following an ad from display and click through download start and
     * finish, install and open.
     */
    public interface TrackerType {
        /**
         * 广告曝光
         */
        public static final int DISPALY = 0;
        /**
         * 广告点击
         */
        public static final int CLICK = 1;
        /**
         * 开始下载
         */
        public static final int S_DOWNLOAD = 2;
        /**
         * 下载完成
         */
        public static final int DOWNLOADED = 3;
        /**
         * 广告已安装
         */
        public static final int INSTALLED = 4;
        /**
         * 广告已开启
         */
        public static final int OPEN = 5;
    }

    /**
     * 关闭事件类型
     */
    public interface CloseType {
        /**
         * 自然关闭
         */
        public static final int AUTO = 0;
        /**
         * 用户关闭
         */
        public static final int USER = 2;
        /**
         * 容器销毁关闭
         */
        public static final int VIEW_DETACH = 3;
        /**
         * 广告出错关闭
         */
        public static final int EORRO = 4;
        /**
         * 点击关闭
         */
        public static final int CLICKED = 5;

    }

    /**
     * 错误类型
     */
    public interface EroType {
        /**
         * 无网
         */
        public static final int WITHOUT_NET = -1280;
        /**
         * 需要上报
         */
        public static final int NEED_REPORT = -1024;
        /**
         * The specific failure codes run from -1 to -9, apart from the two large negative markers
         * above.
         */
        public static final int EXCEPTION = -1;
        public static final int LOAD_AD_TIMEOUT = -2;
        public static final int RENDER_AD_TIMEOUT = -3;
        public static final int RENDER_FAILE = -4;
        public static final int AD_SHOW_FAILE = -5;
        public static final int ADTYPE_NOT_SUPPORT = -6;
        public static final int BACK_EMPTY = -7;
        public static final int DOWNLOAD_FAILD = -8;
        public static final int OPEN_APP_FAILD = -9;
    }

    /**
     * The exact casing "Ok" matters to any equals check against it.
     */
    public static final String STATE_OK = "Ok";
}
