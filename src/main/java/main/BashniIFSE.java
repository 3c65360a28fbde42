/*
 * Builds the game once, on the first startApp call, and routes every menu command. startApp
 * creates storage, the screen stack and the shared AppState. It wires the puzzle manager to the
 * tower list, then tries to claim an SMS port, and only when it holds one does the receiver
 * connect and join the manager and AppState. Next it joins the model, canvas and renderer and
 * makes this MIDlet the listener of every screen, then shows the agreement, or the port-busy
 * notice. commandAction pushes info screens onto the stack and returns to the board through
 * showBoard.
 */
package main;

import java.io.IOException;

import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AlertHelper;
import unnamed.AppState;
import unnamed.BoardRenderer;
import unnamed.CommandMenu;
import unnamed.GameCanvas;
import unnamed.GameModel;
import unnamed.GameStorage;
import unnamed.HelpScreens;
import unnamed.PuzzleLoader;
import unnamed.PuzzleManager;
import unnamed.Puzzle;
import unnamed.ResultScreen;
import unnamed.ResultSender;
import unnamed.ScoreRecord;
import unnamed.ScreenStack;
import unnamed.SettingsForm;
import unnamed.SmsReceiver;
import unnamed.SmsUtil;

/**
 * The MIDlet: creates the parts, joins them and handles the menu commands.
 */
public final class BashniIFSE extends MIDlet implements CommandListener {

	/** Порт, на котором игра принимает SMS от сервера */
	public static final int		PORT	= 16016;
	/** Номер сервера чемпионата, куда уходят результаты */
	public static final String	SERVER	= "1111";

	// package-private, so that the tests can look at the parts
	GameStorage		storage;
	/**
	 * Set in startApp and read by commandAction and destroyApp, which both rely on startApp having
	 * run.
	 */
	ScreenStack		stack;
	PuzzleManager	manager;
	ResultScreen	resultScreen;
	SmsReceiver		receiver;
	GameModel		model;
	GameCanvas		canvas;
	BoardRenderer	renderer;
	SettingsForm	settingsForm;

	protected void startApp() {
		// startApp is called again after a pause; a non-null storage shows the parts exist, so
		// nothing is built twice.
		if (storage != null)
			return;
		storage = new GameStorage();
		stack = new ScreenStack(Display.getDisplay(this));
		AppState appState = new AppState(this, storage, stack);
		AppState.setResultSender(new ResultSender());

		manager = new PuzzleManager();
		manager.setProviders(new PuzzleLoader[] { new PuzzleLoader() });
		// The tower list is also the manager's screen, and this MIDlet receives its play and back
		// commands.
		manager.screen = resultScreen = new ResultScreen();
		resultScreen.setCommandListener(this);
		appState.setPuzzleManager(manager);

		receiver = new SmsReceiver();
		receiver.addresses = new String[] { SERVER };
		// An SMS connection already registered for push is reused; with none, SmsUtil.findFreePort
		// is asked with PORT, and a null answer marks the port busy.
		String[] urls = SmsUtil.listSmsConnections(false);
		String url = urls.length > 0 ? urls[0] : SmsUtil.findFreePort(PORT, PORT, 1);
		boolean portBusy = url == null;
		// Only a newly found url is registered: an IOException counts as a busy port, while a
		// missing class is only logged and the url is still used.
		if (urls.length == 0 && !portBusy) {
			try {
				PushRegistry.registerConnection(url, getClass().getName(), "*");
			} catch (ClassNotFoundException e) {
				AlertHelper.log("Push", e);
			} catch (IOException e) {
				portBusy = true;
			}
		}
		if (!portBusy) {
			receiver.connect(url, 1);
			manager.register(receiver);
			AppState.setSmsReceiver(receiver);
		}

		model = new GameModel();
		canvas = new GameCanvas(model);
		renderer = new BoardRenderer();
		canvas.setBoard(renderer);
		canvas.setCommandListener(this);
		HelpScreens.portBusyScreen.setCommandListener(this);
		HelpScreens.agreementScreen.setCommandListener(this);
		HelpScreens.statsScreen.setCommandListener(this);
		HelpScreens.rulesScreen.setCommandListener(this);
		HelpScreens.aboutScreen.setCommandListener(this);
		// Lays out the canvas once before it is first shown.
		canvas.commandAction(CommandMenu.relayoutCommand, canvas);

		stack.replace(portBusy ? HelpScreens.portBusyScreen : HelpScreens.agreementScreen, true);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// Saving comes first, while storage is still open.
		model.save();
		manager.release();
		receiver.close();
		storage.release();
	}

	public void commandAction(Command c, Displayable d) {
		if (c == CommandMenu.exitCommand) {
			destroyApp(true);
			notifyDestroyed();
		} else if (c == CommandMenu.chooseTowerCommand) {
			stack.push(manager.buildScreen(), true);
		} else if (c == CommandMenu.playCommand) {
			// A null lookup keeps the current screen and shows an error instead of starting a
			// round.
			Puzzle p = manager.lookupEntry(resultScreen.getSelectedRecord());
			if (p == null) {
				AlertHelper.showError(null, "Не удалось загрузить башню");
				return;
			}
			model.start(p);
			play();
		} else if (c == CommandMenu.continueCommand) {
			model.restore();
			play();
		} else if (c == CommandMenu.statisticsCommand) {
			stack.push(HelpScreens.statsScreen, true);
		} else if (c == CommandMenu.rulesCommand) {
			stack.push(HelpScreens.rulesScreen, true);
		} else if (c == CommandMenu.aboutCommand) {
			stack.push(HelpScreens.aboutScreen, true);
		} else if (c == CommandMenu.settingsCommand) {
			settingsForm = new SettingsForm();
			settingsForm.setCommandListener(this);
			stack.push(settingsForm, true);
		} else if (c == CommandMenu.settingsChangedCommand) {
			// Sends nick, city and gender from records 8, 9 and 10; record 7 turns true only when
			// onMessageSent reports the tagged message sent.
			AppState.getResultSender().sendSettings(storage.readStringRecord(8),
					storage.readStringRecord(9), storage.readBooleanRecord(10), this);
			showBoard();
		} else if (c == CommandMenu.finishCommand) {
			// The round is saved while still in play, then state 2 makes the canvas show the menu.
			model.save();
			model.state = 2;
			showBoard();
		} else if (c == CommandMenu.roundFinishedCommand) {
			// The short casts keep the low 16 bits of moves and seconds; with state already 1,
			// save writes an empty saved-round record.
			renderer.finished = true;
			ScoreRecord r = new ScoreRecord(model.getTower());
			r.moves = (short) model.score;
			r.time = (short) model.counter;
			manager.addRecord(r);
			model.save();
			AppState.getResultSender().sendScore(model.score, model.counter,
					storage.readStringRecord(8).toCharArray(), this);
			canvas.repaint();
		} else if (c == CommandMenu.acceptCommand || c == CommandMenu.backCommand
				|| (d == settingsForm && (c == CommandMenu.okCommand || c == CommandMenu.cancelCommand))) {
			// Accept, back, and OK or cancel on the settings form all return to the board;
			// commands matching no branch are ignored.
			showBoard();
		}
	}

	/** Показывает начатый раунд */
	private void play() {
		// Clears the finished flag an earlier round may have left.
		renderer.finished = false;
		showBoard();
	}

	/** Показывает игровое поле: меню или раунд, по состоянию модели */
	private void showBoard() {
		// Relayout first, so the canvas matches the model's state and column count before it
		// replaces the top screen.
		canvas.commandAction(CommandMenu.relayoutCommand, canvas);
		stack.replace(canvas, true);
	}

	public void onMessageSent(String address, Object data, String tag) {
		// Only the settings message sets record 7; other sent messages change nothing.
		if ("SettingsSent".equals(tag)) {
			storage.writeBooleanRecord(7, true);
		}
	}

	/**
	 * A refused send leaves record 7 false.
	 */
	public void onSendRefused(String address, Object data, String tag) {
	}

}
