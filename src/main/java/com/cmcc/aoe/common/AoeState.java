/*
 * Tracks the client's connection state as three values: a general state code, a connect flag and a
 * connect-stage code that starts at 12. Each setter logs the value before and after the change,
 * and stateName turns codes into names for the log. getState also logs on every read. The class is
 * only a holder: it keeps no transition rules and accepts any integer.
 */
package com.cmcc.aoe.common;

import com.cmcc.aoe.log.AoeLogger;

/**
 * AOE状态机
 */
public final class AoeState {
    /**
     * 状态值：状态
     */
    private int state = 0;
	
	/**
	 * 连接标记
	 */
	public boolean connectFlag = false;
	
	/**
	 * 连接阶段状态，默认为aoi连接（12）
	 */
	public int connectState = 12;
	
	/**
     * 获取状态名（日志使用）
     * @param state 整型状态值
     * @return 状态名
     */
	private static String stateName(int state)
	{
		// Only the codes listed here have names. Codes 7 to 9 and any other value give an empty
		// string, so the log line shows no name.
		switch (state) {
		case 0:
			return "AOE_STATE_INIT";

		case 1:
			return "AOE_STATE_REG";

		case 2:
			return "AOE_STATE_CONNECTING";

		case 3:
			return "AOE_STATE_CONNECTED";

		case 4:
			return "AOE_STATE_DISCONNECT";

		case 5:
			return "AOE_STATE_CONNECT_TIMEOUT";

		case 6:
			return "AOE_STATE_NO_NETWORK";
			
		case 10:
			return "AOE_DNS_CONNECT_STATE";
			
		case 11:
			return "AOE_SSL_CONNECT_STATE";
			
		case 12:
			return "AOE_AOI_CONNECT_STATE";
	
		default:
			return "";
		}
	}
    
    /**
     * 获取状态
     * @return 整型状态值
     */
    public final int getState() {
		// The log line is written at info level on every read, not only when the state changes.
		AoeLogger.info("AOE", "getState start: " + stateName(this.state));
        return this.state;
    }
    
    /**
     * 设置状态
     * @param state 整型状态值
     */
    public final void setState(int state) {
		// The old value is logged before the assignment and the new value after it, so one call
		// leaves two lines that show the transition.
		AoeLogger.info("AOE", "setState start: " + stateName(this.state));
        this.state = state;
		AoeLogger.info("AOE", "setState end: " + stateName(this.state));
    }
	
	/**
     * 设置连接标记
     * @param connectFlag 连接标记
     */
    public final void setConnectFlag(boolean connectFlag) {
		AoeLogger.info("AOE", "setConnectFlag start: " + this.connectFlag);
        this.connectFlag = connectFlag;
		AoeLogger.info("AOE", "setConnectFlag end: " + this.connectFlag);
    }
	
	/**
     * 设置aoe连接阶段状态
     * @param connectState 整型状态值
     */
    public final void setConnectState(int connectState) {
		// Connect-stage changes are logged at verbose level, while setState and setConnectFlag log
		// at info.
		AoeLogger.verbose("AOE", "setConnectState start: " + stateName(this.connectState));
        this.connectState = connectState;
		AoeLogger.verbose("AOE", "setConnectState end : " + stateName(this.connectState));
    }
}
