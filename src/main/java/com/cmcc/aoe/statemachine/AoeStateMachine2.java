/*
 * Runs one worker thread that moves a push connection through three phases, which the log text
 * calls DNS (connectState 10), SSL (11) and AOI (12). SocketClient reports results through the
 * listener callbacks onConnect, onReceive, onSend and onDisconnected. These callbacks turn results
 * into AoeEvent objects on the static AoeStateMachine.eventQueue, and run() takes the events off
 * one at a time and dispatches on eventType. This object and the AoeStateMachine processor share
 * one AoeState and one SocketClient. The AoeState's getState() value and connectState field choose
 * almost every branch, and the DNS reply rewrites the AoeConfig address fields that later connects
 * read.
 */
package com.cmcc.aoe.statemachine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.common.AoeState;
import com.cmcc.aoe.common.HexUtil;
import com.cmcc.aoe.event.AoeEvent;
import com.cmcc.aoe.event.AppEvent;
import com.cmcc.aoe.event.InstallEvent;
import com.cmcc.aoe.event.MessageEvent;
import com.cmcc.aoe.handler.NetworkUtils;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.socket.AoeEventListener;
import com.cmcc.aoe.socket.SocketClient;
import com.cmcc.aoe.message.BaseMessage;
import com.cmcc.aoe.message.DesKeyRequest;
import com.cmcc.aoe.message.DnsResponse;
import com.cmcc.aoe.message.MessageBuilder;
import com.cmcc.aoe.message.PostMessage;
import com.cmcc.aoe.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Serves as the socket listener and also as the thread that drains the event queue. Callbacks only
 * enqueue or adjust state, and the real handling happens later on this thread.
 */
public final class AoeStateMachine2 extends Thread implements
		AoeEventListener {
	/**
	 * Socket created with this object as its listener and handed to the processor, so both
	 * reconnect and send over the same client.
	 */
	private SocketClient connection;
	/**
	 * Processor that owns the event queue, the counters and timers, and the connect and register
	 * steps that run() calls into.
	 */
	AoeStateMachine processor;
	/**
	 * Shared with the processor: getState() holds values such as 0 (logged as INIT), 3
	 * (CONNECTED), 4 (DISCONNECT) and 6 (NO_NETWORK), and connectState holds the phase 10, 11 or
	 * 12.
	 */
	private AoeState connState;
	private Context context;
	/**
	 * Built around this instance at construction time.
	 */
	public AoeMessageHandler stateHolder = null;
	/**
	 * Handler that receives the message with what = 21 once the DNS reply succeeds.
	 */
	private Handler handler = null;
	/**
	 * Wires the shared state, the socket and the processor together, then clears the processor's
	 * counters before any event runs.
	 */
	public AoeStateMachine2(Handler pHandler, Context pContext) {
		stateHolder = new AoeMessageHandler(this);
		this.handler = pHandler;
		this.context = pContext;
		this.connState = new AoeState();
		this.connection = new SocketClient(this,pContext);
		this.processor = new AoeStateMachine(connState,connection,pContext,pHandler);
		this.processor.resetCounters();
	}
	// bytes of an incomplete message kept until the rest arrives
	private byte[] pendingBytes;
	/**
	 * Reconnects only when the link was fully up in the AOI phase (state 3) and the network is
	 * still there. With no network it instead marks state 6 and, in the AOI phase, arms the
	 * reconnect timer.
	 */
	@Override
	public final void onDisconnected() {
		AoeLogger.debug("AOESTATEMACHINE", "onReceiveError start");
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			// connectSocket(AoeConfig.token, AoeConfig.retryCount) targets the IP and port that
			// the DNS reply stored into those two fields.
			if (this.connState.connectState == 12
					&& this.connState.getState() == 3) {
				this.processor
						.connectSocket(AoeConfig.token, AoeConfig.retryCount);
			}
		} else {
			// Counters are cleared so the next attempt after the network returns starts from fresh
			// retry budgets.
			this.processor.resetCounters();
			this.connState.setState(6);
			if (this.connState.connectState == 12) {
				this.processor.startReconnectTimer();
			}
		}
	}

	/**
	 * aError 4096 means success. Success queues the next step for the current phase, and failure
	 * retries the same address until the processor's retry count runs out.
	 */
	@Override
	public final void onConnect(String aDestAddr, int aDestPort, int aType,
			int aError) {
		AoeLogger.verbose("AOESTATEMACHINE", "onConnect start");
		AoeLogger.debug("AOESTATEMACHINE", "aError = "
				+ String.valueOf(aError));
		AoeLogger.debug("AOESTATEMACHINE", "aDestAddr = " + aDestAddr);
		AoeLogger.debug("AOESTATEMACHINE", "aDestAddr = " + aDestPort);
		AoeLogger.debug("AOESTATEMACHINE", "aType = " + aType);
		if (aError == 4096) {
			AoeLogger.debug("AOE", "CONNECT SUCCESS");
			// Restores the retry budget so the next failure sequence again gets its full set of
			// attempts.
			this.processor.setConnectRetryCount(3);
			int connectState = this.connState.connectState;
			// A connected DNS socket triggers event 7, which run() handles with regToDNS().
			if (connectState == 10) {
				NetworkUtils.recordConnectTime();
				AoeEvent tempEvent = new AoeEvent();
				tempEvent.eventType = 7;
				processor.addEventQueue(tempEvent);
			} else if (connectState == 11) {
				// A connected SSL socket triggers event 13, which run() handles by sending the key
				// request.
				AoeEvent aoeMessage = new AoeEvent();
				aoeMessage.eventType = 13;
				processor.addEventQueue(aoeMessage);
			} else if (connectState == 12) {
				// Clears the connect flag. If the state is still 2, event 14 then lets run() move
				// the state to 1 and register with AOI using AoeConfig.account.
				this.connState.setConnectFlag(false);
				if (this.connState.getState() == 2) {
					AppEvent appEvent = new AppEvent();
					appEvent.eventType = 14;
					appEvent.appId = AoeConfig.account;
					processor.addEventQueue(appEvent);
				}
			}
		} else {
			AoeLogger.debug("AOE", "CONNECT FAILED");
			// Each failure costs one retry. When the count starts at 3, the first two failures
			// leave 2 and 1 and reconnect, and the third leaves 0 and gives up.
			if (NetworkUtils.isNetworkAvailable(this.context)) {
				this.connState.setState(5);
				// State 5 is set before the count is checked, so a give-up path below replaces it
				// while a retry replaces it with 2.
				int cRetryCount = this.processor.connectRetryCount - 1;
				this.processor.setConnectRetryCount(cRetryCount);
				if (this.processor.connectRetryCount > 0) {
					this.connState.setState(2);
					this.connection.disconnect(true);
					this.connection.connect(aDestAddr, aDestPort,
							aType);
				} else {
					// After the retries are spent, an AOI link falls back to state 4 and a timed
					// reconnect. A DNS link schedules a new DNS registration, and an SSL link only
					// logs, and both then return to state 0.
					if (this.connState.connectState == 12) {
						AoeLogger.error("AOE",
								"CONNECT AOI FAILED");
						this.connState
								.setState(4);
						NetworkUtils.recordConnectTime();
						this.processor.startReconnectTimer();
					} else {
						if (this.connState.connectState == 10) {
							AoeLogger.error("AOE",
									"CONNECT DNS FAILED");
							this.processor.startReRegDnsTimer();
						} else if (this.connState.connectState == 11) {
							AoeLogger.error("AOE",
									"CONNECT SSL FAILED");
						}
						this.processor.resetCounters();
						this.connState.setState(0);
					}
					// Every give-up path refills the retry count to 3 for whatever connect comes
					// next.
					this.processor
							.setConnectRetryCount(3);
				}
			} else {
				// Without network the connect flag is set and the state becomes 6, so a later
				// network-change event (case 2) can resume the phase in connectState.
				this.processor.resetCounters();
				this.connState.setConnectFlag(true);
				this.connState.setState(6);
				this.processor.startReconnectTimer();
			}
		}
		AoeLogger.verbose("AOESTATEMACHINE", "onConnect end");
	}

	/**
	 * Synchronized so pendingBytes is merged and split by one caller at a time. The recursive call
	 * below takes the same lock again, which Java monitors allow.
	 */
	@Override
	public final synchronized void onReceive(byte[] aMsg) {
		AoeLogger.debug("AOESTATEMACHINE", "onReceivedData start");
		if (aMsg != null) {
			// In the DNS phase the chunk is queued as it arrives, with no length framing, and
			// pendingBytes is left untouched.
			if (this.connState.connectState == 10) {
				MessageEvent aoeEvent = new MessageEvent();
				aoeEvent.eventType = 5;
				aoeEvent.data = aMsg;
				this.processor.addEventQueue(aoeEvent);
				return;
			} else {
				byte[] sliMsg = null;
				// Any leftover bytes from earlier calls are placed in front of the new chunk, so
				// the header is always read from the start of an unfinished message.
				if (this.pendingBytes != null && this.pendingBytes.length > 0) {
					sliMsg = new byte[this.pendingBytes.length
							+ aMsg.length];
					System.arraycopy(this.pendingBytes, 0, sliMsg, 0,
							this.pendingBytes.length);
					System.arraycopy(aMsg, 0, sliMsg, this.pendingBytes.length,
							aMsg.length);
				} else {
					sliMsg = new byte[aMsg.length];
					System.arraycopy(aMsg, 0, sliMsg, 0, aMsg.length);
				}
				int msgLen = 0;
				// the 12-byte header carries the body length in bytes 8..11
				if (sliMsg.length >= 12) {
					byte[] lenByte = new byte[4];
					for (int j = 0; j < lenByte.length; j++) {
						lenByte[j] = sliMsg[j + 8];
					}
					msgLen = HexUtil.bytesToInt(lenByte);
					AoeLogger.debug("AOEMSGPARSE",
							"length = " + String.valueOf(msgLen));
					// The upper bound keeps msgLen + 12 from overflowing int. On a bad length all
					// buffered bytes are dropped rather than resynchronised.
					if (msgLen < 0 || msgLen > Integer.MAX_VALUE - 12) {
						AoeLogger.error("AOESTATEMACHINE",
								"INVALID MESSAGE LEN:" + msgLen);
						this.pendingBytes = null;
						return;
					}
				}
				AoeLogger.debug("AOESTATEMACHINE", "MESSAGE LEN:" + msgLen);
				AoeLogger.debug("AOESTATEMACHINE",
						"RECEIVERD TOTAL DATA LENGTH:" + sliMsg.length);
				// With fewer than 12 bytes msgLen stays 0, so this test and the next can never
				// match, and the bytes fall through to be kept as pending.
				if (sliMsg.length == msgLen + 12) {
					MessageEvent aoeEvent = new MessageEvent();
					aoeEvent.eventType = 5;
					aoeEvent.data = sliMsg;
					this.processor.addEventQueue(aoeEvent);
					this.pendingBytes = null;
				} else if (sliMsg.length > msgLen + 12) {
					// For example, 30 bytes whose length field says 10 give a 22-byte message that
					// is queued now, with the remaining 8 bytes kept.
					byte[] currentMsg = new byte[msgLen + 12];
					byte[] leftMsg = new byte[sliMsg.length - currentMsg.length];
					System.arraycopy(sliMsg, 0, currentMsg, 0, msgLen
							+ 12);
					System.arraycopy(sliMsg, currentMsg.length, leftMsg, 0,
							sliMsg.length - currentMsg.length);
					// The empty-array call that follows makes the merge step copy only these
					// leftover bytes, so a second full message already in them is queued too.
					this.pendingBytes = leftMsg;
					MessageEvent aoeEvent = new MessageEvent();
					aoeEvent.eventType = 5;
					aoeEvent.data = currentMsg;
					this.processor.addEventQueue(aoeEvent);
					// the rest may hold more whole messages
					onReceive(new byte[0]);
				} else {
					// Keeps the whole buffer, for example 30 bytes whose header asks for 20 + 12 =
					// 32, until more data arrives.
					this.pendingBytes = sliMsg;
				}
			}
		}
		AoeLogger.debug("AOESTATEMACHINE", "onReceivedData end");
	}

	/**
	 * Only failed sends (aError other than 4096) are queued, as event 8 with the data and its
	 * length. Successful sends produce no event.
	 */
	@Override
	public final void onSend(byte[] aData, int aDataLen, int aError) {
		AoeLogger.debug("AOESTATEMACHINE", "onSend aError = "
				+ String.valueOf(aError));
		if (aError != 4096) {
			MessageEvent aoeEvent = new MessageEvent();
			aoeEvent.eventType = 8;
			aoeEvent.data = aData;
			aoeEvent.dataLength = aDataLen;
			this.processor.addEventQueue(aoeEvent);
		}
	}

	/**
	 * True only for state 0, the value that run() treats as not yet started before calling
	 * startAOE().
	 */
	public final boolean isIdle() {
		return (this.connState.getState() == 0);
	}

	/**
	 * Loops forever with one event handled per pass. The head event stays in the queue while it is
	 * handled and is removed only afterwards, so every handler runs on this thread in arrival
	 * order.
	 */
	@Override
	public final void run() {
		while (true) {
			AoeStateMachine aoeProcessor = this.processor;
			// eventQueue is a static field, so this local and the later aoeProcessor.eventQueue
			// accesses all name the same list and lock.
			ArrayList<AoeEvent> eventQueue = AoeStateMachine.eventQueue;
			if (eventQueue.size() > 0) {
				AoeLogger.verbose("AOESTATEMACHINE", "handle event start");
				AoeStateMachine aoeStateMachine = this.processor;
				AoeLogger.verbose("AOESTATEMACHINE", "handleEvent start");
				AoeEvent tempEvent;
				// Only the peek is locked, so producers can keep adding while the event is being
				// handled.
				synchronized (eventQueue) {
					tempEvent = (AoeEvent) aoeProcessor.eventQueue.get(0);
				}
				switch (tempEvent.eventType) {
				case 0:
					AoeLogger.verbose(
							"AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_BOOT_COMPLETED");
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleBootCompletedEvent start");
					// Boot and start events (case 0 and case 15) start the machine only from state
					// 0, so a repeated event cannot restart a running connection.
					if (aoeStateMachine.connStatus.getState() == 0) {
						aoeStateMachine.startAOE();
					}
					break;
				case 1:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_DATA_SMS_REC");
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleDataMsgRecEvent start");
					// A data SMS acts as a wake-up call. A connected link is re-established if the
					// network is up and otherwise dropped to state 6, a disconnected one
					// reconnects, an idle one starts, and in state 6 only the flag is set.
					if (aoeStateMachine.connStatus.getState() == 3) {
						AoeLogger
								.info("AOE",
										"RECEIVE DATA MESSAGE: CURRENT STATE = AOEState.AOE_STATE_CONNECTED");
						if (NetworkUtils.isNetworkAvailable(aoeStateMachine.context)) {
							AoeLogger
									.info("AOE",
											"RECEIVE DATA MESSAGE: NETWORK IS OK ,START TO RECONNECT");
							aoeStateMachine.connectSocket(AoeConfig.token,
									AoeConfig.retryCount);
							aoeStateMachine.sendStaTypeMessage();
						} else {
							AoeLogger
									.info("AOE",
											"RECEIVE DATA MESSAGE: NETWORK IS NOT OK, SET STATE TO AOE_STATE_NO_NETWORK");
							aoeStateMachine.socketClient.disconnect(true);
							aoeStateMachine.stopHeartbeatTimer();
							aoeStateMachine.connStatus.setConnectFlag(true);
							aoeStateMachine.connStatus
									.setState(6);
						}
					} else if (aoeStateMachine.connStatus.getState() == 4) {
						AoeLogger
								.info("AOE",
										"RECEIVE DATA MESSAGE: CURRENT STATE = AOE_STATE_DISCONNECT");
						AoeLogger.info("AOE",
								"RECEIVE DATA MESSAGE: START TO CONNECT");
						aoeStateMachine.connStatus
								.setState(2);
						aoeStateMachine.connectSocket(AoeConfig.token,
								AoeConfig.retryCount);
					} else if (aoeStateMachine.connStatus.getState() == 6) {
						AoeLogger
								.info("AOE",
										"RECEIVE DATA MESSAGE: CURRENT STATE = AOE_STATE_NO_NETWORK");
						AoeLogger.info("AOE",
								"RECEIVE DATA MESSAGE: SET CONNECT FLAG");
						aoeStateMachine.connStatus.setConnectFlag(true);
					} else if (aoeStateMachine.connStatus.getState() == 0) {
						AoeLogger.info("AOE",
								"RECEIVE DATA MESSAGE: CURRENT STATE = AOE_STATE_INIT");
						AoeLogger.info("AOE",
								"RECEIVE DATA MESSAGE: START AOE");
						aoeStateMachine.startAOE();
					}
					// Set after every branch, including states that none of the branches above
					// handle.
					aoeStateMachine.needReconnect = true;
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleDataMsgRecEvent end");
					break;
				case 2:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_NETWORK_CHANGED");
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleNetworkChangedEvent start");
					// Acts only in state 6. In secure mode without the connect flag it only moves
					// to state 4, and otherwise it reconnects to the endpoint for the current
					// phase.
					if (aoeStateMachine.connStatus.getState() == 6) {
						if (AoeConfig.secure
								&& !aoeStateMachine.connStatus.connectFlag) {
							aoeStateMachine.connStatus
									.setState(4);
						} else {
							int connectState = aoeStateMachine.connStatus.connectState;
							if (connectState == 10) {
								if (NetworkUtils.isNetworkConnected(aoeStateMachine.context)) {
									aoeStateMachine.connectSocket(
											AoeConfig.dnsHost,
											AoeConfig.dnsPort);
								}
							} else if (connectState == 11) {
								aoeStateMachine.connectSSLSocket(
										AoeConfig.token, AoeConfig.serverPort);
							} else if (connectState == 12) {
								aoeStateMachine.connectSocket(AoeConfig.token,
										AoeConfig.retryCount);
							}
						}
					}
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleNetworkChangedEvent end");
					break;
				case 3:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_REG");
					aoeStateMachine.handleRegEvent(tempEvent);
					break;
				case 9:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_UNREG");
					aoeStateMachine.regToAOI(tempEvent);
					break;
				case 8:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_MSG_SEND_ERROR");
					AoeLogger.verbose("AOESTATEMACHINE",
							"hanleMsgSendError start");
					AoeLogger.verbose("AOESTATEMACHINE",
							"hanleMsgSendError end");
					break;
				case 5:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_MSG_RECEIVED");
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleMsgRecEvent start");
					// The message is handled by the current phase. Only the DNS reply is parsed in
					// place, and the other phases go to the processor.
					int connectState = aoeStateMachine.connStatus.connectState;
					if (connectState == 10) {
						AoeLogger.verbose("AOESTATEMACHINE",
								"handleDNSMessage start");
						BaseMessage aoeEvent = null;
						try {
							byte[] msgData = ((MessageEvent) tempEvent).data;
							AoeLogger.verbose("AOEMSGPARSE",
									"parserDNSRspMessage start");
							// The DNS reply is CRLF-separated text. With one line or fewer no
							// response is built and nothing below runs.
							String dearseData = new String(msgData, "UTF-8");
							AoeLogger.debug("AOEMSGPARSE",
									"content = " + dearseData);
							String[] contents = dearseData.split("\r\n");
							AoeLogger.debug("AOEMSGPARSE",
									"contents size = " + contents.length);
							if (contents == null || contents.length <= 1) {
								AoeLogger.verbose("AOEMSGPARSE",
										"parserDNSRspMessage=null end");
							} else {
								// The first line must have at least three space-separated fields:
								// "REGRSP", the configured protocol version, and a numeric
								// response code.
								String[] header = contents[0].split(" ");
								if (header == null
										|| header.length <= 2
										|| !header[1]
												.equals(AoeConfig.protocolVersion)
										|| !header[0].equals("REGRSP")) {
									AoeLogger.verbose("AOEMSGPARSE",
											"parserDNSRspMessage=null end");
								} else {
									DnsResponse DNSMsg = new DnsResponse();
									DNSMsg.msgType = 21;
									DNSMsg.rspCode = Integer.valueOf(header[2])
											.intValue();
									AoeLogger.debug("AOEMSGPARSE",
											"msg.mRspCode = " + DNSMsg.rspCode);
									// Each later line is "KEY:value". MSEQ gives the sequence
									// number, and AOI gives semicolon-separated key=value pairs,
									// for example "AOI:IP=a;PORT=80;SSLPORT=443" sets ip "a", port
									// 80 and sslPort 443.
									for (int i = 1; i < contents.length; i++) {
										AoeLogger.debug(
												"AOEMSGPARSE",
												"contents[i] = " + contents[i]);
										if (contents[i] != null && contents[i].length() > 0) {
											String[] paras = contents[i]
													.split(":");
											if (paras[0].equals("MSEQ")) {
												DNSMsg.msgSeq = Integer
														.valueOf(paras[1].trim())
														.intValue();
											}
											if (paras[0].equals("AOI")) {
												String[] aoiInfo = paras[1].trim()
														.split(";");
												for (int j = 0; j < aoiInfo.length; j++) {
													String[] aoiInfos = aoiInfo[j]
															.split("=");
													if (aoiInfos[0]
															.equals("IP")) {
														DNSMsg.ip = aoiInfos[1];
													} else if (aoiInfos[0]
															.equals("PORT")) {
														DNSMsg.port = Integer
																.valueOf(aoiInfos[1])
																.intValue();
													} else if (aoiInfos[0]
															.equals("SSLPORT")) {
														DNSMsg.sslPort = Integer
																.valueOf(aoiInfos[1])
																.intValue();
													} else if (aoiInfos[0]
															.equals("LOGURL")) {
														DNSMsg.logUrl = aoiInfos[1];
													}
												}
											}
										}
									}
									aoeEvent = DNSMsg;
									AoeLogger.verbose("AOEMSGPARSE",
											"parserDNSRspMessage end");
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							aoeEvent = null;
						}
						// The reply fields are copied into AoeConfig before the code is checked.
						// The IP and port go into token and retryCount, which the AOI connects use
						// later, and the SSL port and log URL replace their fields only when
						// present.
						if (aoeEvent != null && aoeEvent.msgType == 21) {
							aoeStateMachine.dnsRegSent = 0;
							AoeConfig.token = ((DnsResponse) aoeEvent).ip;
							AoeConfig.retryCount = ((DnsResponse) aoeEvent).port;
							if (((DnsResponse) aoeEvent).sslPort != -1) {
								AoeConfig.serverPort = ((DnsResponse) aoeEvent)
										.sslPort;
							}
							if (((DnsResponse) aoeEvent).logUrl != null
									&& ((DnsResponse) aoeEvent).logUrl.length() > 0) {
								AoeConfig.serverHost = ((DnsResponse) aoeEvent)
										.logUrl;
							}
							int aRspCode = ((DnsResponse) aoeEvent).rspCode;
							// Code 200 reports "IP=...;PORT=..." to the handler as what 21, then
							// moves to the SSL phase and connects to the new IP on serverPort.
							if (aRspCode == 200) {
								Message message = aoeStateMachine.handler
										.obtainMessage();
								message.what = 21;
								message.obj = "IP=" + AoeConfig.token + ";"
										+ "PORT=" + AoeConfig.retryCount;
								aoeStateMachine.handler.sendMessage(message);
								aoeStateMachine.connStatus
										.setConnectState(11);
								aoeStateMachine.connectSSLSocket(
										AoeConfig.token, AoeConfig.serverPort);
							} else if (aRspCode  == 406) {
								// Code 406 in secure mode first retries DNS registration after 5 s
								// while dnsRegCount is below 2. Without secure mode it reconnects
								// to the DNS host straight away.
								AoeLogger.error(
										"AOE",
										"REG DNS RSP "
												+ aRspCode
												+ " = AOI_RSP_AUTHENTIACATION_FAILED");
								if (AoeConfig.secure) {
									// Any earlier timer is cancelled first, so only one pending
									// retry task exists.
									if (aoeStateMachine.dnsRegCount < 2) {
										AoeLogger
												.info("AOE",
														"START REG DNS WAITING TIMER");
										if (aoeStateMachine.timer != null) {
											aoeStateMachine.timer.cancel();
											aoeStateMachine.timer = null;
										}
										aoeStateMachine.timer = new Timer();
										ReconnectTask reconnectTask = new ReconnectTask(
												aoeStateMachine);
										aoeStateMachine.timer
												.schedule(
														reconnectTask,
														5000L);
										AoeLogger
												.info("AOE",
														"START REG DNS WAITING TIMER END");
									} else {
										AoeLogger.verbose(
												"AOESTATEMACHINE",
												"sendRegSMS start");
										AoeLogger
												.debug("AOESTATEMACHINE",
														"mRegSMSRetryCount = "
																+ aoeStateMachine.pendingCount);
										// Up to three registration SMS tries are made, counted by
										// pendingCount. Each try resets dnsRegCount, sends
										// "ZCAOI:LID=...;IMSI=..." built from AoeConfig.password
										// and AoeConfig.nonce, and schedules a task 5 s later.
										if (aoeStateMachine.pendingCount < 3) {
											aoeStateMachine.dnsRegCount = 0;
											String content = "ZCAOI:";
											content = content
													+ "LID="
													+ AoeConfig.password
													+ ";";
											NetworkUtils
													.getImsi(aoeStateMachine.context);
											String imsi = AoeConfig.nonce;
											content = content
													+ "IMSI="
													+ imsi;
											AoeLogger.verbose(
													"AOESTATEMACHINE",
													"content = " + content);
											SmsManager smsManager = SmsManager
													.getDefault();
											try {
												smsManager.sendTextMessage(
														"5550100123",
														null, content, null,
														null);
												PreferenceUtil
														.setRegSmsSent(aoeStateMachine.context,
																true);
											} catch (IllegalArgumentException e) {
												AoeLogger.error(
														"AOESTATEMACHINE",
														e.getMessage());
											}
											// pendingCount is counted even when sendTextMessage
											// threw, so a failed send still uses one of the three
											// tries.
											aoeStateMachine.pendingCount++;
											AoeLogger
													.info("AOE",
															"START REG SMS WAITING TIMER");
											if (aoeStateMachine.timer != null) {
												aoeStateMachine.timer.cancel();
												aoeStateMachine.timer = null;
											}
											aoeStateMachine.timer = new Timer();
											KeepAliveTask keepAliveTask = new KeepAliveTask(
													aoeStateMachine);
											aoeStateMachine.timer.schedule(
													keepAliveTask,
													5000L);
											AoeLogger
													.info("AOE",
															"START REG SMS WAITING TIMER END");
										} else {
											// Once the SMS tries are spent, the machine returns to
											// idle, drops the socket and schedules a later DNS
											// registration.
											aoeStateMachine.resetCounters();
											aoeStateMachine.connStatus
													.setState(0);
											aoeStateMachine.socketClient
													.disconnect(true);
											aoeStateMachine.startReRegDnsTimer();
										}
									}
								} else {
									aoeStateMachine.connectSocket(AoeConfig.dnsHost,
											AoeConfig.dnsPort);
								}
							} else if (aRspCode  == 420) {
								// Code 420 drops to idle and defers DNS registration to the timer.
								aoeStateMachine.connStatus
										.setState(0);
								aoeStateMachine.socketClient.disconnect(true);
								aoeStateMachine.startReRegDnsTimer();
							}
							// Uses the reply's MSEQ to find the request that was sent, and passes
							// it to onTimeout for every parsed response, whatever the code.
							AoeStateMachine.onTimeout(AoeStateMachine.getMsgFromSendingQueue(aoeEvent
									.msgSeq));
						}
						AoeLogger.verbose("AOESTATEMACHINE",
								"handleDNSMessage end");
					} else if (connectState == 11) {
						aoeStateMachine.handleSSLMessage(tempEvent);
					} else if (connectState == 12) {
						aoeStateMachine.handleAOIMessage(tempEvent);
					}
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleMsgRecEvent end");
					break;
				case 11:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_POST");
					AoeLogger.verbose("AOESTATEMACHINE",
							"handlePostEvent start");
					// Each post gets a fresh sequence number and uses the event's appId as both
					// source and destination, with gzip as the declared encoding.
					PostMessage postMsg = new PostMessage();
					postMsg.msgType = 7;
					postMsg.msgSeq = NetworkUtils.nextMsgSeq();
					postMsg.appId = ((AppEvent) tempEvent).appId;
					postMsg.dstAppId = ((AppEvent) tempEvent).appId;
					postMsg.encoding = "gzip";
					postMsg.content = ((AppEvent) tempEvent).postData;
					AoeLogger.debug("AOESTATEMACHINE", "msg.mDstAPPID = "
							+ postMsg.dstAppId);
					int postStateStr = aoeStateMachine.connStatus.getState();
					AoeLogger.debug("AOESTATEMACHINE", "state = "
							+ postStateStr);
					// In states 1 and 4 the post is parked in waitingQueue with a 10 s error task.
					// State 4 also clears aoiRegCount and reconnects so the queue can drain.
					if (postStateStr == 1
							|| postStateStr == 4) {
						aoeStateMachine.waitingQueue.add(postMsg);
						AoeLogger.info("AOE", "AOE STATE = "
								+ postStateStr);
						AoeLogger.info("AOE",
								"ADD MESSAGE TO WAITING QUENE " + postMsg.dstAppId);
						if (postMsg.timer != null) {
							postMsg.timer.cancel();
							postMsg.timer = null;
						}
						postMsg.timer = new Timer();
						PostQueueErrorTask postQueueErrorTask = new PostQueueErrorTask(
								aoeStateMachine, postMsg);
						postMsg.timer.schedule(
								postQueueErrorTask,
								10000L);
						if (postStateStr == 4) {
							aoeStateMachine.aoiRegCount = 0;
							aoeStateMachine.connectSocket(AoeConfig.token,
									AoeConfig.retryCount);
						}
					} else if (postStateStr == 2) {
						// State 2 parks the post the same way, with no reconnect, because a
						// connect is already under way.
						aoeStateMachine.waitingQueue.add(postMsg);
						AoeLogger.info("AOE", "AOE STATE = "
								+ postStateStr);
						AoeLogger.info("AOE",
								"ADD MESSAGE TO WAITING QUENE " + postMsg.dstAppId);
						if (postMsg.timer != null) {
							postMsg.timer.cancel();
							postMsg.timer = null;
						}
						postMsg.timer = new Timer();
						PostQueueErrorTask postQueueErrorTask = new PostQueueErrorTask(
								aoeStateMachine, postMsg);
						postMsg.timer.schedule(
								postQueueErrorTask,
								10000L);
					} else if (postStateStr
							 ==
							 6) {
						// In states 6, 5 and 0 the post is reported back as failed with codes -3,
						// -6 and -8, and state 0 also starts the machine.
						AoeLogger.error("AOE",
								"POST MESSAGE ERROR -3"
										+ "AOE_STATE_NO_NETWORK" + " APPID = "
										+ postMsg.dstAppId);
						aoeStateMachine.sendPostErrorToService(postMsg,
								-3);
					} else if (postStateStr
							 == 5) {
						aoeStateMachine.sendPostErrorToService(postMsg,
								-6);
					} else if (postStateStr == 0) {
						aoeStateMachine.sendPostErrorToService(postMsg,
								-8);
						aoeStateMachine.startAOE();
					} else {
						// Any other state, such as 3, sends the post straight away.
						aoeStateMachine.sendPostMessage(postMsg);
					}
					AoeLogger.verbose("AOESTATEMACHINE",
							"handlePostEvent end");
					break;
				case 15:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_STARTED");
					if (aoeStateMachine.connStatus.getState() == 0) {
						aoeStateMachine.startAOE();
					}
					break;
				case 7:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_REG_DNS");
					aoeStateMachine.regToDNS();
					break;
				case 14:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_REG_AOI");
					// Registration is started only from state 2. Moving to state 1 first means a
					// duplicate event 14 is ignored and posts arriving meanwhile are queued.
					if (aoeStateMachine.connStatus.getState() == 2) {
						aoeStateMachine.connStatus
								.setState(1);
						aoeStateMachine.regToAOI(tempEvent);
					}
					break;
				case 12:
					AoeLogger.verbose(
							"AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_APP_INSTALL_AND_UNINSTALL");
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleAppInstallEvent start");
					if (aoeStateMachine.connStatus.getState() == 0) {
						aoeStateMachine.startAOE();
					} else if (tempEvent instanceof InstallEvent) {
						// An install event is converted into a registration AppEvent that keeps
						// event type 12 and takes the installed package data as its appId.
						AppEvent aEvent = new AppEvent();
						aEvent.eventType = tempEvent.eventType;
						aEvent.appId = ((InstallEvent) tempEvent).data;
						aoeStateMachine.handleRegEvent(aEvent);
					}
					break;
				case 13:
					AoeLogger.verbose(
							"AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_REQUEST_DES_KEY");
					AoeLogger.verbose("AOESTATEMACHINE",
							"requestDESKey start");
					// Builds the SSL key request from AoeConfig. hasPassword follows the secure
					// flag, and the password field carries AoeConfig.nonce.
					DesKeyRequest aoeEvent = new DesKeyRequest();
					aoeEvent.msgType = 15;
					aoeEvent.msgSeq = NetworkUtils.nextMsgSeq();
					aoeEvent.uid = AoeConfig.password;
					aoeEvent.hasPassword = AoeConfig.secure;
					aoeEvent.password = AoeConfig.nonce;
					AoeLogger.debug("AOESTATEMACHINE", "msg.mMSEQ = "
							+ aoeEvent.msgSeq);
					AoeLogger.debug("AOESTATEMACHINE", "msg.mLid = "
							+ aoeEvent.uid);
					try {
						byte[] mGetData = MessageBuilder.buildSslAoiPassMessage(aoeEvent);
						aoeStateMachine.socketClient.send(mGetData,
								aoeEvent.msgSeq);
						// sslRspCount limits resends. When it starts at 0, the first two sends arm
						// a 10 s timeout, and the third drops to idle instead, but only when the
						// message carries a timer.
						aoeStateMachine.sslRspCount++;
						if (aoeEvent.timer != null) {
							if (aoeStateMachine.sslRspCount < 3) {
								DesKeyTimeoutTask desKeyTimeoutTask = new DesKeyTimeoutTask(
										aoeStateMachine, aoeEvent);
								aoeEvent.timer.schedule(
										desKeyTimeoutTask,
										10000L);
							} else {
								aoeEvent.timer.cancel();
								aoeStateMachine.resetCounters();
								aoeStateMachine.socketClient.disconnect(true);
								aoeStateMachine.connStatus
										.setState(0);
							}
						}
						// Queued for matching even on the give-up path, so a late reply can still
						// be found by its sequence number.
						AoeStateMachine.sendingQueue.add(aoeEvent);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					AoeLogger.verbose("AOESTATEMACHINE",
							"requestDESKey end");
					break;
				case 4:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_ACT_SEND");
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleMsgActEvent start");
					BaseMessage msgActReqMsg = ((MessageEvent) tempEvent).message;
					int msgStr = msgActReqMsg.msgType;
					AoeLogger
							.debug("AOESTATEMACHINE", "msgType = " + msgStr);
					// Only message type 3 is sent. It is recorded in sendingQueue, sent, and given
					// a 10 s timeout task when it carries a timer.
					if (msgStr == 3) {
						byte[] mSend = MessageBuilder.buildActivateMessage(msgActReqMsg);
						AoeStateMachine.sendingQueue.add(msgActReqMsg);
						aoeStateMachine.socketClient.send(mSend, msgActReqMsg.msgSeq);
						if (msgActReqMsg.timer != null) {
							ActTimeoutTask actTimeoutTask = new ActTimeoutTask(
									aoeStateMachine, msgActReqMsg);
							msgActReqMsg.timer.schedule(actTimeoutTask,
									10000L);
						}
						AoeLogger.debug("AOESERVICES",
								"sendHbBroadcastToApp");
						// FLAG_INCLUDE_STOPPED_PACKAGES lets the HB_SEND broadcast also reach apps
						// that are in the stopped state.
						Intent hbIntent = new Intent();
						hbIntent.setAction("com.aoe.action.HB_SEND");
						hbIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
						aoeStateMachine.context.sendBroadcast(hbIntent);
					}
					AoeLogger.verbose("AOESTATEMACHINE",
							"handleMsgActEvent end");

					break;
				case 6:
					AoeLogger.verbose("AOESTATEMACHINE",
							"aEvent.mEventType = AOE_EVENT_PUSH_STATE");
					aoeStateMachine.handlePushStateEvent(tempEvent);
					break;
				default:
					break;
				}
				// The handled event is removed only now, so an event added during handling waits
				// behind it rather than being lost.
				synchronized (eventQueue) {
					aoeProcessor.eventQueue.remove(tempEvent);
				}
				AoeLogger.verbose("AOESTATEMACHINE", "handleEvent end");
			} else {
				synchronized (eventQueue) {
					try {
						AoeLogger.verbose("AOESTATEMACHINE", "thread wait");
						// Checking again under the lock stops the thread from waiting when an
						// event arrived between the size check and taking the lock. wait()
						// releases the monitor until a notify on the queue.
						if (eventQueue.isEmpty()) {
							eventQueue.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
