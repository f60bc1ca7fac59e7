package com.cmcc.aoe.event;

/**
 * A system event handed to the state machine, with its text (e.g. "+appid,-appid," for apps
 * installed or removed).
 */
public final class InstallEvent extends AoeEvent {
	public String data;
}
