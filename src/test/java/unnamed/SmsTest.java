/*
 * Tests SmsUtil's field encoding and SmsReceiver's delivery of incoming SMS to handlers registered
 * by packet symbol. One receiver listens on PORT for the whole class and hears only sender "1111".
 * Its 'a' and 'b' handlers add symbol plus payload to a shared queue, which each test polls.
 * Messages come in through Emulator.sms, and the SMS connection opens them as UDP datagrams on the
 * loopback address.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;

/** SMS packets as the game joins them: SmsUtil, SmsReceiver and MessageDispatcher over the stand-in radio. */
public class SmsTest {

	/**
	 * aPortInUseIsPassedOver depends on the receiver holding this port and on PORT + 1 being free.
	 */
	private static final int PORT = 16017;
	private static final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
	private static SmsReceiver receiver;

	@BeforeClass
	public static void connect() {
		Emulator.MIDLET.getClass();
		receiver = new SmsReceiver();
		receiver.addresses = new String[] { "1111" };
		// Handlers are chosen by symbol: this one takes 'a' and 'b' packets, and a packet whose
		// symbol has no handler, such as 'c', never arrives here.
		receiver.registerListener("ab", p -> {
			received.add(p.symbol + p.payload);
			return null;
		});
		receiver.connect("sms://:" + PORT, 0);
	}

	@AfterClass
	public static void close() {
		receiver.close();
	}

	private static String packet(char symbol, String payload) {
		StringBuffer buffer = new StringBuffer().append(symbol);
		SmsUtil.encodeString(payload, buffer);
		return buffer.toString();
	}

	private static String next() throws InterruptedException {
		// After five seconds poll returns null, so a lost packet fails the assertion instead of
		// hanging the test.
		return received.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void lengthsAndFieldsSurviveEncoding() {
		String longField = "x".repeat(100);
		StringBuffer buffer = new StringBuffer();
		SmsUtil.encodeString("12", buffer);
		SmsUtil.encodeString(longField, buffer);
		SmsUtil.encodeString("", buffer);
		SmsUtil.encodeString("Вася", buffer);
		// a length over 81 is a run of 'z' and one digit
		assertTrue(buffer.toString().startsWith("\"12z4x"));
		// Splitting the joined buffer gives back all four fields in order, the empty field and the
		// Cyrillic one included.
		assertArrayEquals(new String[] { "12", longField, "", "Вася" }, SmsUtil.splitString(buffer.toString()));
	}

	@Test
	public void everyPacketOfAMessageReachesItsHandler() throws Exception {
		// All three packets sit in one message; only 'a' and 'b' have handlers, and they arrive in
		// message order.
		Emulator.sms(PORT, "1111", packet('a', "one") + packet('c', "nobody") + packet('b', "two"));
		assertEquals("aone", next());
		assertEquals("btwo", next());
	}

	@Test
	public void parsingStopsAtABrokenPacket() throws Exception {
		// the last packet announces seven characters and holds two
		Emulator.sms(PORT, "1111", packet('a', "kept") + packet('b', "seven!!").substring(0, 4));
		// The packet before the broken one is still delivered.
		assertEquals("akept", next());
		// The receiver keeps working after a broken message.
		Emulator.sms(PORT, "1111", packet('a', "next"));
		assertEquals("anext", next());
		Emulator.await(() -> Emulator.output().contains("Receive: invalid text packet"));
	}

	@Test
	public void aBusyHandlerDoesNotHoldUpTheNextMessage() throws Exception {
		CountDownLatch busy = new CountDownLatch(1);
		receiver.registerListener("d", p -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
			}
			return null;
		});
		// Until the latch is released, the 'd' handler stays blocked on the slow message.
		try {
			Emulator.sms(PORT, "1111", packet('d', "slow"));
			Emulator.sms(PORT, "1111", packet('a', "meanwhile"));
			assertEquals("ameanwhile", next());
		} finally {
			// The latch is released even if the assertion fails, so the blocked handler does not
			// outlast the test.
			busy.countDown();
		}
	}

	@Test
	public void aPortInUseIsPassedOver() {
		// the receiver holds PORT
		assertEquals("sms://:" + (PORT + 1), SmsUtil.findFreePort(PORT, PORT + 1, 0));
		// A range holding only the taken port has no free port, so the result is null.
		assertNull(SmsUtil.findFreePort(PORT, PORT, 0));
	}

	@Test
	public void onlyTheServerIsHeard() throws Exception {
		// Sender "2222" is not in receiver.addresses; had it got through, next() would return
		// "astranger" first.
		Emulator.sms(PORT, "2222", packet('a', "stranger"));
		Emulator.sms(PORT, "1111", packet('a', "server"));
		assertEquals("aserver", next());
	}
}
