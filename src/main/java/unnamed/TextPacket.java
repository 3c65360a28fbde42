package unnamed;

/**
 * A parsed packet. Its size counts the symbol, the length field and the payload characters.
 */
public final class TextPacket extends Packet {
	/** Метка пакета, по которой выбираются обработчики */
	public Character symbol;
	/** Полезная нагрузка пакета */
	public String payload;
}
