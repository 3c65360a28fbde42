/*
 * A List that is its own command listener: it switches between itself and an optional help screen,
 * then passes every command on to an outside listener along with its source screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CommandList extends List	implements CommandListener {

	private CommandListener	commandListener;
	private Displayable		helpScreen;

	public CommandList(String title, int listType) {
		super(title, listType);
		commandListener = null;
		helpScreen = null;
		// Calls the superclass setter because the override below only stores the outside listener;
		// the platform therefore always reports to commandAction here.
		super.setCommandListener(this);
	}

	public void commandAction(Command command, Displayable current) {
		if (current == this) {
			if (command == CommandMenu.helpCommand) {
				currentDisplay().setCurrent(helpScreen);
			}
		} else if (helpScreen != null && current == helpScreen) {
			if (command == CommandMenu.okCommand || command == CommandMenu.cancelCommand) {
				currentDisplay().setCurrent(this);
			}
		}

		// Runs after any screen switch, so the outside listener also sees help, OK and cancel
		// commands.
		forwardCommand(command, current);
	}

	public final void fireCommand(Command command) {
		forwardCommand(command, this);
	}

	public final void forwardCommand(Command command, Displayable source) {
		if (commandListener != null) {
			commandListener.commandAction(command, source);
		}
	}

	public void setCommandListener(CommandListener commandListener) {
		this.commandListener = commandListener;
	}

	public static Display currentDisplay() {
		return Display.getDisplay(AppState.getMidlet());
	}

}
