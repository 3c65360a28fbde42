package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The tower puzzle. Byte i of the puzzle data is dealt to column i % columns, row i / columns,
 * row 0 at the bottom. A brick goes onto an empty column or onto a larger brick of its own
 * colour; a column holding the 7 bricks of one colour, widest at the bottom, is a tower, and the
 * round ends when every colour stands as a tower.
 */
public final class GameModel {

	public static final int	ROWS	= 12;
	private static final int	SIZES	= 7;

	public int	columns			= 8;
	/** states: 0 playing, 1 finished round, 2 menu */
	public int	state			= 2;
	/** Ходов сделано */
	public int	score			= 0;
	/** Секунд идёт раунд */
	public int	counter			= 0;
	public int	cursorColumn	= 0;
	/** Кирпич над полем, 0 - нет */
	public int	currentBrick	= 0;

	private NamedRecord	tower			= new NamedRecord();
	private byte[][]	cells			= new byte[columns][ROWS];
	private int			sourceColumn	= -1;
	/** Ходы: столбец, откуда взят кирпич, * 16 + столбец, куда положен */
	private Vector		moves			= new Vector();
	private long		startTime;

	/** Начинает раунд с раскладом головоломки */
	public final void start(Puzzle p) {
		tower = p.template;
		columns = p.data.length / SIZES + 2;
		cells = new byte[columns][ROWS];
		for (int i = 0; i < p.data.length; i++) {
			cells[i % columns][i / columns] = p.data[i];
		}
		moves.removeAllElements();
		begin(0, 0);
	}

	private void begin(int seconds, int cursor) {
		state = 0;
		score = moves.size();
		currentBrick = 0;
		sourceColumn = -1;
		cursorColumn = cursor;
		counter = seconds;
		startTime = System.currentTimeMillis() - seconds * 1000L;
	}

	public final NamedRecord getTower() {
		return tower;
	}

	public final int getCell(int col, int row) {
		if (col < 0 || col >= columns || row < 0 || row >= ROWS)
			return 0;
		return cells[col][row];
	}

	public final int above(int col, int row) {
		return getCell(col, row + 1);
	}

	public final int below(int col, int row) {
		return getCell(col, row - 1);
	}

	public final boolean hasFallingBrick() {
		return currentBrick != 0;
	}

	public final int getMoveCount() {
		return moves.size();
	}

	/**
	 * Lifts the top brick of a column, or puts the held brick down there.
	 * @param col столбец, -1 - столбец курсора
	 */
	public final void dropBrick(int col) {
		if (col == -1)
			col = cursorColumn;
		if (state != 0 || col < 0 || col >= columns)
			return;
		int top = height(col);
		if (currentBrick == 0) {
			if (top == 0)
				return;
			currentBrick = cells[col][top - 1];
			cells[col][top - 1] = 0;
			sourceColumn = col;
		} else {
			int under = getCell(col, top - 1);
			if (col != sourceColumn && under != 0
					&& ((under - 1) / SIZES != (currentBrick - 1) / SIZES || under < currentBrick))
				return;
			cells[col][top] = (byte) currentBrick;
			currentBrick = 0;
			if (col != sourceColumn) {
				moves.addElement(new Integer(sourceColumn * 16 + col));
				score = moves.size();
				if (countTowers() == columns - 2)
					state = 1;
			}
			sourceColumn = -1;
		}
		cursorColumn = col;
		tick();
	}

	public final void moveCursor(int d) {
		if (state != 0)
			return;
		cursorColumn = Math.max(0, Math.min(columns - 1, cursorColumn + d));
		tick();
	}

	/** Returns the held brick where it came from, or else takes back the last move. */
	public final void undo() {
		if (state != 0)
			return;
		if (currentBrick != 0) {
			dropBrick(sourceColumn);
		} else if (moves.size() > 0) {
			int m = ((Integer) moves.lastElement()).intValue();
			moves.removeElementAt(moves.size() - 1);
			int from = m / 16, to = m % 16;
			int top = height(to) - 1;
			cells[from][height(from)] = cells[to][top];
			cells[to][top] = 0;
			score = moves.size();
			cursorColumn = from;
		}
		tick();
	}

	/** Saves an unfinished round, or clears the saved one once the round is finished. */
	public final void save() {
		if (state == 2)
			return;
		if (currentBrick != 0)
			undo();
		byte[] data = new byte[0];
		if (state == 0) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			try {
				out.writeInt(tower.score);
				out.writeByte(tower.stars);
				out.writeUTF(tower.name);
				out.writeByte(columns);
				for (int col = 0; col < columns; col++) {
					out.write(cells[col]);
				}
				out.writeInt(counter);
				out.writeByte(cursorColumn);
				out.writeShort(moves.size());
				for (int i = 0; i < moves.size(); i++) {
					out.writeByte(((Integer) moves.elementAt(i)).intValue());
				}
				data = buffer.toByteArray();
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			}
		}
		AppState.getGameState().writeRecord(GameStorage.SAVED_GAME, data);
	}

	/** Continues the saved round. */
	public final void restore() {
		byte[] data = AppState.getGameState().readRecord(GameStorage.SAVED_GAME);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			tower = new NamedRecord();
			tower.score = in.readInt();
			tower.stars = in.readByte();
			tower.name = in.readUTF();
			columns = in.readByte();
			cells = new byte[columns][ROWS];
			for (int col = 0; col < columns; col++) {
				in.readFully(cells[col]);
			}
			int seconds = in.readInt();
			int cursor = in.readByte();
			moves.removeAllElements();
			for (int i = in.readShort(); i > 0; i--) {
				moves.addElement(new Integer(in.readUnsignedByte()));
			}
			begin(seconds, cursor);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public static boolean hasSavedGame() {
		byte[] data = AppState.getGameState().readRecord(GameStorage.SAVED_GAME);
		return data != null && data.length > 0;
	}

	private int height(int col) {
		int row = 0;
		while (row < ROWS && cells[col][row] != 0)
			row++;
		return row;
	}

	/** A tower: exactly the 7 bricks of one colour, sizes 6 down to 0 from the bottom. */
	private int countTowers() {
		int towers = 0;
		for (int col = 0; col < columns; col++) {
			int bottom = cells[col][0];
			boolean tower = height(col) == SIZES && bottom % SIZES == 0;
			for (int row = 1; tower && row < SIZES; row++) {
				tower = cells[col][row] == bottom - row;
			}
			if (tower)
				towers++;
		}
		return towers;
	}

	private void tick() {
		counter = (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

}
