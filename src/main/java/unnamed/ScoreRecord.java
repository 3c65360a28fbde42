/*
 * One score entry with a fixed 10-byte binary form: score at offset 0, stars at 4, time at 5,
 * moves at 7 and the completed flag at 9.
 */
package unnamed;

public class ScoreRecord {

	public int	score;				// 4
	public byte	stars;				// 1		total 5
	public short	time;				// 2		total 7
	public short	moves;				// 2		total 9
	public boolean	completed;			// 1		total = 10

	public ScoreRecord() {
		reset();
	}

	public ScoreRecord(ScoreRecord r) {
		copyFrom(r);
	}

	public ScoreRecord(byte[] data, int offset) {
		reset();
		readFrom(data, offset);
	}

	public final void copyFrom(ScoreRecord r) {
		score = r.score;
		stars = r.stars;
		time = r.time;
		moves = r.moves;
		completed = r.completed;
	}

	public void reset() {
		// -1 marks a field as unset; ScoreTable.mergeScore treats any time or move count of zero
		// or less as missing.
		score	 = -1;
		stars	 = -1;
		time	 = -1;
		moves	 = -1;
		completed = false;
	}

	public final byte[] toBytes() {
		byte[] buffer = new byte[10];
		writeTo(buffer, 0);
		return buffer;
	}

	public final void writeTo(byte[] data, int offset) {
		// The whole 10-byte span starting at offset must fit; otherwise a RuntimeException is
		// thrown before anything is written.
		if (offset < 0 || data.length < offset + 10)
			throw new RuntimeException("Invalid buffer for save PuzzleInfo");

		BinaryUtils.writeInt(score, data, 0 + offset);
		data[4 + offset] = stars;
		BinaryUtils.writeShort(time, data, 5 + offset);
		BinaryUtils.writeShort(moves, data, 7 + offset);
		data[9 + offset] = (byte) (completed ? 1 : 0);
	}

	public final void readFrom(byte[] data, int offset) {
		if (offset < 0 || data.length < offset + 10)
			throw new RuntimeException("Invalid data to load by PuzzleInfo");

		score	   = BinaryUtils.readInt	(data, 0 + offset);
		stars	   =						 data[4 + offset];
		time	   = BinaryUtils.readShort	(data, 5 + offset);
		moves	   = BinaryUtils.readShort	(data, 7 + offset);
		// Any positive byte counts as completed, while writeTo only ever produces 0 or 1.
		completed  = data[9 + offset] > 0;
	}

}
