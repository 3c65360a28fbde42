/*
 * Drives the emulated MIDlet through one session: all tests share a single game and run in name
 * order. Each test starts from the screen and round the previous one left, so a round continued in
 * one test is completed in the next. Sent SMS are checked in the emulator's printed output, and
 * stored values are checked through the storage records, finally through a freshly opened
 * GameStorage after exit.
 */
package main;

import static main.Emulator.await;
import static main.Emulator.command;
import static main.Emulator.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.CommandMenu;
import unnamed.GameModel;
import unnamed.GameStorage;
import unnamed.HelpScreens;
import unnamed.SettingsForm;

/** The game's jobs, in the order a player meets them, through the MIDlet as the emulator starts it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BashniIFSETest {

	/**
	 * One MIDlet serves the whole class, so state carries from test to test.
	 */
	private static final BashniIFSE game = Emulator.MIDLET;

	/** Moves of the first tower, "Рассвет": pairs of keys, from column and to column. */
	private static final String SOLUTION = "34353432357671787678";

	/**
	 * Digit n acts on column n-1: it lifts that column's top brick, or drops the held one there.
	 */
	private static void keys(String digits) {
		Emulator.keys(game.canvas, digits);
	}

	/**
	 * Index 0 and play start the first tower; the wait covers both the screen change and state 0.
	 */
	private static void chooseFirstTower() {
		command(CommandMenu.chooseTowerCommand, game.canvas);
		await(() -> current() == game.resultScreen);
		game.resultScreen.setSelectedIndex(0, true);
		command(CommandMenu.playCommand);
		await(() -> current() == game.canvas && game.model.state == 0);
	}

	@Test
	public void a_agreementComesFirstAndOpensTheMenu() {
		assertSame(HelpScreens.agreementScreen, current());
		command(CommandMenu.acceptCommand);
		await(() -> current() == game.canvas);
		assertEquals(2, game.model.state);
	}

	@Test
	public void b_towerListShowsTheTowersAndGoesBack() {
		// The command is given as the canvas forwards it, and back returns through showBoard.
		command(CommandMenu.chooseTowerCommand, game.canvas);
		await(() -> current() == game.resultScreen);
		assertEquals(3, game.resultScreen.size());
		command(CommandMenu.backCommand);
		await(() -> current() == game.canvas);
	}

	@Test
	public void c_unfinishedRoundIsSavedAndContinued() {
		chooseFirstTower();
		assertEquals("Рассвет", game.model.getTower().name);
		// The first key pair is one move, so score becomes 1.
		keys(SOLUTION.substring(0, 2));
		assertEquals(1, game.model.score);

		// Finish raises a confirmation alert; the test answers OK through the canvas and waits for
		// the menu state.
		command(CommandMenu.finishCommand, game.canvas);
		await(() -> current() instanceof Alert);
		game.canvas.commandAction(CommandMenu.okCommand, current());
		await(() -> game.model.state == 2 && current() == game.canvas);
		assertTrue(GameModel.hasSavedGame());

		// Continue restores the saved round at once, so no wait is needed, and the one move
		// survives the save.
		command(CommandMenu.continueCommand, game.canvas);
		assertEquals(0, game.model.state);
		assertEquals(1, game.model.score);
		assertEquals(1, game.model.getMoveCount());
	}

	@Test
	public void d_finishedRoundGoesToTheTableAndTheServer() {
		// Plays the rest of the solution on the round continued in c, which completes it; the save
		// in roundFinishedCommand clears the saved round.
		keys(SOLUTION.substring(2));
		assertEquals(1, game.model.state);
		assertTrue(game.renderer.finished);
		assertFalse(GameModel.hasSavedGame());
		// The split drops the time part after the comma, leaving the name and the 10 moves.
		assertEquals("Рассвет - ходов: 10", game.manager.buildScreen().getString(0).split(",")[0]);
		// The score SMS goes out asynchronously, so the test waits for it to be printed.
		await(() -> Emulator.output().contains("SMS to 1111: mobchamp. 0050000010"));

		command(CommandMenu.finishCommand, game.canvas);
		await(() -> game.model.state == 2);
	}

	@Test
	public void e_infoScreensShowAndGoBack() {
		command(CommandMenu.statisticsCommand, game.canvas);
		await(() -> current() == HelpScreens.statsScreen);
		command(CommandMenu.backCommand);
		await(() -> current() == game.canvas);
		command(CommandMenu.rulesCommand, game.canvas);
		await(() -> current() == HelpScreens.rulesScreen);
		command(CommandMenu.backCommand);
		await(() -> current() == game.canvas);
		command(CommandMenu.aboutCommand, game.canvas);
		await(() -> current() == HelpScreens.aboutScreen);
		command(CommandMenu.backCommand);
		await(() -> current() == game.canvas);
	}

	@Test
	public void f_settingsAreSentUntilTheServerHasThem() throws InterruptedException {
		command(CommandMenu.settingsCommand, game.canvas);
		await(() -> current() instanceof SettingsForm);
		// OK on the form triggers the settings send; record 7 turns true once the send is
		// reported.
		command(CommandMenu.okCommand);
		await(() -> game.storage.readBooleanRecord(7));
		assertTrue(Emulator.output().contains("SMS to 1111: mobchamp.!005"));
		await(() -> current() == game.canvas);

		// unchanged and already sent: OK only returns to the menu
		command(CommandMenu.settingsCommand, game.canvas);
		await(() -> current() instanceof SettingsForm);
		command(CommandMenu.okCommand);
		await(() -> current() == game.canvas);
		// The pause gives any second send time to print before counting, and exactly one settings
		// SMS must appear.
		Thread.sleep(300);
		assertEquals(1, Emulator.output().split("mobchamp.!", -1).length - 1);
	}

	@Test
	public void g_ratingsSmsUpdatesTheStatistics() throws Exception {
		// The sender is SERVER, so the dispatcher accepts the message and its packets fill records
		// 4, 5 and 6.
		Emulator.sms(BashniIFSE.PORT, BashniIFSE.SERVER, "\")\"12\"99!3");
		await(() -> game.storage.readIntRecord(6) == 3);
		assertEquals(12, game.storage.readIntRecord(4));
		assertEquals(99, game.storage.readIntRecord(5));
		assertEquals("12", ((StringItem) HelpScreens.statsScreen.get(0)).getText());
	}

	@Test
	public void z_exitKeepsTheTableAndTheUnfinishedRound() {
		chooseFirstTower();
		keys(SOLUTION.substring(0, 2));
		command(CommandMenu.finishCommand, game.canvas);
		await(() -> current() instanceof Alert);
		game.canvas.commandAction(CommandMenu.okCommand, current());
		// Exit runs destroyApp, which saves the unfinished round and releases the store, after
		// which the MIDlet has no context.
		command(CommandMenu.exitCommand, game.canvas);
		assertNull(MIDletBridge.getMIDletContext(game));

		// A new GameStorage opens the same in-memory store, so the score table and the saved round
		// must both still be there.
		GameStorage reopened = new GameStorage();
		assertEquals(30, reopened.readRecord(14).length);
		assertTrue(reopened.readRecord(GameStorage.SAVED_GAME).length > 0);
	}
}
