/*
 * Holds the id, sender address, body and date read by SmsReader.
 */
package com.velnenia.sms;

public final class SmsMessage {
    public String address;
    public String body;
    String date;
    public String id;
}
