/*
 * Runs one worker thread that handles connect, send and received-data events in order, through a
 * shared queue. connect, send and the receiver's onReceive callback only add a SocketRequest to
 * the queue and notify it. run peeks at the head, dispatches on its event type, reports a result
 * code to the AoeEventListener and then removes the request. A successful connect publishes an
 * output stream and starts a SocketReceiver on the input stream. disconnect tears down the
 * streams, the receiver and the socket, and drops queued requests. A result code of 4096 means
 * success and 4100 means already connected.
 */
package com.cmcc.aoe.socket;

import android.content.Context;

import com.cmcc.aoe.common.HexUtil;
import com.cmcc.aoe.log.AoeLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * AOI服务器的Socket客户端
 * SocketClient 事件分发处理
 */
public final class SocketClient extends Thread implements SocketCallback
{
    /**
     * Socket
     */
   private Socket socket = null;
    
    /**
     * Socket输出流
     */
    private OutputStream outputStream = null;
    
    /**
     * Socket监听接收
     */
    private SocketReceiver receiver = null;

    /**
     * Socket请求队列
     */
    private ArrayList eventQueue = new ArrayList();
    
    /**
     * Socket监听回调
     */
    private AoeEventListener listener = null;
    
    /**
     * 停止标记
     */
    private Boolean stopped = false;
    
    /**
     * Used only by connectSsl, to open the trust store from the app's assets.
     */
    private Context context;
    
    /**
     * 构造函数
     * @param eventListener
     */
    public SocketClient(AoeEventListener eventListener, Context context) {
        listener = eventListener;
        this.context = context;
        // The thread starts at the end of the constructor, after listener and context are
        // assigned, so run sees both fields.
        this.start();
    }
    
    /**
     * 建立普通Socket连接
     * @return int 错误码（4096 成功，4100 已连接）
     */
    @SuppressWarnings("unchecked")
    private int connectSocket(SocketRequest request) {
        
        // The result starts as 4096, success, and stays that way only if no branch below
        // overwrites it.
        int error = 4096;
        
        // disconnect() sets the field to null, so the first connect after it gets a fresh Socket.
        // An existing socket that is not connected, such as one left by a failed attempt, is
        // replaced.
        Socket s;
        synchronized (this) {
            if (null == this.socket || !this.socket.isConnected()) {
                this.socket = new Socket();
            } else {
                error = 4100;
            }
            // The socket is captured under the lock, but the blocking connect below runs outside
            // it. This lets a synchronized disconnect proceed during a connect that can take up to
            // 30 seconds.
            s = this.socket;
        }
        
        if (error == 4096) {
            try {
                // These params were put in by connect(). The port is stored as an Integer and
                // unboxed here.
                String addr = (String) request.params.get("addr");
                int port = (Integer) request.params.get("port");
                InetSocketAddress serverAddr = new InetSocketAddress(addr,
                        port);
                
                // The timeout is in milliseconds, so an unreachable host fails after at most 30
                // seconds with an IOException and code 4098.
                s.connect(serverAddr, 30000);
                
                synchronized (this) {
                    // disconnect() ran meanwhile, so the new connection is not kept.
                    if (this.socket != s) {
                        s.close();
                        throw new IOException("Socket was disconnected");
                    }
                    // The stream and the receiver are published together under the lock, so
                    // disconnect never sees only one of them set. The receiver thread starts
                    // reading as soon as it is constructed.
                    this.outputStream = s.getOutputStream();
                    this.receiver = new SocketReceiver(this,
                            s.getInputStream());
                }
            }
            catch (UnknownHostException e) {
                error = 4097;
              
                AoeLogger.error("AOESOCKET",
                        "[connectSocket] UnknownHostException e: " + e.getMessage());
            }
            catch (IOException e) {
                error = 4098;
               
                AoeLogger.error("AOESOCKET",
                        "[connectSocket] IOException e: " + e.getMessage());
            }
            catch (SecurityException e) {
                error = 4102;
              
                AoeLogger.error("AOESOCKET",
                        "[connectSocket] SecurityException e: " + e.getMessage());
            }
            catch (Exception e) {
                // This catch-all gives 4103 and writes no log line. It covers, for example, the
                // IllegalArgumentException that InetSocketAddress throws for a port outside 0 to
                // 65535.
                error = 4103;
               
            }
        }
        return error;
    }
    
    /**
     * 建立SSL连接（信任库来自assets中的users_trust.bks）
     * @return int 错误码
     */
    private int connectSsl(SocketRequest request) {
        
		int error;
        
        // When no socket is connected, the field is left as it is here, and a successful connect
        // below replaces it with a new SSL socket.
        if (null != this.socket && this.socket.isConnected()) {
            error = 4100;
        } else {
            error = 4096;
        }
        
        if (error == 4096) {
		SSLSocketFactory factory=null;
		KeyStore tks = null;
		KeyStore cks = null;
		TrustManagerFactory tmf = null;
		KeyManagerFactory kmf = null;
		  String certKeyProtection = "<keystore-password>"; 
		try {
			Context ctxt = context;
			SSLContext ctx = SSLContext.getInstance("TLS");
			kmf = KeyManagerFactory.getInstance("X509");
			tmf = TrustManagerFactory.getInstance("X509");
			cks = KeyStore.getInstance("BKS");
			tks = KeyStore.getInstance("BKS");
			// The trust store is read from the asset users_trust.bks. A missing asset raises an
			// IOException, which is reported as 4109 with no connect attempt.
			InputStream tksInputStream = ctxt.getAssets().open("users_trust.bks");
			char[] certKeyProtectionChar = certKeyProtection.toCharArray();
			try {
				tks.load(tksInputStream,certKeyProtectionChar);
			} finally {
				tksInputStream.close();
			}
			// Loading with a null stream creates an empty client key store, so the key manager
			// factory has no client certificate to offer.
			cks.load(null, null);
			kmf.init(cks, certKeyProtectionChar);
			tmf.init(tks);
			ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(),null);
			// This second init supersedes the first one. The context then uses the trust managers
			// built from users_trust.bks and passes no explicit key managers.
			ctx.init(null, tmf.getTrustManagers(), null);
			factory = ctx.getSocketFactory();	
		} catch (KeyManagementException e) {
			AoeLogger.error("AOESOCKET","connect error:" +e.toString());
			error = 4104;
		} catch (NoSuchAlgorithmException e) {
			AoeLogger.error("AOESOCKET","connect error:" +e.toString());
			error = 4105;
		} catch (KeyStoreException e) {
			AoeLogger.error("AOESOCKET","connect error:" +e.toString());
			error = 4106;
		} catch (CertificateException e) {
			AoeLogger.error("AOESOCKET","connect error:" +e.toString());
			error = 4107;
		} catch (UnrecoverableKeyException e) {
			AoeLogger.error("AOESOCKET","connect error:" +e.toString());
			error = 4108;
		} catch (IOException e) {
			AoeLogger.error("AOESOCKET","connect error:" +e.toString());
			error = 4109;
		}
        
        // SSL初始化失败时保留对应错误码，不再尝试连接
        if (error == 4096) {
            try {
            	String addr = (String) request.params.get("addr");
                int port = (Integer) request.params.get("port");
                // This factory method connects with no explicit timeout. The TLS handshake starts
                // on the first read or write, so a handshake failure shows up in the receiver or
                // in a send rather than here.
                Socket s = factory.createSocket(addr, port);
                synchronized (this) {
                    // The socket, the output stream and the receiver are published together under
                    // the monitor that disconnect also holds.
                    this.socket = s;
                    this.outputStream = s.getOutputStream();
                    this.receiver = new SocketReceiver(this,s.getInputStream());
                }
            }
            catch (UnknownHostException e) {
                error = 4097;
                AoeLogger.error("AOESOCKET","connect error:" +e.toString());
            }
            catch (IOException e) {
                error = 4098;
                AoeLogger.error("AOESOCKET","connect error:" +e.toString());           
            }
            catch (SecurityException e) {
                error = 4102;
                AoeLogger.error("AOESOCKET","connect error:" +e.toString());
            }
            catch (Exception e) {
                error = 4103;
                AoeLogger.error("AOESOCKET","connect error:" +e.toString());
            }
        }
        }
        
        
        return error;
	}
    
    @Override
    public final void onDisconnected() {
        // Called on the receiver thread and passed straight to the listener there, not through the
        // queue. It can therefore arrive out of order with results the worker has not yet
        // reported.
        if (this.listener != null) {
            this.listener.onDisconnected();
        }
    }
    
    /**
     * 请求连接
     * @param addr 地址
     * @param port 端口号
     * @param connectType 连接类型（1 普通Socket，16 SSL）
     */
    @SuppressWarnings("unchecked")
    public final synchronized void connect(String addr, int port, int connectType) {
        // Only adds the request to the queue. The connection is made on the socket thread, and its
        // result arrives later through listener.onConnect.
        AoeLogger.debug("AOESOCKET",
                "[connect] Address:" + addr + " Port:" + port + " Type:"
                        + connectType);
        SocketRequest request = new SocketRequest(this);
        // SOCKET_REQUEST_CONNECT
        request.eventType = 268435456;
        request.params.put("addr", addr);
        request.params.put("port", port);
        request.params.put("type", connectType);
        
        synchronized (this.eventQueue) {
            this.eventQueue.add(request);
            // notify wakes the socket thread if it is waiting on the empty queue.
            this.eventQueue.notify();
        }
    }
    
    /**
     * 请求断开连接
     * @param immediate 为true时以SO_LINGER 0立即关闭，否则最多等待60秒
     */
    public final synchronized void disconnect(boolean immediate) {
        AoeLogger.debug("AOESOCKET", "[disconnect]");
        
        // Linger is set first, while the socket is still open; closing either stream closes it.
        if (null != this.socket && this.socket.isConnected()) {
            try {
                if (immediate) {
                    // With linger 0, close resets the connection and discards unsent data. With
                    // 60, close may block for up to 60 seconds while unsent data is sent.
                    this.socket.setSoLinger(true, 0);
                } else {
                    this.socket.setSoLinger(true, 60);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (null != this.outputStream) {
            try {
                this.outputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            this.outputStream = null;
        }
        
        if (null != this.receiver) {
            SocketReceiver r = this.receiver;
            AoeLogger.debug("AOESOCKET", "[SocketReceiver.cancel]");
            try {
                // Closing the input stream unblocks the receiver's read. The read then ends or
                // throws, and the receiver reports onDisconnected, so the listener usually hears
                // of a requested disconnect too.
                r.input.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            r.cancelled = true;
            this.receiver = null;
        }
        
        if (null != this.socket) {
           
                // Closing the output stream above already closes the socket, and in that case this
                // block is skipped.
                if (this.socket.isConnected() && !this.socket.isClosed()) {
                    try {
                        this.socket.shutdownInput();
                        this.socket.shutdownOutput();
                        this.socket.close();
                    }
                    catch (Exception e) {
                       e.printStackTrace();
                    }
                }
            // Clearing the field lets the next connectSocket create a new Socket.
            this.socket = null;
        }
        
        // Queued requests are dropped, so a pending connect or send gets no onConnect or onSend
        // call. The socket thread reads the queue under the same lock.
        synchronized (this.eventQueue) {
            this.eventQueue.clear();
        }
    }
    
    /**
     * 数据接受回调处理
     * @param data 数据
     */
    @SuppressWarnings("unchecked")
    @Override
    public final synchronized void onReceive(byte[] data) {
        // Called on the receiver thread. It hands the bytes to the socket thread, so
        // listener.onReceive runs there, in order with connect and send results.
        SocketRequest request = new SocketRequest(this);
        // SOCKET_REQUEST_RECIEVED_DATA
        request.eventType = 268435458;
        request.params.put("data", data);
        synchronized (this.eventQueue) {
            this.eventQueue.add(request);
            this.eventQueue.notify();
        }
    }
    
    /**
     * 发送
     * @param data 数据
     * @param messageRef ref
     */
    @SuppressWarnings("unchecked")
    public final synchronized void send(byte[] data, int messageRef) {
        
        // messageRef is not used for sending. It is handed back unchanged in onSend so the caller
        // can match each result to its send.
        AoeLogger.debug("AOESOCKET", "[send]");
        SocketRequest request = new SocketRequest(this);
        // SOCKET_REQUEST_SEND
        request.eventType = 268435457;
        request.params.put("data", data);
        request.params.put("mseq", messageRef);
        synchronized (this.eventQueue) {
            this.eventQueue.add(request);
            this.eventQueue.notify();
        }
    }
    
    /**
     * 请求事件分发处理
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        
        AoeLogger.debug("AOESOCKET", "[run]");
        
        while (!this.stopped) {
            int eventCount;
            SocketRequest request = null;
            // The head stays in the queue while it is handled and is removed afterwards. If
            // disconnect() cleared the queue meanwhile, the remove does nothing.
            synchronized (this.eventQueue) {
                // The head is only read here, so producers can keep adding requests while it is
                // handled outside the lock.
                eventCount = eventQueue.size();
                if (eventCount > 0) {
                    request = (SocketRequest) eventQueue.get(0);
                }
            }
            
            AoeLogger.debug("AOESOCKET", "[run] eventCount:" + eventCount);
            
            if (eventCount > 0) {
                
                // A request with an unknown event type gets no callback and is simply removed
                // below.
                switch (request.eventType) {
                    // SOCKET_REQUEST_CONNECT 连接类型
                    case 268435456: {
                        	int error;
                        	
                        	if (request.eventType == 268435456) {
                        		// Type 1 uses a plain socket and type 16 uses SSL. Any other type
                        		// reports 4099 without trying to connect.
                        		int connectType = (Integer) request.params.get("type");
                        		if (connectType == 1) {
                        			error = this.connectSocket(request);
                        		} else if (connectType == 16) {
                        			error = this.connectSsl(request);
                        		} else {
                        			error = 4099;
                        		}
                        	} else {
                        		error = 4099;
                        	}
                        	
                            // The result is reported for failures as well as for success. The
                            // address, port and type are read back from the request so the
                            // listener can tell which attempt this was.
                            if (this.listener != null) {
                                String addr = (String) request.params.get("addr");
                                int port = (Integer) request.params.get("port");
                                int connectType = (Integer) request.params.get("type");
                                
                                this.listener.onConnect(addr, port, connectType,
                                        error);
                            }
                            AoeLogger.debug("AOESOCKET", "[run] event:SOCKET_REQUEST_CONNECT error:" + error);
                            
                        }
                        break;
                    
                    // SOCKET_REQUEST_SEND 发送
                    case 268435457: {
                            byte[] data = (byte[]) request.params.get("data");
                            int messageRef = (Integer) request.params.get("mseq");
                            
                            // The whole payload is logged in hex at verbose level, so large sends
                            // produce long log lines.
                            AoeLogger.verbose("AOESOCKET", "[run] event:SOCKET_REQUEST_SEND data:" + HexUtil.bytesToHex(data));
                            
                            int error;
                            
                            // Reports 4098 if write or flush throws and 4101 with no open stream.
                            // Null data on an open stream reports 4096 without writing.
                            // disconnect() on another thread may clear the stream meanwhile
                            OutputStream out = this.outputStream;
                            if (null != out && data != null) {
                                
                                // The code is preset to failure, so any IOException from write or
                                // flush leaves 4098. Only a completed flush sets 4096.
                                error = 4098;
                                
                                try {
                                    out.write(data);
                                    out.flush();
                                    error = 4096;
                                }
                                catch (IOException e) {
                                }
                            }
                            else if (null == out) {
                                error = 4101;
                            }
                            else {
                                error = 4096;
                            }
                            
                            if (this.listener != null) {
                                this.listener.onSend(data, messageRef, error);
                            }
                            
                            AoeLogger.debug("AOESOCKET", "[run] event:SOCKET_REQUEST_SEND error:" + error);
                            
                        }
                        break;
                    
                    // SOCKET_REQUEST_RECIEVED_DATA 接受数据
                    case 268435458: {
                            byte[] data = (byte[]) request.params.get("data");
                            
                            
                            // Null data is dropped without a callback. The listener receives the
                            // same array the receiver delivered.
                            if (this.listener != null && data != null) {
                                this.listener.onReceive(data);
                            }
                            
                            AoeLogger.verbose("AOESOCKET", "[run] event:SOCKET_REQUEST_RECIEVED_DATA data:" + data);
                            
                        }
                        break;
               
                }
                
                synchronized (this.eventQueue) {
                    this.eventQueue.remove(request);
                }
            }
            else {
                synchronized (this.eventQueue) {
                    try {
                        AoeLogger.debug("AOESOCKET",
                                "[run] Socket thread wait");
                        // The queue is checked again under the lock, because a notify between the
                        // peek and this wait would otherwise be missed. After a wakeup or an
                        // interrupt the loop simply peeks again.
                        if (this.eventQueue.isEmpty()) {
                            this.eventQueue.wait();
                        }

                    }
                    catch (InterruptedException e) {
                        AoeLogger.debug("AOESOCKET",
                                "[run] mEventQueue.wait e: " + e.getMessage());
                    }
                }
            }
        }
    }
}
