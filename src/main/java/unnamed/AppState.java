package unnamed;

import main.BashniIFSE;

public final class AppState {

	private static BashniIFSE	midlet			= null;
	private static GameStorage	gameState		= null;
	private static PuzzleManager puzzleManager	= null;
	private static ResultSender resultSender	= null;
	private static SmsReceiver	smsReceiver		= null;

	private static ScreenStack screenStack = null;

	/**
	 * Every field is static, so a new instance replaces the shared state; the instance itself
	 * serves as the release listener.
	 */
	public AppState(BashniIFSE midlet, GameStorage gameState, ScreenStack screenStack) {
		AppState.midlet = midlet;
		AppState.gameState = gameState;
		AppState.gameState.addListener(this);
		AppState.screenStack = screenStack;
	}

	/**
	 * Called when a holder is released; the matching static is nulled, so its getter
	 * returns null afterwards.
	 */
	public final void onReleased(ListenerHolder e) {
		if (e == gameState) {
			gameState = null;
		} else if (e == puzzleManager) {
			puzzleManager = null;
		}
	}

	public static BashniIFSE getMidlet() {
		return midlet;
	}

	public static GameStorage getGameState() {
		return gameState;
	}

	public final void setPuzzleManager(PuzzleManager manager) {
		puzzleManager = manager;
		// An earlier manager stays registered, but releasing it no longer matches and changes
		// nothing.
		puzzleManager.addListener(this);
	}

	public static PuzzleManager getPuzzleManager() {
		return puzzleManager;
	}

	public static ResultSender getResultSender() {
		return resultSender;
	}

	public static void setResultSender(ResultSender rs) {
		resultSender = rs;
	}

	public static SmsReceiver getSmsReceiver() {
		return smsReceiver;
	}

	public static void setSmsReceiver(SmsReceiver sr) {
		smsReceiver = sr;
	}

	public static ScreenStack getScreenStack() {
		return screenStack;
	}

}
