/*
 * Stand-in for the phone's SMS radio, which MicroEmulator does not have (JSR 120 is not served).
 * MicroEmulator's Connector.open("sms://...") loads this class by name and calls open(String).
 * - "sms://:PORT" listens: it binds UDP port PORT on the loopback address, and each datagram is
 *   one incoming SMS, UTF-8 text "<sender number>\n<message text>". A port already taken gives
 *   an IOException, as on a phone.
 * - "sms://NUMBER" sends: send() prints one line "SMS to NUMBER: <text>" on standard output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection, Runnable {

	private static final String SCHEME = "sms://";

	private DatagramSocket socket;
	private final LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
	private volatile MessageListener listener;

	public javax.microedition.io.Connection open(String name) throws IOException {
		String target = name.substring(SCHEME.length());
		if (target.startsWith(":")) {
			int port = Integer.parseInt(target.substring(1));
			socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
			Thread radio = new Thread(this, "SMS radio :" + port);
			radio.setDaemon(true);
			radio.start();
		}
		return this;
	}

	/** Receives datagrams until the connection is closed. */
	public void run() {
		byte[] buffer = new byte[2048];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
			} catch (IOException e) {
				return;
			}
			String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
			int newline = text.indexOf('\n');
			if (newline < 0) {
				System.out.println("SMS radio: no sender line, datagram dropped");
				continue;
			}
			Text sms = new Text();
			sms.setAddress(SCHEME + text.substring(0, newline));
			sms.setPayloadText(text.substring(newline + 1));
			inbox.add(sms);
			MessageListener l = listener;
			if (l != null) {
				try {
					l.notifyIncomingMessage(this);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Message newMessage(String type) {
		return BINARY_MESSAGE.equals(type) ? new Binary() : new Text();
	}

	public void send(Message msg) throws IOException {
		String body = msg instanceof TextMessage ? ((TextMessage) msg).getPayloadText()
				: new String(((BinaryMessage) msg).getPayloadData(), StandardCharsets.UTF_8);
		System.out.println("SMS to " + msg.getAddress().substring(SCHEME.length()) + ": " + body);
	}

	public Message receive() throws IOException {
		try {
			return inbox.take();
		} catch (InterruptedException e) {
			throw new InterruptedIOException();
		}
	}

	public void setMessageListener(MessageListener l) {
		listener = l;
	}

	public void close() {
		if (socket != null) {
			socket.close();
		}
	}

	private static class Sms implements Message {
		private String address;
		private final Date timestamp = new Date();

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return timestamp;
		}
	}

	private static final class Text extends Sms implements TextMessage {
		private String text;

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String data) {
			text = data;
		}
	}

	private static final class Binary extends Sms implements BinaryMessage {
		private byte[] data;

		public byte[] getPayloadData() {
			return data;
		}

		public void setPayloadData(byte[] data) {
			this.data = data;
		}
	}
}
