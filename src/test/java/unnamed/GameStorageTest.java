/*
 * Checks that a fresh game record store returns its default values, that a written string survives
 * releasing and reopening the store, and that a store left under another version number is reset
 * to those defaults when GameStorage opens it again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.Emulator;

/** The game's record store, through the emulator's RMS. */
public class GameStorageTest {

	@Test
	public void newStoreHoldsTheDefaultsAndKeepsWhatIsWrittenUntilTheVersionChanges() {
		// Reading Emulator.MIDLET makes the Emulator class initialise before AppState is used.
		Emulator.MIDLET.getClass();
		GameStorage storage = AppState.getGameState();
		for (int id = 4; id <= 6; id++) {
			assertEquals(0, storage.readIntRecord(id));
		}
		assertFalse(storage.readBooleanRecord(7));
		assertEquals("", storage.readStringRecord(8));
		assertEquals("", storage.readStringRecord(9));
		assertTrue(storage.readBooleanRecord(10));
		assertFalse(GameModel.hasSavedGame());

		storage.writeStringRecord(8, "Вася");
		storage.release();
		// A new GameStorage after release() means the name must come back from the record store
		// itself.
		storage = new GameStorage();
		assertEquals("Вася", storage.readStringRecord(8));
		storage.release();

		// Opening the store as VERSION + 1 with no record specs leaves it under another version,
		// so the next GameStorage resets record 8 to empty and record 10 to true.
		new RecordRegistry(GameStorage.STORE_NAME, GameStorage.VERSION + 1, new RecordSpec[0]).release();
		storage = new GameStorage();
		assertEquals("", storage.readStringRecord(8));
		assertTrue(storage.readBooleanRecord(10));
	}
}
