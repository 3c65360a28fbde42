/*
 * Receives SMS on one message connection and hands each message, along with the handler table and
 * addresses, to a MessageDispatcher on a new thread. Handlers are registered per one-character
 * code, and connect replaces any earlier connection.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public final class SmsReceiver implements MessageListener {

	public String[]			addresses;
	private Hashtable		listeners;
	private MessageConnection	connection;

	// flags: bit 1 shows errors to the user, bit 2 skips registering as listener
	public final void connect(String url, int flags) {
		close();

		try {
			// Failures to open the connection or read the port end here; with bit 1 set the user
			// sees an alert, otherwise they are ignored.
			openConnection(url, flags);
			if ((flags & 2) == 0) {
				connection.setMessageListener(this);
			}
		} catch (IOException e) {
			if ((flags & 1) != 0) {
				AlertHelper.showError(null, "Приложение не будет получать сообщения от сервера.");
			}

		} catch (SecurityException e) {
			if ((flags & 1) != 0) {
				AlertHelper.showError(null, "Приложение не будет получать сообщения от сервера.");
			}
		} catch (NumberFormatException e) {
			if ((flags & 1) != 0) {
				AlertHelper.showError(null, "Can't parse port number.");
			}
		}
	}

	private void openConnection(String url, int flags)
	throws	IOException,
			SecurityException,
			NumberFormatException {

		int index;
		connection = (MessageConnection)Connector.open(url);

		// Parsing the text after the last ':' only checks that it is a decimal port, and a bad one
		// throws to connect; a URL with no ':' shows an alert under bit 1 and returns normally.
		if ((index = url.lastIndexOf(':')) < 0) {
			if ((flags & 1) != 0) {
				AlertHelper.showError(null, "Can't parse port number.");
			}
			return;
		}

		Integer.parseInt(url.substring(index + 1), 10);
	}

	private void receiveMessage(MessageConnection mc) {
		Message m;
		try {
			m = mc.receive();
		} catch (IOException e) {
			AlertHelper.showError("Receive", e);
			return;
		} catch (SecurityException e) {
			AlertHelper.showError("Receive", e);
			return;
		}

		Thread t = new Thread(new MessageDispatcher(m, listeners, addresses));
		t.start();
	}

	public final void close() {
		if (connection != null) {
			try {
				// Removes this object as listener first; connection is set to null even if close
				// throws.
				connection.setMessageListener(null);
				connection.close();

			} catch (IOException e) {
				AlertHelper.showError("Close conn", e);
			}
		}
		connection = null;
	}

	public final void notifyIncomingMessage(MessageConnection conn) {
		receiveMessage(conn);
	}

	public final void registerListener(String codes, MessageHandler handler) {
		if (listeners == null)
			listeners = new Hashtable();

		// Each character of codes is a separate key, so "ab" adds the handler under 'a' and under
		// 'b', once per key.
		for (int i = 0; i < codes.length(); ++i) {
			addListener(new Character(codes.charAt(i)), handler, listeners);
		}
	}

	private static void addListener(Object key, Object handler, Hashtable table) {
		Object arr = table.get(key);
		Vector v;
		if (arr == null) {
			v = new Vector();
			table.put(key, v);
		} else {
			v = (Vector)arr;
		}
		if (v.indexOf(handler) == -1) {
			v.addElement(handler);
		}
	}

}
