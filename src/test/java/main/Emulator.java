package main;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameCanvas;

/**
 * Starts the game once per test JVM, as MicroEmulator runs it headless, and drives it the way
 * its screens and the SMS radio do. Surefire forks a JVM for each test class.
 */
public final class Emulator {

	/** Everything printed on standard output, the stand-in radio's sent SMS among it */
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

	public static final BashniIFSE MIDLET = start();

	private static BashniIFSE start() {
		PrintStream console = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream() {
			public void write(int b) {
				console.write(b);
				OUT.write(b);
			}
		}, true));
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "main.BashniIFSE" });
		BashniIFSE midlet = (BashniIFSE) MIDletBridge.getCurrentMIDlet();
		await(() -> Display.getDisplay(midlet).getCurrent() != null);
		return midlet;
	}

	public static Displayable current() {
		return Display.getDisplay(MIDLET).getCurrent();
	}

	/** Gives a command as the screen on display forwards it. */
	public static void command(Command c) {
		command(c, current());
	}

	public static void command(Command c, Displayable d) {
		((CommandListener) d).commandAction(c, d);
	}

	/** Presses and releases digit keys on a canvas, as the phone's keypad does. */
	public static void keys(GameCanvas canvas, String digits) {
		for (char key : digits.toCharArray()) {
			canvas.keyPressed(Canvas.KEY_NUM0 + key - '0');
			canvas.keyReleased(Canvas.KEY_NUM0 + key - '0');
		}
	}

	/** Everything printed so far. */
	public static String output() {
		return new String(OUT.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Sends one SMS to the game's port through the stand-in radio. */
	public static void sms(int port, String sender, String text) throws IOException {
		byte[] data = (sender + "\n" + text).getBytes(StandardCharsets.UTF_8);
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
		}
	}

	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
