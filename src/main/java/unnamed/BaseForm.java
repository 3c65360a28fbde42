/*
 * Form that registers itself as its own platform command listener and relays every command to a
 * separately stored outside listener, so subclasses can intercept commands in commandAction before
 * passing them on.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class BaseForm extends Form implements CommandListener {
	private CommandListener commandListener = null;
	private Displayable helpScreen = null;
	
	public BaseForm(String title) {
		super(title);
		// Calls the superclass directly because the overridden setCommandListener only stores the
		// outside listener.
		super.setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		if(d == this) {
			if(c == CommandMenu.helpCommand) {
                getDisplay().setCurrent(helpScreen);
            }
        } else if(helpScreen != null && d == helpScreen && (c == CommandMenu.okCommand || c == CommandMenu.cancelCommand)) {
            getDisplay().setCurrent(this);
        }
		
		notifyListener(c, d);
	}
	
	public final void notifyListener(Command command, Displayable d) {
		if(commandListener != null) {
			commandListener.commandAction(command, d);
		}
	}
	
	/**
	 * Stores rather than registers, so commands keep passing through commandAction first.
	 */
	public void setCommandListener(CommandListener l) {
		this.commandListener = l;
	}
	
	/** Обновляет содержимое формы; у неизменных форм ничего не делает */
	public void refresh() {
	}
	
	public static Display getDisplay() {
		return Display.getDisplay(AppState.getMidlet());
	}
}
