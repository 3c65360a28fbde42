/*
 * Stand-in for the Wireless Messaging API (JSR 120) of the phone, which no registry serves:
 * only the members this game calls. See org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	String TEXT_MESSAGE = "text";

	String BINARY_MESSAGE = "binary";

	Message newMessage(String type);

	void send(Message msg) throws IOException;

	Message receive() throws IOException;

	void setMessageListener(MessageListener l) throws IOException;
}
