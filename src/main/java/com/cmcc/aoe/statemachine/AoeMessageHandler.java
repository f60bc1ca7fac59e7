package com.cmcc.aoe.statemachine;

import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.event.AoeEvent;

import java.lang.ref.WeakReference;

/** 
 * Handles messages from Service.
 */
public final class AoeMessageHandler extends Handler {

    /**
     * A weak reference, so that the handler does not keep the service alive.
     */
    WeakReference serviceRef;

    /**
     * Instantiates a new AOE message handler.
     * 
     * @param service
     *            the AOE service
     */
    AoeMessageHandler(final AoeStateMachine2 service) {
        super();
        this.serviceRef = new WeakReference(service);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(final Message msg) {
        AoeStateMachine2 service = (AoeStateMachine2) this.serviceRef.get();
        // Messages without obj are ignored. A non-null obj must be an AoeEvent or the cast throws
        // ClassCastException.
        if (service != null && msg.obj != null) {
            AoeEvent aoeEvent = (AoeEvent) msg.obj;
            service.processor.handleEvent(aoeEvent);
        }
    }
}
