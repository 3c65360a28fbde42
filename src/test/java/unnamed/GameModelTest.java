/*
 * Checks the tower rules on a fresh model for each test, dealt from the first shipped puzzle and
 * driven through a GameCanvas by key and pointer input. Digit n acts on column n-1, lifting when
 * no brick is held and dropping otherwise, and the listener lambda collects every command the
 * canvas raises. Saving and restoring go through the shared game state, so the emulator is started
 * before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

import main.Emulator;

/**
 * The tower rules through the model as GameCanvas drives it. The first shipped tower, bottom to
 * top: column 1 holds 7 6 5 4 3 2, 2 holds 35..30, 3 holds 15 29 36 16 37, 4 holds 42..38,
 * 5 holds 21..17, 6 holds 28..24, 7 holds 8 22 9 1 23, 8 holds 14..10.
 */
public class GameModelTest {

	private GameModel model;
	private GameCanvas canvas;
	private final List<Command> told = new ArrayList<>();

	@Before
	public void startFirstTower() {
		// Touching MIDLET loads Emulator, which starts the game and so sets up the AppState that
		// save and restore use.
		Emulator.MIDLET.getClass();
		NamedRecord first = new NamedRecord();
		first.score = 1;
		first.stars = 0;
		model = new GameModel();
		model.start(new PuzzleLoader().loadPuzzle(first));
		canvas = new GameCanvas(model);
		canvas.setBoard(new BoardRenderer());
		canvas.setCommandListener((c, d) -> told.add(c));
	}

	private void keys(String digits) {
		Emulator.keys(canvas, digits);
	}

	/**
	 * Climbs while the cell above is filled and returns the top brick, or 0 for an empty column.
	 */
	private int top(int column) {
		int row = 0;
		while (model.above(column, row) != 0)
			row++;
		return model.getCell(column, row);
	}

	@Test
	public void dealIsRowByRowFromTheBottom() {
		// 42 bricks give 42 / 7 + 2 = 8 columns; byte 34 lands at column 34 % 8 = 2, row 34 / 8 =
		// 4, and column 2, row 5 would need byte 42, past the end.
		assertEquals(8, model.columns);
		assertEquals(7, model.getCell(0, 0));
		assertEquals(2, model.getCell(0, 5));
		assertEquals(37, model.getCell(2, 4));
		assertEquals(0, model.getCell(2, 5));
	}

	@Test
	public void tapPicksTheColumnDrawnUnderIt() {
		// 56 bytes give 56 / 7 + 2 = 10 columns, column 0 holding bytes 0, 10, ... 50.
		byte[] data = new byte[56];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i + 1);
		model.start(new Puzzle(model.getTower(), data));
		canvas.commandAction(CommandMenu.relayoutCommand, canvas);
		// 10 columns on a 176 px canvas: 17 px each, the board drawn 3 px from the left edge
		int width = canvas.getWidth() / 10;
		// x = 3 + 17 - 1 = 19, the last pixel of column 0, so that column's top brick, byte 50
		// holding 51, is lifted.
		canvas.pointerPressed(canvas.getWidth() % 10 / 2 + width - 1, 100);
		assertEquals(51, model.currentBrick);
	}

	@Test
	public void brickGoesOnlyOntoALargerBrickOfItsColour() {
		keys("12");	// 2 onto 30: another colour
		assertEquals(2, model.currentBrick);
		model.undo();
		keys("43");	// 38 onto 37: a smaller brick
		assertEquals(38, model.currentBrick);
		assertEquals(0, model.score);
		keys("4");	// back where it came from: no move
		assertEquals(38, top(3));
		assertEquals(0, model.getMoveCount());
		keys("34");	// 37 onto 38
		assertEquals(37, top(3));
		assertEquals(1, model.score);
		keys("9");	// the board has no ninth column
		assertEquals(0, model.currentBrick);
	}

	@Test
	public void undoTakesBackAHeldBrickThenAMove() {
		// Moves 37 from column 3 onto 38 in column 4, then lifts 16, now on top of column 3.
		keys("343");
		assertEquals(16, model.currentBrick);
		// The first back returns the held brick; the second takes back the move.
		canvas.commandAction(CommandMenu.backCommand, canvas);
		assertEquals(0, model.currentBrick);
		assertEquals(16, top(2));
		canvas.commandAction(CommandMenu.backCommand, canvas);
		assertEquals(37, top(2));
		assertEquals(38, top(3));
		assertEquals(0, model.score);
	}

	@Test
	public void roundEndsWhenEveryColourIsATower() {
		// Nine of the ten moves; the last pair completes the final tower.
		keys("343534323576717876");
		assertEquals(0, model.state);
		keys("78");
		assertEquals(1, model.state);
		assertEquals(10, model.score);
		assertEquals(1, told.stream().filter(c -> c == CommandMenu.roundFinishedCommand).count());
		// A finished round saves as an empty record, so no saved game remains.
		model.save();
		assertFalse(GameModel.hasSavedGame());
	}

	@Test
	public void unfinishedRoundIsSavedAndRestored() {
		// Two moves, then 23 lifted from column 7; save first puts that brick back, so the
		// restored round holds none.
		keys("34357");
		model.save();
		assertTrue(GameModel.hasSavedGame());

		GameModel restored = new GameModel();
		restored.restore();
		assertEquals(0, restored.state);
		assertEquals(2, restored.score);
		assertEquals(0, restored.currentBrick);
		for (int col = 0; col < 8; col++) {
			for (int row = 0; row < GameModel.ROWS; row++) {
				assertEquals(model.getCell(col, row), restored.getCell(col, row));
			}
		}
		// Undo takes back 16 moving onto 17, returning it to column 3, row 3.
		restored.undo();
		assertEquals(0, restored.getCell(4, 5));
		assertEquals(16, restored.getCell(2, 3));
		assertEquals("Рассвет", restored.getTower().name);
	}
}
