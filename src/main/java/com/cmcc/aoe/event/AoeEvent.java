package com.cmcc.aoe.event;

/**
 * An event for the AOE state machine; eventType names it (0 boot completed, 1 data SMS,
 * 2 network changed, 3 register app, 4 send heartbeat, 5 message received, 6 push state,
 * 7 register at DNS, 8 send error, 9 unregister, 11 post, 12 apps installed or removed,
 * 13 request the key, 14 register at AOI, 15 service started).
 */
public class AoeEvent {
	public int eventType;
}
