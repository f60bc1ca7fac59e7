/*
 * Reads a socket input stream on its own thread in chunks of up to 1024 bytes and passes each
 * chunk to the callback as it arrives. It adds no framing, so a message split across reads is
 * delivered in pieces. When the stream ends or a read fails, it calls onDisconnected and marks
 * itself cancelled. The constructor starts the thread.
 */
package com.cmcc.aoe.socket;

import com.cmcc.aoe.common.HexUtil;
import com.cmcc.aoe.log.AoeLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * SocketReceiver客户端
 */
final class SocketReceiver extends Thread
{
    
    /**
     * Socket回调接口
     */
    private SocketCallback callback;

    /**
     * 取消标记
     */
    Boolean cancelled = false;
    
    InputStream input;
    
    /**
     * Holds bytes read but not yet delivered. It is only non-null between a read and the callback.
     */
    private byte[] pending = null;
    
    /**
     * 构造函数
     * @param callback 回调
     * @param input Socket输入流
     */
    
    public SocketReceiver(SocketCallback callback, InputStream input) {
        this.callback = callback;
        this.input = input;
        // Both fields are assigned before the thread starts, so run sees them.
        this.start();
    }
    
    @Override
    public final void run() {
        AoeLogger.debug("AOESOCKET", "[SocketReceiver.run] mCancelled:" + cancelled);
        byte[] buff = new byte[1024];
        int len = 0;
        
        try {
            // End of stream (-1) and an IOException both end the thread and report the loss
            // through onDisconnected.
            while ((len = input.read(buff)) > 0) {
                // New bytes are appended to any undelivered data. When a callback is set, pending
                // is cleared after each delivery, so each call carries only the latest read.
                if (pending != null) {
                    byte[] temp = new byte[pending.length + len];
                    System.arraycopy(pending, 0, temp, 0, pending.length);
                    System.arraycopy(buff, 0, temp, pending.length, len);
                    pending = temp;
                }
                else {
                    // The bytes are copied out because buff is reused for the next read. Without
                    // the copy, data already handed over would change.
                    byte[] temp = new byte[len];
                    System.arraycopy(buff, 0, temp, 0, len);
                    pending = temp;
                }
                if ((pending != null) && (callback != null)) {
                    AoeLogger.verbose("AOESOCKET", "[SocketReceiver.run] mReceivedData:" + HexUtil.bytesToHex(pending));
                    callback.onReceive(pending);
                    pending = null;
                }
            }
            // Reached when read returns -1 at end of stream. This is an orderly close by the peer
            // or a local close of the stream.
            pending = null;
            
            if (callback != null) {
                callback.onDisconnected();
            }
            
            cancelled = true;
        }
        catch (IOException e) {
            AoeLogger.error("AOESOCKET", "[SocketReceiver.run] e:" + e.getMessage());
            pending = null;
           
            if (callback != null) {
                callback.onDisconnected();
            }
            
            cancelled = true;
        }
    }
    
    @Override
    public final void start() {
        // cancelled is reset before the thread starts, so a fresh receiver never begins in the
        // cancelled state.
        cancelled = false;
        super.start();
    }
}
