/*
 * Runs a push client's connection to its servers as a small state machine. Events from the service
 * are queued, inbound frames are parsed and dispatched by type, and outbound frames are assembled
 * byte by byte before SocketClient sends them. The shared AoeState holds the connection state: 2
 * is set before each connect, 3 after a 200 registration reply, 4 after a bye and 6 when there is
 * no network. Its connectState records the endpoint chosen: 10 with the DNS host, 11 with
 * AoeConfig.token and serverPort, 12 with AoeConfig.token and retryCount. Sent requests wait in
 * the static sendingQueue until a reply with the same msgSeq or a timeout removes them, and
 * requests made while disconnected sit in waitingQueue until a 200 registration reply resends
 * them.
 */
package com.cmcc.aoe.statemachine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.common.AoeState;
import com.cmcc.aoe.common.HexUtil;
import com.cmcc.aoe.event.AoeEvent;
import com.cmcc.aoe.event.AppEvent;
import com.cmcc.aoe.event.MessageEvent;
import com.cmcc.aoe.event.PostResponse;
import com.cmcc.aoe.event.PushStateRsp;
import com.cmcc.aoe.event.UnregisterResponse;
import com.cmcc.aoe.handler.NetworkUtils;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.socket.SocketClient;
import com.cmcc.aoe.message.AoeMessage;
import com.cmcc.aoe.message.AppRegResponse;
import com.cmcc.aoe.message.BaseMessage;
import com.cmcc.aoe.message.BinaryMessage;
import com.cmcc.aoe.message.DnsRegMessage;
import com.cmcc.aoe.message.MessageBuilder;
import com.cmcc.aoe.message.MessageParser;
import com.cmcc.aoe.message.NotiMessage;
import com.cmcc.aoe.message.PostMessage;
import com.cmcc.aoe.message.PushStateMessage;
import com.cmcc.aoe.message.RegMessage;
import com.cmcc.aoe.message.RegistrationInfo;
import com.cmcc.aoe.timer.AoeTimer;
import com.cmcc.aoe.timer.TimeoutListener;
import com.cmcc.aoe.util.HttpPoster;
import com.cmcc.aoe.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * 
 * AOE state machine
 * 
 */
public final class AoeStateMachine implements TimeoutListener {
	/**
	 * pending message count
	 */
	int pendingCount;
	/**
	 * count of registration messages to DNS
	 */
	int dnsRegCount;
	/**
	 * messages sent and waiting for a response
	 */
	static ArrayList sendingQueue;
	/**
	 * messages waiting for a connection
	 */
	static ArrayList waitingQueue;
	/**
	 * app ids waiting for a registration response
	 */
	private ArrayList pendingAppIds;

	/**
	 * heartbeat interval timer
	 */
	private AoeTimer heartbeatTimer;
	
	/*
	 * 5 days
	 */
	private AoeTimer reconnect5DayTimer;

	/**
	 * re-reg DNS timer
	 * 
	 * re-reg DNS every day
	 */
	private AoeTimer reRegDnsTimer;

	/**
	 * reconnect timer
	 */
	private AoeTimer reconnectTimer;

	/**
	 * send data sms timer
	 */
	AoeTimer dataSmsTimer;

	Timer timer;

	/**
	 * context
	 */
	Context context;
	/**
	 * Every result and error goes back to the service through obtainMessage and sendMessage on
	 * this handler, using the what codes 2, 5, 8, 12, 34, 40 and 45.
	 */
	Handler handler;

	/**
	 * ssl register response count
	 */
	int sslRspCount;

	/**
	 * count of registration messages sent to AOI
	 */
	int aoiRegCount;

	/**
	 * whether the data sms timer should reconnect
	 */
	boolean needReconnect = false;

	/**
	 * socket
	 */
	SocketClient socketClient;
	/**
	 * connection status
	 */
	AoeState connStatus;
	/**
	 * event queue
	 */
	static ArrayList eventQueue;

	/**
	 * count of DNS registration messages sent
	 */
	int dnsRegSent;

	/**
	 * the max retries count to reconnect AOI
	 */
	int connectRetryCount;

	/**
	 * AoeStatMachine constructor
	 * 
	 * @param aoeState
	 * @param socket
	 * @param aoeContext
	 */
	public AoeStateMachine(AoeState aoeState, SocketClient socket, Context aoeContext, Handler mHandler) {
		// Stores the shared state, socket, context and handler. The three queues are static, so
		// building another machine replaces the queues that every instance sees and drops anything
		// they held.
		this.connStatus = aoeState;
		this.socketClient = socket;
		this.context = aoeContext;
		this.handler = mHandler;
		pendingCount = 0;

		sendingQueue = new ArrayList();
		waitingQueue = new ArrayList();
		eventQueue = new ArrayList();

		dnsRegSent = 0;
		sslRspCount = 0;
		aoiRegCount = 0;
		// pendingAppIds lists app ids passed to handleRegEvent whose own registration result has
		// not yet been delivered; sendRegRspToService removes entries as matching ids come back.
		pendingAppIds = new ArrayList();
	}

	/**
	 * Fetches the picture for an image notification into notiMsg.pushImage, blocking the calling
	 * thread for the download. Returns 0 when there are no properties, encodingType is not 1, the
	 * URL is empty or the bitmap decoded. Returns -1 when parsing fails or no bitmap results, and
	 * pushImage is then left unchanged.
	 */
	private static int loadNotiImage(NotiMessage notiMsg) {
		int ret = 0;
		AoeLogger.verbose("AOESERVICES",
				"handleImageNotiMessage start");
		String notiProperty = notiMsg.notiProperties;
		if (notiProperty != null && notiProperty.length() > 0) {
			// Get notiProperty
			try {
				RegistrationInfo regInfo = MessageParser.parseNotiProperty(
						notiMsg.notiKey, notiProperty);
				if (regInfo != null && regInfo.encodingType == 1) {
					// EncodingType is image
					String imgUrl = regInfo.contentText;
					if (imgUrl != null && imgUrl.length() > 0) {
						// Get picture link, download picture and set in
						// registration message
						AoeLogger.debug("AOESERVICES",
								"httpGetBitmap START ");
						byte[] imgData = HttpPoster.downloadBytes(imgUrl);
						Bitmap bitmap = null;
						// decodeByteArray returns null for bytes it cannot decode, so a failed
						// download and undecodable data both end at the null check below.
						if (imgData != null) {
							bitmap = BitmapFactory.decodeByteArray(imgData, 0,
									imgData.length);
						}
						if (bitmap == null) {
							AoeLogger.error("AOESERVICES",
									"handleImageNotiMessage Get bitmap error");
							return -1;
						}
						notiMsg.pushImage = bitmap;
					}
				}
			} catch (UnsupportedEncodingException e) {
				AoeLogger.error("AOESERVICES",
						"Parse noti property error, e = " + e);
				e.printStackTrace();
				ret = -1;
			}
			AoeLogger.verbose("AOESERVICES", "handleImageNotiMessage end");
		}
		return ret;
	}

	/**
	 * Get message for sending message queue
	 * 
	 * @param aMESQ
	 *            message sequence number
	 * @return the message for the message sequence number
	 */
	static AoeMessage getMsgFromSendingQueue(int aMESQ) {
		// Scans the whole queue without stopping at a hit, so with duplicate sequence numbers the
		// last match wins; an empty queue or no match gives null. Callers must look a request up
		// before handleAOIMessage removes it at its end.
		AoeLogger.verbose("AOESTATEMACHINE",
				"getMsgFromSendingQueue start");
		AoeLogger.verbose("AOESTATEMACHINE", "aMESQ = " + aMESQ);
		AoeMessage msg = null;
		for (int i = 0; i < sendingQueue.size(); i++) {
			msg = aMESQ == ((AoeMessage) sendingQueue.get(i)).msgSeq ? ((AoeMessage) sendingQueue
					.get(i)) : msg;
		}
		return msg;
	}

	/**
	 * Answers a server bye. Disconnecting with disconnect(false) and setting state 4 sit outside
	 * the try, so they happen even when the frame could not be built.
	 */
	private void sendByeMessage(AoeMessage byeMsg, int error) {
		try {
			SocketClient socketClient = this.socketClient;
			AoeLogger.verbose("AOEMSGCONSTRUCT", "createByeMessage begin");
			AoeLogger.debug("AOEMSGCONSTRUCT",
					"MSEQ: " + Integer.toString(byeMsg.msgSeq));

			// Message Body
			byte[] mVer = MessageBuilder.getVersionBytes();
			byte[] mErrCode = MessageBuilder.buildDigestResult(error);

			byte[] mSeq = MessageBuilder.getMsgNumberBytes(byeMsg.msgSeq);

			// The length field always announces the 32-byte result block that is appended last.
			byte[] mLengthBytes = HexUtil.intToBytes(32);

			// Frame size is 3 version bytes, 1 type byte, the sequence bytes, 4 length bytes and
			// 32 result bytes, i.e. mSeq.length + 40; a 4-byte sequence gives 44 bytes.
			byte[] msgByte = new byte[mSeq.length + 36 + 4];
			int offset = 0;
			// msg = mVer (3 bytes) + mType (1 byte) + mSEQ + mLength (4
			// bytes) +
			// mErrCode (32 bytes)

			for (int i = 0; i < 3; i++, offset++) {
				msgByte[offset] = mVer[i];
			}
			// 10 is the type byte written for the bye response.
			msgByte[offset++] = 10;
			for (int i = 0; i < mSeq.length; i++, offset++) {
				msgByte[offset] = mSeq[i];
			}
			for (int i = 0; i < 4; i++, offset++) {
				msgByte[offset] = mLengthBytes[i];
			}
			// Requires buildDigestResult to return at least 32 bytes, since exactly 32 are copied.
			for (int i = 0; i < 32; i++, offset++) {
				msgByte[offset] = mErrCode[i];
			}

			AoeLogger.debug("AOEMSGCONSTRUCT",
					"msgByte: " + HexUtil.bytesToHex(msgByte));

			AoeLogger.verbose("AOEMSGCONSTRUCT", "createByeMessage end");
			socketClient.send(msgByte, byeMsg.msgSeq);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		socketClient.disconnect(false);
		connStatus.setState(4);
	}

	/**
	 * Acknowledges a notification with the same 40-plus-sequence layout as sendByeMessage but type
	 * byte 6, echoing the notification's msgSeq. Unlike the bye path, it leaves the connection and
	 * state alone and arms no timeout.
	 */
	private void sendNotiResponse(NotiMessage notiMsg, int error) {
		try {
			SocketClient socketClient = this.socketClient;
			AoeLogger.verbose("AOEMSGCONSTRUCT",
					"createNotiRespMessage start");
			AoeLogger.debug("AOEMSGCONSTRUCT",
					"the RespCode: " + Integer.toString(error));
			AoeLogger.debug("AOEMSGCONSTRUCT",
					"MSEQ: " + Integer.toString(notiMsg.msgSeq));

			// Message Body
			byte[] mVer = MessageBuilder.getVersionBytes();
			byte[] mErrCode = MessageBuilder.buildDigestResult(error);
			byte[] mSeq = MessageBuilder.getMsgNumberBytes(notiMsg.msgSeq);
			byte[] mLengthBytes = HexUtil.intToBytes(32);
			byte[] msgByte = new byte[mSeq.length + 36 + 4];

			int offset = 0;
			// msg = mVer (3 bytes) + mType (1 bytes) + mSEQ +
			// mLength
			// (4 bytes) + mErrCode (32 bytes)

			for (int i = 0; i < 3; i++, offset++) {
				msgByte[offset] = mVer[i];
			}
			msgByte[offset++] = 6;
			for (int i = 0; i < mSeq.length; i++, offset++) {
				msgByte[offset] = mSeq[i];
			}
			for (int i = 0; i < 4; i++, offset++) {
				msgByte[offset] = mLengthBytes[i];
			}
			for (int i = 0; i < 32; i++, offset++) {
				msgByte[offset] = mErrCode[i];
			}

			AoeLogger.debug("AOEMSGCONSTRUCT",
					"msgByte: " + HexUtil.bytesToHex(msgByte));

			AoeLogger.verbose("AOEMSGCONSTRUCT",
					"createNotiRespMessage end");

			socketClient.send(msgByte, notiMsg.msgSeq);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a push-state request, arms a 10-second PushStateTimeoutTask on a fresh Timer, then
	 * queues the message in sendingQueue. Any earlier Timer on the message is cancelled first so
	 * only one task is pending, and if encoding fails nothing is sent or queued.
	 */
	private void sendPushState(PushStateMessage pushStateMsg) {
		try {
			SocketClient socketClient = this.socketClient;
			AoeLogger.verbose("AOEMSGCONSTRUCT",
					"createPushStateMessage start");
			AoeLogger.debug("AOEMSGCONSTRUCT",
					"MSEQ: " + Integer.toString(pushStateMsg.msgSeq));

			// Message Body
			byte[] mVer = MessageBuilder.getVersionBytes();

			// The type byte comes from msgType, which handlePushStateEvent sets to 11.
			byte mType = (byte) pushStateMsg.msgType;

			byte[] mSeq = MessageBuilder.getMsgNumberBytes(pushStateMsg.msgSeq);

			byte[] mContentBytes = MessageBuilder.buildPushStateContent(pushStateMsg);

			// The length field counts the content only, not the header in front of it.
			byte[] mLengthBytes = HexUtil.intToBytes(mContentBytes.length);

			// One 4 covers version plus type, the other the length field; 20 content bytes with a
			// 4-byte sequence give a 32-byte frame.
			byte[] msgByte = new byte[mSeq.length + 4 + 4 + mContentBytes.length];
			int offset = 0;
			// msg = mVer (3 bytes) + mType (1 bytes) + mSEQ +
			// mLength
			// (4 bytes) + mContent

			for (int i = 0; i < 3; i++, offset++) {
				msgByte[offset] = mVer[i];
			}
			msgByte[offset++] = mType;
			for (int i = 0; i < mSeq.length; i++, offset++) {
				msgByte[offset] = mSeq[i];
			}
			for (int i = 0; i < 4; i++, offset++) {
				msgByte[offset] = mLengthBytes[i];
			}
			for (int i = 0; i < mContentBytes.length; i++, offset++) {
				msgByte[offset] = mContentBytes[i];
			}

			AoeLogger.debug("AOEMSGCONSTRUCT",
					"msgByte: " + HexUtil.bytesToHex(msgByte));

			AoeLogger.verbose("AOEMSGCONSTRUCT",
					"createPushStateMessage end");

			socketClient.send(msgByte, pushStateMsg.msgSeq);

			AoeLogger.info("AOE", "SEND PUSH STATE MESSAGE APPID = " + pushStateMsg.appId + " MSEQ = " + pushStateMsg.msgSeq);

			// Start Timeout monitor
			if (pushStateMsg.timer != null) {
				pushStateMsg.timer.cancel();
				pushStateMsg.timer = null;
			}
			pushStateMsg.timer = new Timer();
			PushStateTimeoutTask timeOut = new PushStateTimeoutTask(this,
					pushStateMsg);
			pushStateMsg.timer.schedule(timeOut, 10000L);

			sendingQueue.add(pushStateMsg);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the message's Timer so its timeout task cannot fire later, then removes it and
	 * returns whether anything was removed. A null msg skips the cancel, and the removal then
	 * returns false unless the list holds a null.
	 */
	public static boolean removeMsgFromSendingQueue(AoeMessage msg) {
		AoeLogger.verbose("AOESTATEMACHINE",
				"removeMsgFromSendingQueue start");
		if (null != msg) {
			AoeLogger.info("AOE", "REMOVE FROM SENDING QUEUE MSEQ = " + msg.msgSeq);
			if (null != msg.timer)
				msg.timer.cancel();
		}
		return sendingQueue.remove(msg);
	}

	/**
	 * Mirrors removeMsgFromSendingQueue for waitingQueue, cancelling the wait timer before
	 * removal.
	 */
	public static boolean removeMsgFromWaitingQueue(AoeMessage msg) {
		AoeLogger.verbose("AOESTATEMACHINE",
				"removeMsgFromWaitingQueue start");
		if (null != msg) {
			AoeLogger.info("AOE", "REMOVE FROM WATINTING QUEUE MSEQ = " + msg.msgSeq);
			if (null != msg.timer)
				msg.timer.cancel();
		}
		return waitingQueue.remove(msg);
	}

	/**
	 * A request is done (answered or timed out): its timer stops and it leaves the sending queue.
	 */
	static void onTimeout(AoeMessage msg) {
		// Delegates to removeMsgFromSendingQueue; this static overload is separate from the
		// instance onTimeout(AoeTimer) listener callback.
		removeMsgFromSendingQueue(msg);
	}

	/**
	 * An event from the service; the state machine thread handles it.
	 */
	final void handleEvent(AoeEvent event) {
		// Only enqueues through addEventQueue, so the caller returns at once.
		addEventQueue(event);
	}

	/**
	 * send regToAOI response to service
	 * 
	 * @param aMsg
	 */
	private void sendRegRspToService(AoeMessage aMsg) {
		// Recovers the original RegMessage by sequence number to learn which event asked for it
		// and which app ids it carried, then forwards the reply by that eventType. Without a
		// matching request nothing is sent, so this must run while the request is still in
		// sendingQueue.
		AoeLogger.debug("AOESTATEMACHINE",
				"sendRegRsptoService start");
		AoeMessage result = getMsgFromSendingQueue(aMsg.msgSeq);
		if (null != result) {
			String appIDs = ( ( RegMessage ) result ).appIds;
			// eventType 3 and 12 copy the requested app ids onto the reply and forward it with
			// what 40 and 2. 9 wraps the code in an UnregisterResponse with what 34. 14 splits the
			// reply per pending app and fills in missing tokens.
			switch (( ( RegMessage ) result ).eventType) {
			case 3:
				AoeLogger.debug("AOESTATEMACHINE",
						"AOEEventType.AOE_EVENT_APP_REG");
				((AppRegResponse) aMsg).appIds = appIDs;
				AoeLogger.debug("AOESTATEMACHINE", "appIDs = "
						+ appIDs);
				AoeLogger.debug("AOESTATEMACHINE",
						"( ( AOERegRspMsg ) aMsg ).mRegAppid = "
								+ ((AppRegResponse) aMsg).appIds);

				Message mMsg = handler.obtainMessage();
				mMsg.what = 40;
				mMsg.obj = aMsg;
				handler.sendMessage(mMsg);
				break;

			case 9:
				AoeLogger.debug("AOESTATEMACHINE",
						"AOEEventType.AOE_EVENT_UNREG");
				UnregisterResponse unregrsp = new UnregisterResponse();
				unregrsp.eventType = 9;
				// The cast holds because handleAOIMessage only calls this for msgType 2 replies.
				unregrsp.errorCode = ( ( AppRegResponse ) aMsg ).responseCode;
				unregrsp.appIds = appIDs;
				Message unregMsg = handler.obtainMessage();
				unregMsg.what = 34;
				unregMsg.obj = unregrsp;
				handler.sendMessage(unregMsg);
				break;

			case 12:
				AoeLogger
						.debug("AOESTATEMACHINE",
								"AOEEventType.AOE_EVENT_APP_INSTALL_AND_UNINSTALL");
				((AppRegResponse) aMsg).appIds = appIDs;
				Message installmsg = handler.obtainMessage();
				installmsg.what = 2;
				installmsg.obj = aMsg;
				handler.sendMessage(installmsg);
				break;
			case 14:
				AoeLogger.debug("AOESTATEMACHINE",
						"AOEEventType.AOE_EVENT_REG_AOI");
				// Null or empty appIDs skip the splitting, and the reply goes on unchanged with
				// what 2.
				if(null != appIDs && appIDs.length() > 0) {
					AoeLogger.debug("AOESTATEMACHINE", "appIDs:" + appIDs);
					String tmpToken;
					tmpToken = ((AppRegResponse) aMsg).tokenList;
					// Each pending id is stripped with AoeConfig.stripBeforePlus and tested with
					// String.contains against the comma-joined appIDs. Each hit gets its own
					// AppRegResponse with what 40, carrying only that id's token entry.
					if (pendingAppIds != null && pendingAppIds.size() > 0) {
						String tmpPendingAppid;
						for (int i = 0; i < pendingAppIds.size(); i++) {
							tmpPendingAppid = (String) pendingAppIds.get(i);
							String tmpAppid = (AoeConfig
									.stripBeforePlus((String) pendingAppIds.get(i)));
							AoeLogger.debug("AOESTATEMACHINE", "tmpAppid:" + tmpAppid);
							if (appIDs.contains(tmpAppid)) {
								AppRegResponse regrsp = new AppRegResponse();
								regrsp.appIds = tmpAppid;
								regrsp.responseCode = ((AppRegResponse) aMsg).responseCode;
								if(null != tmpToken) {
									// Token entries are split on ';', and an entry belongs to an
									// app when it contains "(" + id + ","; e.g. "(a,T1);(b,T2)"
									// gives app a the entry "(a,T1)". With several matching
									// entries the last one is kept.
									String[] strToken = tmpToken.split(";");
									for (String token : strToken) {
										AoeLogger.debug("AOESTATEMACHINE", "str:" + token);
										if (token.contains("(" + tmpAppid + ",")) {
											regrsp.tokenList = token;
										}
									}
								}
								Message regMsg = handler.obtainMessage();
								regMsg.what = 40;
								regMsg.obj = regrsp;
								handler.sendMessage(regMsg);
								// Removal shifts the next element into slot i, so i-- makes the
								// loop examine that slot again instead of skipping it.
								pendingAppIds.remove(tmpPendingAppid);
								i--;
							}
						}
					}
	
					// Builds the combined tokenList: existing entries stay, and each requested id
					// lacking one gets a placeholder "(id, )" appended after a comma. Example:
					// appIDs "a,b" with tokenList "(a,T1)" give "(a,T1),(b, )"; with no tokenList
					// they give "(a, ),(b, )".
					String[] strAppid = appIDs.split(",");
					String newToken = (null != tmpToken && tmpToken.length() > 0) ? tmpToken : null;
					for (String str : strAppid) {
						str = AoeConfig.stripBeforePlus(str);
						if (null == newToken) {
							newToken = "(" + str + "," + " " + ")";
						} else {
							// add an empty token entry for app ids the response has no token for
							if (null == tmpToken || !tmpToken.contains("(" + str + ","))
								newToken = newToken + "," + "(" + str + "," + " "+ ")";
						}
					}
					AoeLogger.debug("AOESTATEMACHINE", "tmpToken = " + newToken);
					((AppRegResponse) aMsg).tokenList = newToken;
				}
				AoeLogger.debug("AOESTATEMACHINE",
						"send AOE_MESSAGE_REG_RSP start");
				Message messageinstmsg = handler.obtainMessage();
				messageinstmsg.what = 2;
				messageinstmsg.obj = aMsg;
				handler.sendMessage(messageinstmsg);
				AoeLogger.debug("AOESTATEMACHINE",
						"send AOE_MESSAGE_REG_RSP end");
				break;
			default:
				break;
			}
		}

		AoeLogger.debug("AOESTATEMACHINE",
				"sendRegRsptoService end");
	}

	/**
	 * Runs after a 200 registration reply to flush requests queued while disconnected. Each wait
	 * timer is cancelled and cleared because the send methods install their own timeout timer.
	 * Only msgType 7 goes to sendPostMessage and 11 to sendPushState; the final clear drops every
	 * entry, other types included.
	 */
	private void resendWaitingMsgs() {
		if ((waitingQueue == null) || (waitingQueue.size() <= 0)) {
			return;
		}

		AoeMessage waitingMsg = null;
		for (int i = 0; i < waitingQueue.size(); i++) {
			waitingMsg = (AoeMessage) waitingQueue.get(i);
			if (null != waitingMsg.timer) {
				waitingMsg.timer.cancel();
				waitingMsg.timer = null;
			}
			if (waitingMsg.msgType == 7) {
				sendPostMessage((PostMessage) waitingMsg);
			} else if (waitingMsg.msgType == 11) {
				sendPushState((PushStateMessage) waitingMsg);
			}
		}
		waitingQueue.clear();
	}

	/**
	 * Creates the timer lazily, otherwise stops and restarts it, re-reading
	 * AoeConfig.heartbeatInterval each time. Each call therefore pushes the next heartbeat a full
	 * interval away; handleAOIMessage calls it on registration, notify, post and push-state
	 * replies.
	 */
	private void startHeartbeatTimer() {
		AoeLogger.info("AOE", "START HB TIMER");
		if (null == heartbeatTimer) {
			heartbeatTimer = new AoeTimer(this, AoeConfig.heartbeatInterval, TimeUnit.SECONDS,
					true, context);
		}
		heartbeatTimer.stop();
		heartbeatTimer.interval = AoeConfig.heartbeatInterval;
		heartbeatTimer.start();
		AoeLogger.info("AOE", "START HB TIMER END");
	}

	/**
	 * Picks the first connection from the network type. Mobile plus Wi-Fi goes straight to
	 * AoeConfig.token (connectState 12), mobile without Wi-Fi uses connectSSLSocket (11), and any
	 * other network registers with the DNS host (10). Without network it resets counters, enters
	 * state 6 and records connectState the same way, arming the reconnect timer only in the
	 * mobile-plus-Wi-Fi case.
	 */
	final void startAOE() {
		AoeLogger.verbose("AOESTATEMACHINE", "startAOE start");

		if (NetworkUtils.isNetworkAvailable(context)) {
			if (NetworkUtils.isMobileNetwork()) {
				if (NetworkUtils.isWifiNetwork()) {
					AoeLogger.verbose("AOESTATEMACHINE", "connect aoi");
					connStatus.setState(2);
					connStatus.setConnectState(12);
					connectSocket(AoeConfig.token, AoeConfig.retryCount);
				} else {
					AoeLogger.verbose("AOESTATEMACHINE", "connect ssl");
					connStatus.setState(2);
					connStatus.setConnectState(11);
					connectSSLSocket(AoeConfig.token, AoeConfig.serverPort);
				}
			} else {
				// If NetworkUtils.isDnsReachable is false, nothing is started and the state stays
				// as it was.
				if (NetworkUtils.isDnsReachable(context)) {
					AoeLogger.verbose("AOESTATEMACHINE", "connect dns");
					connStatus.setConnectState(10);
					connectSocket(AoeConfig.dnsHost, AoeConfig.dnsPort);
				}
			}
		} else {
			AoeLogger.verbose("AOESTATEMACHINE", "connect state:"
					+ connStatus.connectState);
			AoeLogger.verbose("AOESTATEMACHINE", "state:"
					+ connStatus.getState());
			AoeLogger.verbose("AOESTATEMACHINE", "connect flag:"
					+ connStatus.connectFlag);
			connStatus.setConnectFlag(true);
			resetCounters();

			connStatus.setState(6);

			if (NetworkUtils.isMobileNetwork()) {
				if (NetworkUtils.isWifiNetwork()) {
					connStatus.setConnectState(12);
					startReconnectTimer();
				} else {
					connStatus.setConnectState(11);
				}
			} else {
				connStatus.setConnectState(10);
			}
		}

		AoeLogger.verbose("AOESTATEMACHINE", "connect state:"
				+ connStatus.connectState);
		AoeLogger.verbose("AOESTATEMACHINE", "state:"
				+ connStatus.getState());
		AoeLogger.verbose("AOESTATEMACHINE", "connect flag:"
				+ connStatus.connectFlag);
		AoeLogger.verbose("AOESTATEMACHINE", "startAOE end");
	}

	/**
	 * Handles only events of type 6 and ignores others. Builds a PushStateMessage with a fresh
	 * sequence number and a stateText, then sends, parks or rejects it by the current state.
	 */
	final void handlePushStateEvent(AoeEvent aMessageEvent) {
		AoeLogger.verbose("AOESTATEMACHINE",
				"handelPushStateEvent start");
		if (aMessageEvent.eventType == 6) {
			AppEvent appEvent = (AppEvent) aMessageEvent;
			String tmpAppId = appEvent.appId;
			PushStateMessage pushStateMsg = new PushStateMessage();
			pushStateMsg.appId = tmpAppId;
			pushStateMsg.msgType = 11;
			pushStateMsg.msgSeq = NetworkUtils.nextMsgSeq();
			int i = 0;
			String stateText;
			Map<Object, Object> pushState = appEvent.pushStateMap;
			// Joins the map into "(key,YES)" for value "1" and "(key,NO)" for anything else,
			// separated by ';' in map iteration order; {a=1, b=0} gives "(a,YES);(b,NO)". An empty
			// map leaves stateText unassigned here, and a null value throws on toString.
			for (Iterator<Map.Entry<Object, Object>> it = pushState.entrySet()
					.iterator(); it.hasNext();) {
				i++;
				Map.Entry<Object, Object> entry = it.next();
				Object key = entry.getKey();
				if (entry.getValue().toString().equals("1")) {
					stateText = "YES";
				} else {
					stateText = "NO";
				}
				if (i > 1) {
					pushStateMsg.stateText += ";" + "(" + key.toString()
							+ "," + stateText + ")";
				} else {
					pushStateMsg.stateText = "(" + key.toString() + ","
							+ stateText + ")";
				}
			}
			AoeLogger.debug("AOESTATEMACHINE", pushStateMsg.stateText);

			int curState = connStatus.getState();
			switch (curState) {
			// States 1, 2 and 4 park the message in waitingQueue with a 10-second
			// PushStateWaitTask. State 4 also starts a connection, so a later 200 registration
			// reply can resend it through resendWaitingMsgs.
			case 1:
			case 2:
			case 4:
				AoeLogger.info("AOE", "AOE STATE = " + curState);
				// Store the message in waiting queue
				AoeLogger.info("AOE", "ADD MESSAGE TO WAITING QUENE "
						+ pushStateMsg.appId);
				waitingQueue.add(pushStateMsg);
				// Start Timeout monitor
				if (null != pushStateMsg.timer) {
					pushStateMsg.timer.cancel();
					pushStateMsg.timer = null;
				}
				pushStateMsg.timer = new Timer();
				PushStateWaitTask waitTimeOut = new PushStateWaitTask(this,
						pushStateMsg);
				pushStateMsg.timer.schedule(waitTimeOut, 10000L);
				if (curState == 4) {
					connectSocket(AoeConfig.token, AoeConfig.retryCount);
				}
				break;

			// Without network (6) the service gets -3 at once, state 0 reports -8 and calls
			// startAOE, and state 5 reports -6; the request itself is not kept in these cases. Any
			// other state, including 3, sends immediately.
			case 6:
				AoeLogger.error("AOE",
						"PUSH STATE MESSAGE ERROR -3" + "AOE_STATE_NO_NETWORK"
								+ " APPID = " + pushStateMsg.appId);
				sendPushStateErrorToService(pushStateMsg, -3);
				break;

			case 0:
				sendPushStateErrorToService(pushStateMsg, -8);
				startAOE();
				break;

			case 5:
				sendPushStateErrorToService(pushStateMsg, -6);
				break;

			default:
				sendPushState(pushStateMsg);
				break;
			}
		}
	}

	/**
	 * Uses the same framing as sendPushState with type byte 7. Here the message enters
	 * sendingQueue before socketClient.send, and the 10-second PostTimeoutTask is armed after the
	 * send, replacing any earlier Timer.
	 */
	final void sendPostMessage(PostMessage postMsg) {
		try {
			SocketClient socketClient = this.socketClient;
			AoeLogger.verbose("AOEMSGCONSTRUCT", "createPostMessage start");
			AoeLogger.debug("AOEMSGCONSTRUCT",
					"MSEQ: " + Integer.toString(postMsg.msgSeq));

			// Message Body
			byte[] mVer = MessageBuilder.getVersionBytes();

			byte[] mSeq = MessageBuilder.getMsgNumberBytes(postMsg.msgSeq);

			byte[] mContentBytes = MessageBuilder.buildPostMessageContent(postMsg);

			byte[] mLengthBytes = HexUtil.intToBytes(mContentBytes.length);

			// The header is 3 version, 1 type, the sequence and 4 length bytes, followed by the
			// content, whose size alone goes in the length field.
			byte[] msgByte = new byte[mSeq.length + 4 + 4 + mContentBytes.length];
			int offset = 0;
			// msg = mVer (3 bytes) + mType (1 bytes) + mSEQ +
			// mLength
			// (4 bytes) + mContent

			for (int i = 0; i < 3; i++, offset++) {
				msgByte[offset] = mVer[i];
			}
			msgByte[offset++] = 7;
			for (int i = 0; i < mSeq.length; i++, offset++) {
				msgByte[offset] = mSeq[i];
			}
			for (int i = 0; i < 4; i++, offset++) {
				msgByte[offset] = mLengthBytes[i];
			}
			for (int i = 0; i < mContentBytes.length; i++, offset++) {
				msgByte[offset] = mContentBytes[i];
			}

			AoeLogger.debug("AOEMSGCONSTRUCT",
					"msgByte: " + HexUtil.bytesToHex(msgByte));

			AoeLogger.verbose("AOEMSGCONSTRUCT", "createPostMessage end");

			sendingQueue.add(postMsg);
			socketClient.send(msgByte, postMsg.msgSeq);

			AoeLogger.info("AOE", "SEND POST MESSAGE APPID = " + postMsg.appId + " MSEQ = " + postMsg.msgSeq);

			// Start Timeout monitor
			if (null != postMsg.timer) {
				postMsg.timer.cancel();
				postMsg.timer = null;
			}
			postMsg.timer = new Timer();
			PostTimeoutTask timeOut = new PostTimeoutTask(this, postMsg);
			postMsg.timer.schedule(timeOut, 10000L);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public final void sendPostErrorToService(PostMessage pMessage, int errorcode) {
		// Post message error
		PostResponse postEvent;
		// Reports a failed post with no server reply involved, in the same what 8 and eventType 11
		// PostResponse shape that handleAOIMessage uses for a real reply, echoing appId and
		// content.
		postEvent = new PostResponse();
		postEvent.eventType = 11;
		postEvent.errorCode = errorcode;
		postEvent.appId = pMessage.appId;
		postEvent.content = pMessage.content;
		Message postMsg = handler.obtainMessage();
		postMsg.what = 8;
		postMsg.obj = postEvent;
		handler.sendMessage(postMsg);
		AoeLogger.error("AOE", "SEND POST MESSAGE ERROR TO SERVICE");
	}

	public final void sendPushStateErrorToService(PushStateMessage pushStateMsg, int errorCode) {
		// Reports a push-state failure as a PushStateRsp with what 12 and eventType 6, the same
		// shape as a real reply; only stateText is carried back, not the app id.
		PushStateRsp pushStateResult = new PushStateRsp();
		pushStateResult.eventType = 6;
		pushStateResult.errorCode = errorCode;
		pushStateResult.stateText = pushStateMsg.stateText;
		Message postMsg = handler.obtainMessage();
		postMsg.what = 12;
		postMsg.obj = pushStateResult;
		handler.sendMessage(postMsg);
		AoeLogger.error("AOE",
				"SEND PUSH STATE MESSAGE ERROR TO SERVICE");
	}

	/**
	 * a timer time out
	 * 
	 * @param timer
	 *            object of timer. type: AoeTimer
	 */
	@Override
	public final void onTimeout(AoeTimer timer) {

		// Tells the timers apart by identity, so each field must still reference the AoeTimer that
		// fired. A callback from a timer that connectSocket or stopHeartbeatTimer has nulled or
		// replaced matches no branch and is ignored.
		if (timer == this.heartbeatTimer) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				// Heartbeats are queued only in state 3; in any other state the timer is shut down
				// until startHeartbeatTimer runs again.
				if (connStatus.getState() == 3) {
					// Send Heartbeat message
					MessageEvent heartbeatEvent = new MessageEvent();
					heartbeatEvent.eventType = 4;
					BaseMessage heartbeatMsg = new BaseMessage();
					// Nothing is sent here: the heartbeat goes into the event queue as event type
					// 4, with a BaseMessage of msgType 3 and its own sequence number and Timer.
					heartbeatMsg.timer = new Timer();
					heartbeatMsg.msgType = 3;
					heartbeatMsg.msgSeq = NetworkUtils.nextMsgSeq();

					heartbeatEvent.message = heartbeatMsg;
					addEventQueue(heartbeatEvent);
				} else {
					// Shut down the heartbeat timer
					stopHeartbeatTimer();
				}
			} else {
				// Losing the network while the heartbeat runs stops it, enters state 6 and falls
				// back to the reconnect timer.
				stopHeartbeatTimer();
				connStatus.setState(6);
				startReconnectTimer();
			}
		} else if (timer == this.reconnectTimer) {
			// While there is no network the reconnect timer re-arms itself and resets counters
			// each time; once the network returns it connects with AoeConfig.token.
			if (NetworkUtils.isNetworkAvailable(context)) {
				connectSocket(AoeConfig.token, AoeConfig.retryCount);
			} else {
				connStatus.setConnectFlag(true);
				resetCounters();
				connStatus.setState(6);
				startReconnectTimer();
			}
		} else if (timer == this.reRegDnsTimer) {
			// The daily DNS re-registration sets connectState 10 and reconnects to the DNS host;
			// without network it re-arms for another day.
			if (NetworkUtils.isNetworkAvailable(context)) {
				connStatus.setConnectState(10);

				connectSocket(AoeConfig.dnsHost, AoeConfig.dnsPort);
			} else {
				startReRegDnsTimer();
			}
		} else if (timer == this.dataSmsTimer) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				// Reconnects only while needReconnect is set, which a 200 registration reply
				// clears, choosing the endpoint from connectState. Without network it marks state
				// 6 but arms no timer.
				if (needReconnect) {
					if (connStatus.connectState == 10) {
						connectSocket(AoeConfig.dnsHost, AoeConfig.dnsPort);
					} else if (connStatus.connectState == 11) {
						connectSocket(AoeConfig.token, AoeConfig.serverPort);
					} else {
						connectSocket(AoeConfig.token, AoeConfig.retryCount);
					}
				}
			} else {
				connStatus.setConnectFlag(true);
				connStatus.setState(6);
			}
		}
	}

	/**
	 * Enters state 2, drops any connection with disconnect(true), then connects. Unlike
	 * connectSocket, it leaves all timers running and passes 16 instead of 1 as the last argument.
	 */
	public final void connectSSLSocket(String aAddr, int aPort) {
		AoeLogger.verbose("AOESTATEMACHINE",
				"connectSSLSocket start");
		AoeLogger.debug("AOESTATEMACHINE", "aAddr:" + aAddr);
		AoeLogger.debug("AOESTATEMACHINE", "aPort:" + aPort);
		// Try to create a connection to server
		connStatus.setState(2);
		socketClient.disconnect(true);

		socketClient.connect(aAddr, aPort, 16);

		AoeLogger.verbose("AOESTATEMACHINE",
				"connectSSLSocket end");
	}

	/**
	 * Builds a text request: a "REG <protocolVersion>" line, header lines from
	 * MessageBuilder.formatHeaders and a closing blank line, sent as UTF-8. dnsRegCount rises on
	 * every attempt, dnsRegSent only once encoding and the send call complete.
	 */
	public final void regToDNS() {
		AoeLogger.verbose("AOESTATEMACHINE", "regToDNS start");
		DnsRegMessage msg = new DnsRegMessage();
		msg.msgType = 20;
		msg.msgSeq = NetworkUtils.nextMsgSeq();
		msg.imsi = AoeConfig.nonce;
		msg.lid = AoeConfig.password;
		msg.secureFlag = AoeConfig.secure;
		AoeLogger.debug("AOESTATEMACHINE", "msg.mMSEQ = " + msg.msgSeq);
		AoeLogger.debug("AOESTATEMACHINE", "msg.mIMSI = " + msg.imsi);

		dnsRegCount++;

		try {
			SocketClient socketClient = this.socketClient;
			AoeLogger.verbose("AOEMSGCONSTRUCT",
					"createDNSRegMessage start");

			String regStr = "REG " + AoeConfig.protocolVersion + "\r\n";
			HashMap<String, String> headerMap = new HashMap<String, String>();

			headerMap.put("LID", msg.lid);

			// Secure mode sets TYPE 1 and adds IMSI from msg.imsi, which is filled from
			// AoeConfig.nonce; otherwise TYPE is 0 and no IMSI header is sent.
			if (msg.secureFlag) {
				headerMap.put("TYPE", "1");
				headerMap.put("IMSI", msg.imsi);
			} else {
				headerMap.put("TYPE", "0");
			}

			headerMap.put("MSEQ", String.valueOf(msg.msgSeq));

			regStr += MessageBuilder.formatHeaders(headerMap);
			regStr += "\r\n";
			String mContent = regStr;
			AoeLogger.debug("AOEMSGCONSTRUCT", "msg = " + mContent);
			AoeLogger.verbose("AOEMSGCONSTRUCT",
					"createDNSRegMessage end");

			socketClient.send(mContent.getBytes("UTF-8"), msg.msgSeq);
			dnsRegSent++;

			// Start timeout monitor
			if (msg.timer != null) {
				DnsRegTimeoutTask timeout = new DnsRegTimeoutTask(this, msg);
				msg.timer.schedule(timeout, 10000L);
			}
			sendingQueue.add(msg);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AoeLogger.verbose("AOESTATEMACHINE", "regToDNS end");
	}

	/**
	 * Set retries count to reconnect AOI
	 * 
	 * @param count
	 *            retries count
	 */
	public final void setConnectRetryCount(int count) {
		AoeLogger.debug("AOESTATEMACHINE",
				"setConnectRetryCount start ");
		AoeLogger.debug("AOESTATEMACHINE", "connect retry count = " + connectRetryCount);
		connectRetryCount = count;
		AoeLogger.debug("AOESTATEMACHINE", "connect retry count = " + connectRetryCount);
		AoeLogger.debug("AOESTATEMACHINE",
				"setConnectRetryCount end ");
	}

	final void handleRegEvent(AoeEvent aMessage) {
		// Resets aoiRegCount, then records the app id in pendingAppIds before dispatching. This
		// lets sendRegRspToService match the id even when registration has to wait for a
		// connection.
		AoeLogger.verbose("AOESTATEMACHINE",
				"handleRegEvent start");
		AoeLogger.debug("AOESTATEMACHINE",
				"currentState= " + connStatus.getState());
		aoiRegCount = 0;
		AppEvent appEvent = (AppEvent) aMessage;
		pendingAppIds.add(appEvent.appId);
		// State 3 registers at once, 0 starts the whole connection, 4 reconnects, and 6 reconnects
		// only if the network is back. In other states, such as 2 while connecting, the id just
		// stays pending.
		if (connStatus.getState() == 3) {
			AoeLogger.debug("AOESTATEMACHINE", "call regToAOI");
			regToAOI(aMessage);
		} else if (connStatus.getState() == 0) {
			startAOE();
		} else if (connStatus.getState() == 4) {
			connectSocket(AoeConfig.token, AoeConfig.retryCount);
		} else if (connStatus.getState() == 6) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				connectSocket(AoeConfig.token, AoeConfig.retryCount);
			}
		}

		AoeLogger.verbose("AOESTATEMACHINE", "handleRegEvent end");
	}

	/**
	 * Stops and nulls the 5-day, DNS re-registration, reconnect and data SMS timers, so a fresh
	 * attempt starts with none pending and the start methods build new instances; the heartbeat
	 * timer is left alone. Then it enters state 2, disconnects with disconnect(true) and connects
	 * with 1 as the last argument. Callers pass retryCount, serverPort or dnsPort as the port.
	 */
	public final void connectSocket(String aAddr, int aPort) {
		AoeLogger.info("AOE", "connectSocket start");
		AoeLogger.info("AOE", "aAddr:" + aAddr);
		AoeLogger.info("AOE", "aPort:" + aPort);
		AoeLogger.info("AOE", "STOP RECONNECT TIMER ( 5 days )");
		if (null != reconnect5DayTimer) {
			reconnect5DayTimer.stop();
			reconnect5DayTimer = null;
		}
		AoeLogger.info("AOE", "STOP RECONNECT TIMER ( 5 days ) END");

		AoeLogger.info("AOE", "STOP RE-REG DNS TIMER");
		if (null != reRegDnsTimer) {
			reRegDnsTimer.stop();
			reRegDnsTimer = null;
		}
		AoeLogger.info("AOE", "STOP RE-REG DNS TIMER END");
		AoeLogger.info("AOE", "STOP RECONNECT TIMER");
		if (null != reconnectTimer) {
			reconnectTimer.stop();
			reconnectTimer = null;
		}
		AoeLogger.info("AOE", "STOP RECONNECT TIMER END");
		AoeLogger.info("AOE", "STOP DATA SMS TIMER");
		if (null != dataSmsTimer) {
			dataSmsTimer.stop();
			dataSmsTimer = null;
		}
		AoeLogger.info("AOE", "STOP DATA SMS TIMER END");
		// Try to create a connection to server
		connStatus.setState(2);
		socketClient.disconnect(true);

		socketClient.connect(aAddr, aPort, 1);

		AoeLogger.info("AOE", "connectSocket end");
	}

	/**
	 * Nulling the field makes the next startHeartbeatTimer build a new AoeTimer, and a late
	 * callback from the old one matches no branch in onTimeout.
	 */
	public final void stopHeartbeatTimer() {
		AoeLogger.info("AOE", "STOP HB TIMER");
		if (null != heartbeatTimer) {
			heartbeatTimer.stop();
			heartbeatTimer = null;
		}
		AoeLogger.info("AOE", "STOP HB TIMER END");
	}

	/**
	 * Parses the SSL registration reply by fixed offsets: bytes 4..7 hold msgSeq, 8..11 the body
	 * length, and 12..14 a three-digit ASCII response code. Bytes 44..51 hold an 8-byte key when
	 * the body exceeds the 32-byte result block by at least 8. A frame of 8 bytes or fewer keeps
	 * only msgType 16 with default fields.
	 */
	final void handleSSLMessage(AoeEvent aMessageEvent) {
		AoeLogger.verbose("AOESTATEMACHINE",
				"handleSSLMessage start");
		BinaryMessage rspMsg;
		try {
			byte[] data = ((MessageEvent) aMessageEvent).data;
			AoeLogger.verbose("AOEMSGPARSE", "parserPASSRspMessage start");
			int length = data.length;
			rspMsg = new BinaryMessage();
			rspMsg.msgType = 16;
			if (length > 8) {
				byte[] seqBytes = new byte[4];
				for (int i = 0; i < 4; i++) {
					seqBytes[i] = data[i + 4];
				}
				rspMsg.msgSeq = HexUtil.bytesToInt(seqBytes);
				AoeLogger.debug("AOEMSGPARSE", "msg.mMSEQ = " + String.valueOf(rspMsg.msgSeq));
			}
			if (length > 12) {
				byte[] lenBytes = new byte[4];
				for (int i = 0; i < 4; i++) {
					lenBytes[i] = data[i + 8];
				}
				int bodyLength = HexUtil.bytesToInt(lenBytes);
				AoeLogger.debug("AOEMSGPARSE", "length = " + String.valueOf(bodyLength));
				// Example: a 52-byte frame whose length field says 40 yields the code from bytes
				// 12..14 and, since 40 - 32 = 8, the key from bytes 44..51. A length field of 32
				// yields only the code.
				if (bodyLength >= 32 && length >= 15) {
					// response code is a 3 digit text
					byte[] codeBytes = new byte[3];
					for (int i = 0; i < 3; i++) {
						codeBytes[i] = data[i + 12];
					}
					rspMsg.responseCode = Integer.valueOf(new String(codeBytes, "UTF-8"));
				}
				AoeLogger.debug("AOEMSGPARSE", "msg.mRspCode = " + rspMsg.responseCode);
				if (bodyLength - 32 >= 8 && length >= 52) {
					// DES key follows the 32 byte result block
					rspMsg.payload = new byte[8];
					for (int i = 0; i < 8; i++) {
						rspMsg.payload[i] = data[i + 44];
					}
					AoeLogger.debug("AOEMSGPARSE", "msg.mDESKey received");
				}
			}
			AoeLogger.verbose("AOEMSGPARSE", "parserPASSRspMessage end");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			rspMsg = null;
		}
		if (null != rspMsg) {
			if (rspMsg.msgType == 16) {
				// Any SSL reply resets sslRspCount; 406 falls through into the 408 branch.
				sslRspCount = 0;

				int mErrorCode = rspMsg.responseCode;
				switch (mErrorCode) {
				case 406:

				case 408:
					AoeLogger.error("AOE", "REG SSL RSP " + mErrorCode
							+ " = AOI_RSP_AUTHENTIACATION_FAILED");
					// An authentication failure clears the stored reg-SMS flag and returns to DNS
					// registration with connectState 10.
					PreferenceUtil.setRegSmsSent(context, false);
					connStatus.setConnectState(10);
					connectSocket(AoeConfig.dnsHost, AoeConfig.dnsPort);
					break;

				case 200:
					// On 200 the received key is installed in AoeConfig and saved as hex under
					// "DESKey", then the client connects to AoeConfig.token with connectState 12.
					AoeConfig.setKey(rspMsg.payload);
					PreferenceUtil.saveString(context, "DESKey",HexUtil.bytesToHex(AoeConfig.getKey()));
					AoeLogger.info("AOE", "DES KEY SAVED");
					connStatus.setConnectState(12);
					connectSocket(AoeConfig.token, AoeConfig.retryCount);
					break;

				default:
					break;
				}

				// Whatever the code, the matching request leaves sendingQueue, which cancels its
				// timeout.
				AoeMessage outMsg = getMsgFromSendingQueue(rspMsg.msgSeq);
				removeMsgFromSendingQueue(outMsg);
			}
		}
		AoeLogger.verbose("AOESTATEMACHINE",
				"handleSSLMessage end");
	}

	/**
	 * Uses the heartbeat interval as the reconnect delay. Like startHeartbeatTimer, it restarts an
	 * existing timer rather than creating a second one.
	 */
	public final void startReconnectTimer() {
		AoeLogger.info("AOE", "START RECONNECT TIMER");
		if (null == reconnectTimer) {
			reconnectTimer = new AoeTimer(this, AoeConfig.heartbeatInterval, TimeUnit.SECONDS,
					false, context);
		}
		reconnectTimer.stop();
		reconnectTimer.interval = AoeConfig.heartbeatInterval;
		reconnectTimer.start();
		AoeLogger.info("AOE", "START RECONNECT TIMER END");
	}

	/**
	 * Parses one inbound frame by its type byte and runs the type-specific handling. Last, it
	 * removes the request with the reply's sequence number from sendingQueue; an encoding
	 * exception leaves rspMsg null and the frame ignored.
	 */
	final void handleAOIMessage(AoeEvent aMessageEvent) {
		AoeLogger.verbose("AOESTATEMACHINE", "handleAOIMessage start");
		AoeMessage rspMsg = null;
		try {
			byte[] data = ((MessageEvent) aMessageEvent).data;
			AoeMessage parsedMsg;
			// Frames under 4 bytes or with an unknown type byte produce no message and no further
			// action. Byte 3 is masked with 0xff so values above 127 compare as unsigned.
			if (data.length >= 4) {
				// the fourth byte is the message type
				int msgType = data[3] & 0xff;
				if (msgType == 2) {
					parsedMsg = MessageParser.parseRegRspMessage(data);
				} else if (msgType == 5) {
					parsedMsg = MessageParser.parseNotifyMessage(data);
				} else if (msgType == 4) {
					AoeLogger.verbose("AOEMSGPARSE",
							"parserActivateRspMessage start:aMsgContent=" + HexUtil.bytesToHex(data));
					// Type 4 is parsed inline: the sequence comes from bytes 4..7, and
					// responseCode is set to 200 only when those bytes exist; the length is only
					// logged. No branch below handles type 4, so its only effect is removing the
					// matching request.
					BaseMessage activateRsp = new BaseMessage();
					parsedMsg = activateRsp;
					activateRsp.msgType = 4;
					int length = data.length;
					if (length > 8) {
						byte[] seqBytes = new byte[4];
						for (int i = 0; i < 4; i++) {
							seqBytes[i] = data[i + 4];
						}
						activateRsp.msgSeq = HexUtil.bytesToInt(seqBytes);
						AoeLogger.debug("AOEMSGPARSE", "msg.mMSEQ = " + String.valueOf(activateRsp.msgSeq));
						activateRsp.responseCode = 200;
					}
					if (length > 12) {
						byte[] lenBytes = new byte[4];
						for (int i = 0; i < 4; i++) {
							lenBytes[i] = data[i + 8];
						}
						AoeLogger.debug("AOEMSGPARSE", "length = " + String.valueOf(HexUtil.bytesToInt(lenBytes)));
					}
					AoeLogger.verbose("AOEMSGPARSE", "parserActivateRspMessage end");
				} else if (msgType == 9) {
					parsedMsg = MessageParser.parseByeMessage(data);
				} else if (msgType == 8) {
					parsedMsg = MessageParser.parsePostRspMessage(data);
				} else if (msgType == 12) {
					parsedMsg = MessageParser.parsePushStateRspMessage(data);
				} else {
					parsedMsg = null;
				}
			} else {
				parsedMsg = null;
			}
			rspMsg = parsedMsg;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (null != rspMsg) {
			if (rspMsg.msgType == 2) {
				// aoi register response
				AoeLogger.verbose("AOESTATEMACHINE",
						"AOE_MESSAGE_REG_RSP");
				// Any registration reply resets the attempt counter, whatever its code.
				aoiRegCount = 0;

				int mErrorCode = ((AppRegResponse) rspMsg).responseCode;
				switch (mErrorCode) {
				case 200:
					// A positive heartbeatText replaces AoeConfig.heartbeatInterval before
					// startHeartbeatTimer reads it below, so the new interval applies at once.
					if( null != ((AppRegResponse) rspMsg).heartbeatText && Integer.valueOf(((AppRegResponse) rspMsg).heartbeatText).intValue() > 0) {
						AoeConfig.heartbeatInterval = Integer.valueOf(((AppRegResponse) rspMsg).heartbeatText);
					}
					// change the state to normal state
					connStatus.setState(3);
					needReconnect = false;
					// resend waiting message
					resendWaitingMsgs();

					// start heartbeat timer
					startHeartbeatTimer();

					// send the response to the client
					sendRegRspToService(rspMsg);
					AoeLogger.info("AOE", "REG AOI RSP TOKEN = " + ((AppRegResponse) rspMsg).tokenList);
					break;

				// 406 drops back to DNS registration as in handleSSLMessage; other codes change no
				// state and only remove the request below.
				case 406:
					AoeLogger.error("AOE", "REG AOI RSP " + mErrorCode
							+ " = AOI_RSP_AUTHENTIACATION_FAILED");
					PreferenceUtil.setRegSmsSent(context, false);
					connStatus.setConnectState(10);
					connectSocket(AoeConfig.dnsHost, AoeConfig.dnsPort);
					break;

				default:
					break;
				}
			} else if (rspMsg.msgType == 5) {
				// Its return value is ignored, so the image download finishes before the
				// notification goes on, without pushImage when the download failed.
				loadNotiImage(( ( NotiMessage ) rspMsg ));
				// notify message
				AoeLogger.verbose("AOESTATEMACHINE",
						"AOE_MESSAGE_NOTIFY");

				// start heartbeat timer
				startHeartbeatTimer();
				// Forwarding to the service needs errorCode 200, but the sendNotiResponse below
				// acknowledges every notification, duplicates and errors included, echoing its
				// errorCode.
				if (rspMsg.errorCode == 200) {
					AoeLogger.info("AOE", "NOTIFY APPID: " + ((NotiMessage)rspMsg).appId);
					AoeLogger.info("AOE", "NOTIFY MSGID: " + ((NotiMessage)rspMsg).msgId);
						AoeLogger.info("AOE", "Common.mMsgId: " + AoeConfig.userName);
						boolean ret = true;
						// AoeConfig.userName holds a comma-separated list of recently delivered
						// msgIds. Wrapping both sides in commas makes the test match whole ids
						// only: list "12,34" blocks "34" but not "3".
						if(null != AoeConfig.userName && AoeConfig.userName.length() > 0) {
							String notiMsgId = ((NotiMessage)rspMsg).msgId;
							if(null != notiMsgId && notiMsgId.length() > 0) {
								if(("," + AoeConfig.userName + ",").contains("," + notiMsgId + ",")) {
									ret = false;
								}
							}
						}
						if(ret) {
							Message mMsg = handler.obtainMessage();
							mMsg.what = 5;
							mMsg.obj = rspMsg;
							handler.sendMessage(mMsg);

							String msgId = ( ( NotiMessage ) rspMsg ).msgId;
							AoeLogger.verbose("AOESTATEMACHINE", "saveMsgId start");
							// Remember the message id to drop repeated notifications
							if (null != msgId) {
								// Appends the delivered id to the list, or starts the list with it
								// when empty, and persists the result under "MsgID".
								if (msgId.length() > 0) {
									if(null != AoeConfig.userName && AoeConfig.userName.length() > 0) {
										AoeConfig.userName += ",";
										AoeConfig.userName += msgId;

										String[] msgIds = AoeConfig.userName.split(",");

										int len = msgIds.length;

										// keep only the latest five ids
										if (len > 5) {
											// One id is dropped per call, which suffices because
											// each call adds one; "a,b,c,d,e" plus "f" splits into
											// 6 parts and becomes "b,c,d,e,f".
											int idx = AoeConfig.userName.indexOf(",");
											int new_idx = idx + 1;
											if(new_idx > 0) {
												AoeConfig.userName.length();
											}
											AoeConfig.userName = AoeConfig.userName.substring(new_idx);
										}
									}else {
										AoeConfig.userName = msgId;
									}

									AoeLogger.verbose("AOESTATEMACHINE", "saveMsgId MSGID = " + AoeConfig.userName);
									PreferenceUtil.saveString(context, "MsgID", AoeConfig.userName);
								}
							}
							AoeLogger.verbose("AOESTATEMACHINE",
									"saveMsgId end");
							}
				} else {
					AoeLogger.error("AOE", "NOTIFY ERROR "
							+ rspMsg.errorCode + " = msg.mErrorCode");
				}
				// notify response
				sendNotiResponse((NotiMessage) rspMsg, rspMsg.errorCode);
			} else if (rspMsg.msgType == 9) {
				// bye message
				AoeLogger.verbose("AOESTATEMACHINE",
						"AOE_MESSAGE_BYE");

				// Shut down the heartbeat timer
				stopHeartbeatTimer();
				// Send Bye response message
				sendByeMessage(rspMsg, rspMsg.errorCode);
				socketClient.disconnect(false);
				connStatus.setState(4);
				// In non-secure mode a bye leads straight to a reconnect with AoeConfig.token; in
				// secure mode the 5-day timer is armed instead.
				if (!AoeConfig.secure) {
					connectSocket(AoeConfig.token, AoeConfig.retryCount);
				} else {
					startReconnect5DayTimer();
				}
			} else if (rspMsg.msgType == 8) {
				AoeLogger.verbose("AOESTATEMACHINE",
						"AOE_MESSAGE_POST_RSP");

				// start heartbeat timer
				startHeartbeatTimer();

				// The post reply is matched to the original PostMessage by sequence number.
				// Without a match nothing is forwarded, and the removal below cancels the
				// request's timeout task.
				int error = ((BaseMessage) rspMsg).responseCode;
				PostMessage pMessage = (PostMessage) getMsgFromSendingQueue(rspMsg.msgSeq);
				if (pMessage != null) {
					// post message result
					PostResponse postEvent;
					postEvent = new PostResponse();
					postEvent.eventType = 11;
					postEvent.errorCode = error;
					postEvent.appId = pMessage.appId;
					postEvent.content = pMessage.content;
					Message postMsg = handler.obtainMessage();
					postMsg.what = 8;
					postMsg.obj = postEvent;
					handler.sendMessage(postMsg);
					AoeLogger.info("AOE", "RECEIVE POST RSP"
							+ " APPID = " + pMessage.appId
							+ " MESQ = " + pMessage.msgSeq
							+ "ERROR = " + rspMsg.errorCode);
				}
			} else if (rspMsg.msgType == 12) {
				// pushstate message response
				AoeLogger.verbose("AOESTATEMACHINE",
						"AOE_MESSAGE_PUSHSTATE_RSP");

				// start heartbeat timer
				startHeartbeatTimer();

				// Unlike posts, a push-state reply is forwarded even with no matching request,
				// then with an empty stateText.
				int errorCode = ((BaseMessage) rspMsg).responseCode;
				AoeMessage outMsg = getMsgFromSendingQueue(rspMsg.msgSeq);
				String pushStateText = (outMsg != null) ? ((PushStateMessage) outMsg).stateText
						: "";
				// Notify client of the push state result
				PushStateRsp pushStateResult = new PushStateRsp();
				pushStateResult.eventType = 6;
				pushStateResult.errorCode = errorCode;
				pushStateResult.stateText = pushStateText;
				Message postMsg = handler.obtainMessage();
				postMsg.what = 12;
				postMsg.obj = pushStateResult;
				handler.sendMessage(postMsg);
			}

			// Remove the answered message from sending queue
			AoeMessage outMsg = getMsgFromSendingQueue(rspMsg.msgSeq);
			// Runs for every parsed type after the handling above has read what it needs from the
			// queue. For a notification or bye it removes any request that shares the sequence
			// number.
			removeMsgFromSendingQueue(outMsg);
		}
		AoeLogger.verbose("AOESTATEMACHINE",
				"handleAOIMessage end");
	}

	/**
	 * 86400 seconds is 24 hours; restarting the existing timer keeps a single re-registration
	 * pending.
	 */
	public final void startReRegDnsTimer() {
		AoeLogger.info("AOE", "START RE-REG DNS TIMER");
		if (null == reRegDnsTimer) {
			reRegDnsTimer = new AoeTimer(this, 86400L,
					TimeUnit.SECONDS, false, context);
		}
		reRegDnsTimer.stop();
		reRegDnsTimer.interval = 86400L;
		reRegDnsTimer.start();
		AoeLogger.info("AOE", "START RE-REG DNS TIMER END");
	}

	/**
	 * Without network it falls back to state 6 and the reconnect timer and sends nothing, leaving
	 * the app id in pendingAppIds. Otherwise it builds and queues a binary registration frame for
	 * that one app id.
	 */
	public final void regToAOI(AoeEvent event) {
		AoeLogger.verbose("AOESTATEMACHINE", "regToAOI start");
		if (!NetworkUtils.isNetworkAvailable(context)) {
			connStatus.setConnectFlag(true);
			resetCounters();
			connStatus.setState(6);
			startReconnectTimer();
		} else {
			String appid = ((AppEvent) event).appId;
			// Build register message
			RegMessage regAOIMsg = new RegMessage();
			regAOIMsg.eventType = event.eventType;
			regAOIMsg.msgType = 1;
			regAOIMsg.msgSeq = NetworkUtils.nextMsgSeq();
			regAOIMsg.secure = AoeConfig.secure;
			regAOIMsg.password = AoeConfig.password;
			regAOIMsg.nonce = AoeConfig.nonce;
			ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Reads the APN from the active network's extra info; this line is reached only after
			// isNetworkAvailable returned true.
			regAOIMsg.apnName = cManager.getActiveNetworkInfo().getExtraInfo();
			regAOIMsg.appIds = appid;
			regAOIMsg.imsi = NetworkUtils.getImsi(context);

			try {
				SocketClient socketClient = this.socketClient;
				AoeLogger.verbose("AOEMSGCONSTRUCT", "createRegMessageFromAOEToAOI start");
				AoeLogger.debug("AOEMSGCONSTRUCT", "MSEQ: " + Integer.toString(regAOIMsg.msgSeq));

				// Message Body
				byte[] mVer = MessageBuilder.getVersionBytes();

				byte mType = (byte) regAOIMsg.msgType;

				// Frame: 3 version bytes, type 1, the sequence, a 4-byte length counting auth plus
				// content, then the auth block and the content. Example: 16 auth, 4 sequence and
				// 60 content bytes give a length field of 76 and an 88-byte frame.
				byte[] mAuth = MessageBuilder.buildUidBytes(regAOIMsg.password, regAOIMsg.secure);

				byte[] mSeq = MessageBuilder.getMsgNumberBytes(regAOIMsg.msgSeq);

				byte[] mContentBytes = MessageBuilder.buildRegContent(regAOIMsg);

				byte[] mLengthBytes = HexUtil.intToBytes(mAuth.length
						+ mContentBytes.length);

				int mMsgLen = mAuth.length + 4 + mSeq.length
						+ mContentBytes.length + 4;
				byte[] msgByte = new byte[mMsgLen];
				int offset = 0;
				// msg = mVer (3 bytes) + mType (1 bytes) + mSEQ +
				// mLength (4 bytes) + mAuth + mContent

				for (int i = 0; i < 3; i++, offset++) {
					msgByte[offset] = mVer[i];
				}
				msgByte[offset++] = mType;
				for (int i = 0; i < mSeq.length; i++, offset++) {
					msgByte[offset] = mSeq[i];
				}
				for (int i = 0; i < 4; i++, offset++) {
					msgByte[offset] = mLengthBytes[i];
				}
				for (int i = 0; i < mAuth.length; i++, offset++) {
					msgByte[offset] = mAuth[i];
				}
				for (int i = 0; i < mContentBytes.length; i++, offset++) {
					msgByte[offset] = mContentBytes[i];
				}

				AoeLogger.debug("AOEMSGCONSTRUCT", "msgByte: "
						+ HexUtil.bytesToHex(msgByte));

				AoeLogger.debug("AOEMSGCONSTRUCT", "len: " + mMsgLen);

				AoeLogger.verbose("AOEMSGCONSTRUCT", "createRegMessageFromAOEToAOI end");

				socketClient.send(msgByte, regAOIMsg.msgSeq);
				// aoiRegCount counts sends since the last registration reply or handleRegEvent.
				// The AoiRegTimeoutTask is scheduled only when the message already has a Timer.
				aoiRegCount++;

				// timeout task
				if (regAOIMsg.timer != null) {
					AoiRegTimeoutTask timeout = new AoiRegTimeoutTask(this,
							regAOIMsg);
					regAOIMsg.timer.schedule(timeout, 10000L);
				}
				sendingQueue.add(regAOIMsg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			AoeLogger.verbose("AOESTATEMACHINE",
					"regToAOI end");
		}
	}
	
	/**
	 * 5 * 24 * 60 * 60 is 432000 seconds, five days; connectSocket stops and clears this timer on
	 * the next connection attempt.
	 */
	public final void startReconnect5DayTimer() {
		AoeLogger.info("AOE", "START RECONNECT TIMER ( 5 days )");
		if (null == reconnect5DayTimer) {
			reconnect5DayTimer = new AoeTimer(this, 5 * 24 * 60 * 60,
					TimeUnit.SECONDS, false, context);
		}
		reconnect5DayTimer.stop();
		reconnect5DayTimer.interval = 5 * 24 * 60 * 60;
		reconnect5DayTimer.start();
		AoeLogger.info("AOE", "START RECONNECT TIMER ( 5 days ) END");
	}
	/**
	 * Event input function Handle a received event
	 * 
	 * @param mEvent
	 *            a new received event
	 */
	public final synchronized void addEventQueue(AoeEvent mEvent) {
		// Locks the machine and then eventQueue, and notify wakes one thread waiting on that
		// list's monitor. A null queue is recreated first; being static, the new list is shared by
		// all instances.
		AoeLogger.verbose("AOESTATEMACHINE",
				"addEventQueue start");

		if (eventQueue == null) {
			eventQueue = new ArrayList();
		}

		synchronized (eventQueue) {
			eventQueue.add(mEvent);
			AoeLogger.verbose("AOESTATEMACHINE", "thread notify");
			eventQueue.notify();
		}
		AoeLogger.verbose("AOESTATEMACHINE",
				"addEventQueue end");
	}

	final void sendStaTypeMessage() {
		// Sends what 45 with a Bundle holding appid "AOE" and StaType "04", and no obj.
		Bundle data = new Bundle();
		data.putString("appid", "AOE");
		data.putString("StaType", "04");

		Message aoeMSG = handler.obtainMessage();
		aoeMSG.what = 45;
		aoeMSG.setData(data);
		handler.sendMessage(aoeMSG);
	}

	public final void resetCounters() {
		// Clears every attempt and response counter and sets connectRetryCount back to 3. The
		// no-network paths of startAOE, the reconnect timer and regToAOI call it.
		pendingCount = 0;
		dnsRegCount = 0;
		dnsRegSent = 0;
		sslRspCount = 0;
		aoiRegCount = 0;
		connectRetryCount = 3;
	}
}
