package unnamed;

/**
 * Base of the packets parsed from an incoming message.
 */
public class Packet {
	/** Число символов пакета в тексте сообщения */
	public int size;
}
