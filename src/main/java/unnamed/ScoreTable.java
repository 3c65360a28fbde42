/*
 * Keeps score records in memory, backed by GameStorage: the constructor reads three settings from
 * int records 4 to 6 and the packed scores from record 14, and release writes the scores back.
 * dirty is raised by each change and cleared only by markClean. AppState must hold a game storage
 * whenever the constructor, setSetting or release runs.
 */
package unnamed;

import java.util.Vector;

public final class ScoreTable extends ListenerHolder {

	private Vector	scores;				// <ScoreRecord>
	public boolean	dirty;
	private int[]	settings;

	public ScoreTable() {
		scores = null;
		dirty = true;
		settings = new int[3];
		GameStorage gameState = AppState.getGameState();
		int i;
		for (i = 0; i < 3; i++) {
			settings[i] = gameState.readIntRecord(4 + i);
		}
		byte[] buffer;
		// A missing or zero-length record leaves scores null, so the table starts empty.
		if ((buffer = gameState.readRecord(14)) != null && buffer.length > 0) {
			load(buffer);
		}
	}

	public final void release() {
		super.release();
		GameStorage gameState = AppState.getGameState();
		byte[] buffer;
		// Nothing is written while scores is null; an empty list writes a zero-length record,
		// which the constructor skips on the next load.
		if ((buffer = serialize()) != null) {
			gameState.writeRecord(14, buffer);
		}
		if (scores != null)
			scores.removeAllElements();
		scores = null;
	}

	public final boolean isEmpty() {
		if (scores == null)
			return true;
		if (scores.size() == 0)
			return true;
		return false;
	}

	public final void addAll(ScoreRecord[] newScores) {
		int offset = 0;
		if (scores != null)
			offset = scores.size();
		// Grows the vector with empty slots and then fills them: with 3 records stored and 2 new
		// ones, the size becomes 5 and slots 3 and 4 are set.
		ensureCapacity(offset + newScores.length);
		for (int i = 0; i < newScores.length; i++) {
			scores.setElementAt(newScores[i], offset + i);
		}
		dirty = true;
	}

	public final int size() {
		if (scores != null)
			return scores.size();
		else
			return 0;
	}

	public final ScoreRecord getScore(int index) {
		if (scores != null)
			return (ScoreRecord) scores.elementAt(index);
		else
			return null;
	}

	public final boolean mergeScore(ScoreRecord newScore) {
		boolean dirty = false;
		ScoreRecord oldScore;
		if ((oldScore = findScore(newScore.score, newScore.stars)) != null) {
			if (oldScore.score == newScore.score && oldScore.stars == newScore.stars) {
				// Keeps the best positive value and treats zero or less as unset: an old time of 0
				// and a new one of 45 gives 45, while an old 40 and a new 45 keeps 40.
				if (newScore.time > 0 && (oldScore.time <= 0 || newScore.time < oldScore.time)) {
					oldScore.time = newScore.time;
					dirty = true;
				}
				if (newScore.moves > 0 && (oldScore.moves <= 0 || newScore.moves < oldScore.moves)) {
					oldScore.moves = newScore.moves;
					dirty = true;
				}
			}

		} else {
			oldScore = new ScoreRecord(newScore);
			if (scores == null)
				ensureCapacity(0);
			scores.addElement(oldScore);
			dirty = true;
		}

		if (dirty)
			this.dirty = true;
		return dirty;
	}

	public final int getSetting(int index) {
		return settings[index];
	}

	public final void setSetting(int index, int value) {
		settings[index] = value;
		GameStorage gameState = AppState.getGameState();
		gameState.writeIntRecord(4 + index, value);
	}

	public final void markClean() {
		dirty = false;
	}

	private ScoreRecord findScore(int score, int stars) {
		if (scores == null)
			return null;

		ScoreRecord record;
		for (int i = 0; i < size(); ++i) {
			record = getScore(i);
			if (record.score == score && record.stars == stars) {
				return record;
			}
		}
		return null;
	}

	private void ensureCapacity(int capacity) {
		// Sets the exact size, padding with nulls or cutting, rather than only reserving room;
		// called with 0 on a null list, it just creates an empty vector.
		if (scores == null)
			scores = new Vector(capacity);
		if (scores.size() != capacity)
			scores.setSize(capacity);
	}

	private void load(byte[] data) {
		// Each record takes 10 bytes, so 30 bytes load three records from offsets 0, 10 and 20.
		if (data.length % 10 != 0)
			throw new RuntimeException("Invalid score table byte serialization");

		int scoresCount = data.length / 10;
		ensureCapacity(scoresCount);
		ScoreRecord score;
		for (int i = 0; i < scoresCount; ++i) {
			score = new ScoreRecord(data, i * 10);
			scores.setElementAt(score, i);
		}
	}

	private byte[] serialize() {
		if (scores == null)
			return null;
		ScoreRecord score;
		byte[] buffer = new byte[scores.size() * 10];
		for (int i = 0; i < scores.size(); ++i) {
			score = (ScoreRecord) scores.elementAt(i);
			score.writeTo(buffer, i * 10);
		}
		return buffer;
	}

}
