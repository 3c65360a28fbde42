package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Базовый Canvas, передающий команды назначенному слушателю.
 */
public abstract class BaseCanvas extends Canvas implements CommandListener {
	/**
	 * Every command, from this canvas or from the saved screen, is forwarded to the listener set
	 * through setCommandListener.
	 */
	private CommandListener commandListener = null;
	private Displayable helpScreen = null;
	
	public BaseCanvas() {
		// super is needed because setCommandListener is overridden to store the external listener
		// instead of registering it.
		super.setCommandListener(this);
	}
	
	/** Обработчик команд
	 * По helpCommand показывает сохранённое окно, по OK/Cancel в сохранённом окне возвращается к этому,
	 * затем передаёт команду слушателю.
	 * 
	 * @param c команда
	 * @param d окно, в котором вызвана команда
	 */
	public void commandAction(Command c, Displayable d) {
		// helpCommand switches to the saved screen, and OK or Cancel there switches back here. The
		// command is forwarded in every case.
		if(d == this) {
			if(c == CommandMenu.helpCommand) {
                getDisplay().setCurrent(helpScreen);
            }
		} else if(helpScreen != null && d == helpScreen && (c == CommandMenu.okCommand || c == CommandMenu.cancelCommand)) {
			getDisplay().setCurrent(this);
        }
		
		notifyListener(c, d);
	}
	
	/**
	 * Передаёт команду слушателю от имени этого окна
	 * @param command команда
	 */
	public final void dispatchCommand(Command command) {
		notifyListener(command, this);
	}

	/**
	 * Передаёт команду слушателю, если он назначен
	 * 
	 * @param command команда
	 * @param displayable окно, в котором вызвана команда
	 */
	public final void notifyListener(Command command, Displayable displayable) {
		if(commandListener != null) {
			commandListener.commandAction(command, displayable);
        }
	}
	
	/** Назначает внешнего слушателя команд
	 * @param l слушатель
	 */
	public void setCommandListener(CommandListener l) {
		this.commandListener = l;
	}
	
	/** Сохраняет окно, показываемое по helpCommand.
	 * 	Если окно задано, добавляет ему OK и назначает этот объект слушателем, а себе добавляет helpCommand.
	 * 	Иначе убирает helpCommand.
	 *	@param d сохраняемое окно или null
	*/
	public final void setHelpScreen(Displayable d) {
		// The saved screen gets this object as its listener, so its commands pass through
		// commandAction here.
		this.helpScreen = d;
		if(this.helpScreen != null) {
			this.helpScreen.addCommand(CommandMenu.okCommand);
			this.helpScreen.setCommandListener(this);
			addCommand(CommandMenu.helpCommand);
		}
		else {
			removeCommand(CommandMenu.helpCommand);
		}
	}
	
	/** Возвращает дисплей мидлета
	 * @return дисплей мидлета
	 */
	public static Display getDisplay() {
		return Display.getDisplay(AppState.getMidlet());
	}
}
