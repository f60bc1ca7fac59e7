/*
 * Message that adds a raw byte array payload to the fields inherited from BaseMessage.
 */
package com.cmcc.aoe.message;

public final class BinaryMessage extends BaseMessage {

    /**
     * the payload.
     */
    public byte[] payload;
}
