/*
 * Holds one compile-time switch for whether the address settings page is open.
 */
package com.quaralia.wssb.constants;

public class WSSBDefaultConfigs {
    /**
     * 是否打开地址设置页（打开时启动页不覆盖已保存的地址）
     */
    public static final boolean settingOpen = true;
}
