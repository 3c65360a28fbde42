package unnamed;

/**
 * Receiver of incoming text packets.
 */
public interface MessageHandler {
    /**
     * Returns status text for the packet, or null for nothing to report.
     */
    public String onMessagePacket(TextPacket p);
}
