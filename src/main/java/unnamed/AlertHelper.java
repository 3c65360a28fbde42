/*
 * Shows modal error alerts or timed alerts on the MIDlet's display and writes log lines to
 * standard output; both showError overloads fill in a default title and then call showAlert.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class AlertHelper {

	public static void showError(String title, Throwable t) {
		if (title == null || title.length() == 0) {
			title = "Exception";
		}
		showError(title, t.toString());
	}

	public static void showError(String title, String msg) {
		if (title == null) {
			title = "Error";
		}
		showAlert(title, msg, AlertType.ERROR, Alert.FOREVER);
	}

	public static void showAlert(String title, String msg,
			AlertType alertType, int ms) {

		Display display;
		if ((display = Display.getDisplay(AppState.getMidlet())) == null)
			return;

		Alert a = new Alert(title, msg, null, alertType);
		a.setTimeout(ms);

		Displayable current;
		// With nothing on screen the alert is shown alone; if an Alert is already current, the new
		// one is dropped, since MIDP does not accept an Alert as the screen to return to.
		if ((current = display.getCurrent()) == null) {
			display.setCurrent(a);
			return;
		} else if (current instanceof Alert) {
			return;

		} else {
			display.setCurrent(a, current);
		}
	}

	/** Пишет строку в стандартный вывод */
	public static void log(String title, String msg) {
		System.out.println(title + ": " + msg);
	}

	public static void log(String title, Throwable t) {
		log(title, t.toString());
	}

}
