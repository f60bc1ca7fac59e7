package com.cmcc.aoe.event;

/**
 * Makes the events that the service sends to the state machine for an app.
 */
public final class MessageFactory {

	public static AoeEvent create(int eventType, String appId) {
		AppEvent event = new AppEvent();
		event.eventType = eventType;
		event.appId = appId;
		return event;
	}
}
