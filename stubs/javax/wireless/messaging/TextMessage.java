/*
 * Stand-in for the Wireless Messaging API (JSR 120) of the phone, which no registry serves:
 * only the members this game calls. See org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

	String getPayloadText();

	void setPayloadText(String data);
}
