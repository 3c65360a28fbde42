/*
 * Drives PuzzleManager with the tower list it builds and with server packets made by hand. Score
 * packets (symbol ' ') change a tower's best result, and rating packets (symbol '"') write
 * statistics into the game store. Each call to onMessagePacket returns a status text: a name for
 * the update, an error text for a broken packet, or null when nothing changed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import main.Emulator;

/** The tower list and the server's packets, through the game's PuzzleManager. */
public class ResultScreenTest {

	/**
	 * Each test gets the shared manager from AppState once Emulator has initialised.
	 */
	private static PuzzleManager manager() {
		Emulator.MIDLET.getClass();
		return AppState.getPuzzleManager();
	}

	/**
	 * Builds a TextPacket whose payload is every field passed through SmsUtil.encodeString in
	 * turn, the form that SmsUtil.splitString reads back.
	 */
	private static TextPacket packet(char symbol, String... fields) {
		TextPacket p = new TextPacket();
		p.symbol = symbol;
		StringBuffer payload = new StringBuffer();
		for (String field : fields) {
			SmsUtil.encodeString(field, payload);
		}
		p.payload = payload.toString();
		return p;
	}

	@Test
	public void listShowsTheTowersAndABestResultOnceTheServerSendsIt() {
		PuzzleManager manager = manager();
		ResultScreen list = manager.buildScreen();
		assertEquals(3, list.size());
		assertEquals("Рассвет", list.getString(0));
		assertEquals("Крепость", list.getString(1));
		assertEquals("Маяк", list.getString(2));

		// Fields are tower, seconds and moves, so "2", "95", "17" puts "ходов: 17, сек: 95" on row
		// 1, the second tower.
		assertEquals("обновление рекорда", manager.onMessagePacket(packet(' ', "2", "95", "17")));
		assertEquals("Крепость - ходов: 17, сек: 95", manager.buildScreen().getString(1));

		// a tower that /puzzles/list does not name is shown by its number
		assertEquals("обновление рекорда", manager.onMessagePacket(packet(' ', "57", "45", "20")));
		list = manager.buildScreen();
		assertEquals(4, list.size());
		assertEquals("57 - ходов: 20, сек: 45", list.getString(3));
	}

	@Test
	public void aMissingProviderIsSkippedWhenATowerIsLoaded() {
		manager();
		PuzzleManager manager = new PuzzleManager();
		// The null first provider has to be passed over before the PuzzleLoader can supply the
		// tower.
		manager.setProviders(new PuzzleLoader[] { null, new PuzzleLoader() });
		ScoreRecord first = new ScoreRecord();
		first.score = 1;
		first.stars = 0;
		// A record with score 1 and stars 0 resolves to the first tower, "Рассвет".
		assertEquals("Рассвет", manager.lookupEntry(first).template.name);
	}

	@Test
	public void brokenOrUnchangedPacketsAreReported() {
		PuzzleManager manager = manager();
		// A score packet with only two fields, or with seconds that are not a number, is reported
		// as an error.
		assertEquals("Score upd error", manager.onMessagePacket(packet(' ', "2", "95")));
		assertEquals("Score upd error", manager.onMessagePacket(packet(' ', "2", "x", "17")));
		assertEquals("Ratings upd error", manager.onMessagePacket(packet('"', "1", "2", "x")));
		// the fields before the broken one were taken
		assertNull(manager.onMessagePacket(packet('"', "1", "2", "0")));
		// A first field of 5 is new, so the update is reported and int record 4 of the game store
		// now holds 5.
		assertEquals("статистика", manager.onMessagePacket(packet('"', "5", "2", "0")));
		assertEquals(5, AppState.getGameState().readIntRecord(4));
	}
}
