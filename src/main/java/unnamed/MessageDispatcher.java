/*
 * Handles one incoming SMS on its own thread: it drops messages from senders not in the allowed
 * list, splits the payload into packets of a symbol, an encoded length and a payload, and passes
 * each packet to every handler registered for that symbol. Handler error strings are joined into
 * one alert.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.TextMessage;

public final class MessageDispatcher implements Runnable {
    private final Message message;
	private final Hashtable handlers;
	private final String[] allowedSenders;
	
	public MessageDispatcher(Message msg, Hashtable handlers, String[] allowedSenders) {
		this.message = msg;
		this.handlers = handlers;
		this.allowedSenders = allowedSenders;
	}
	
	public final void run() {
		if(!isAllowedSender(message))
			return;

		StringBuffer fbError = null;		
		if(message instanceof TextMessage) {	
			fbError = dispatchPackets((TextMessage)message);
		}
		else if(message instanceof BinaryMessage) {
			final BinaryMessage binary = (BinaryMessage) message;
			fbError = dispatchPackets(new TextMessage() { // wraps the binary message so its payload is read as text
				public final String getPayloadText() {
					// Bytes are decoded with the platform default charset.
					return new String(binary.getPayloadData());
				}

				public final void setPayloadText(String data) { /* not used */}
				public final String getAddress() { return binary.getAddress(); }
				public final void setAddress(String address) { /* not used */ }
				public final Date getTimestamp() { return binary.getTimestamp(); }});
		}
		else {
			AlertHelper.log("SMSReceiver", "unknown message format");
			return;
		}
		
		// Each error was appended with a trailing ", ", so two characters are cut and the first is
		// uppercased: errors "x" and "y" give "X, y".
		if(fbError.length() > 0) {
			fbError.deleteCharAt(fbError.length() - 1);
			fbError.deleteCharAt(fbError.length() - 1);
			char c = fbError.charAt(0);
			fbError.setCharAt(0, BinaryUtils.toUpper(c));
			AlertHelper.showAlert("Сообщение:", fbError.toString(), AlertType.CONFIRMATION, Alert.FOREVER);
		}
	}
		
	/**
	 * Проверка пользователя, приславшего сообщение
	 */
	private boolean isAllowedSender(Message message) {
		// A null list accepts every sender; otherwise the parsed address must equal one entry
		// exactly.
		if(allowedSenders == null)
			return true;
		String from = SmsUtil.parseAddress(message.getAddress(), true);
		for(int i = 0; i < allowedSenders.length; i++) {
			if(from.equals(allowedSenders[i]))
				return true;
		}
		return false;
	}
	
	private StringBuffer dispatchPackets(TextMessage message) {
		String text = message.getPayloadText();
		StringBuffer fbError = new StringBuffer();
		
		for(int pos = 0; pos < text.length(); ) {
			TextPacket packet = parsePacket(text, pos);
			if(packet == null)
				break;

			// Advances by the whole packet, header included, so the next parse starts at the
			// following symbol.
			pos += packet.size;
			
			Vector v = (Vector) handlers.get(packet.symbol);
			if(v == null) // nobody waits this message
				continue;
			
			for(int i = 0; i < v.size(); i++) {
				MessageHandler handler = (MessageHandler) v.elementAt(i);
				String error = handler.onMessagePacket(packet);
				if(error != null && error.length() > 0) {
					fbError.append(error).append(", ");
				}
			}
		}
		
		return fbError;
	}
		
	private static TextPacket parsePacket(String buffer, int pos) {
		// Reaching the end exactly is the normal stop; a single leftover character cannot hold a
		// length and is logged as broken.
		if(pos == buffer.length())
			return null;
		
		if(pos + 1 >= buffer.length()) {
			AlertHelper.log("Receive", "broken text message");
			return null;
		}
		
		TextPacket packet = new TextPacket();
		packet.size = 0;
		packet.symbol = new Character(buffer.charAt(pos++));
		packet.size++;
		
		int[] dataSize = new int[1];
		// decodeLength returns the payload length and stores in dataSize[0] how many characters
		// the length field used; with a two-character field giving 5, size ends as 1 + 2 + 5 = 8.
		int size = SmsUtil.decodeLength(buffer, pos, dataSize);
		pos += dataSize[0];
		packet.size += dataSize[0];
		
		if(pos + size > buffer.length()) {
			AlertHelper.log("Receive", "invalid text packet");
			return null;
		}
		
		packet.payload = buffer.substring(pos, pos + size);
		packet.size += size;
		
		return packet;
	}
}
