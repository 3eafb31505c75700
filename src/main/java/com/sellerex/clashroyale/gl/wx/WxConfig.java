package com.sellerex.clashroyale.gl.wx;

public final class WxConfig {

  /** 是否开启 debug 开关 */
  public static final boolean DEBUG_ENABLED = false;
  
}
