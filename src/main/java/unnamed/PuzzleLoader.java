/*
 * Loads puzzle data and names from bundled resources. loadPuzzle reads a fixed-size byte block
 * from "/puzzles/<stars>_<score>", and the name comes from "/puzzles/list", which is parsed on
 * first use by getPuzzleName or getPuzzles and cached in puzzles.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class PuzzleLoader {
	private NamedRecord[] puzzles = null;

	public final Puzzle loadPuzzle(ScoreRecord record) {
		StringBuffer path = new StringBuffer("/puzzles/");
        // For stars 1 and score 12 the path is "/puzzles/1_12".
        path.append(record.stars).append("_").append(record.score);
		
		InputStream i = getClass().getResourceAsStream(path.toString());
		if(i == null)
			return null;
		
		int dataLen = 0;
		// Byte count grows by 14 per difficulty level; other star values throw.
		switch(record.stars) {
		case 0: dataLen = 42; break;
		case 1: dataLen = 56; break;
		case 2: dataLen = 70; break;
		default: throw new RuntimeException("Invalid difficulty value");
		}
		
		Puzzle p = new Puzzle(new NamedRecord(record, getPuzzleName(record)), new byte[dataLen]);
		DataInputStream input = new DataInputStream(i);		
		try {
			// readFully needs all dataLen bytes; a shorter resource ends in EOFException and a
			// null result.
			input.readFully(p.data);
		}
		catch(EOFException e) {
			return null;
		}
		catch(IOException e) {
			return null;
		}
		finally {
			try {
				input.close();
				i.close();
			}
			catch(IOException e) {}
		}

		return p;
	}

	/** Returns puzzle name from puzzle list or null */
	public final String getPuzzleName(ScoreRecord record) {
		// A missing list resource leaves puzzles null, so later calls try again.
		if(puzzles == null) {
			puzzles = readPuzzleList("/puzzles/list");
		}
		
		for(int i = 0; puzzles != null && i < puzzles.length; i++) {
			NamedRecord puzzle = puzzles[i];
			if(record.score == puzzle.score && record.stars == puzzle.stars)
				return puzzle.name;
		}
		
		return null;
	}

	public final NamedRecord[] getPuzzles() {
		if(puzzles == null) {
			puzzles = readPuzzleList("/puzzles/list");
		}
		
		return puzzles;
	}

	private NamedRecord[] readPuzzleList(String listPath) {
		NamedRecord[] puzzleList = null;
		InputStream i = getClass().getResourceAsStream(listPath);
		if(i == null)
			return null;

		DataInputStream input = new DataInputStream(i);
		Vector entries = new Vector();		
		try {
			String s = TextUtils.readLine(input);
			// Lines that fail to parse are skipped; an IOException stops reading but keeps entries
			// parsed so far.
			while(s != null) {
				s = s.trim();
				NamedRecord p = parsePuzzleLine(s);
				if(p != null) {
					entries.addElement(p);
				}
				s = TextUtils.readLine(input);
			}
		}
		catch(IOException e) {}
		finally {
			try {
				input.close();
				i.close();
			}
			catch(IOException e) {}
		}

		puzzleList = new NamedRecord[entries.size()];
		entries.copyInto(puzzleList);

		return puzzleList;
	}
	
	private static NamedRecord parsePuzzleLine(String line /* already trimmed */) {
		NamedRecord p = new NamedRecord();
		// A line is a key, spaces or tabs, then the name; the key is "<digit>_<score>" or just
		// "<score>" for zero stars, so "2_15 Tower" gives stars 2, score 15, name "Tower".
		int pos = TextUtils.indexOfAny(line, 0, " \t");
		if(pos <= 0)
			return null;
		String beforeName = line.substring(0, pos);
		pos = TextUtils.indexOfNone(line, pos, " \t");
		if(pos <= 0)
			return null;
		
		p.name = line.substring(pos);

		pos = 0;
        System.out.println(beforeName);
		if(beforeName.length() > 1 && beforeName.charAt(1) == '_') {
			try {
				p.stars = (byte) Character.digit(beforeName.charAt(0), 10);
				pos += 2;
			} catch(NumberFormatException e) {
				return null;
			}
		}
		else {
			p.stars = 0;
		}
		
		String numStr = null;
		if(pos == 0)
			numStr = beforeName;
		else
			numStr = beforeName.substring(2);
		
		try {
			// A score that is not a decimal integer rejects the line.
			p.score = Integer.parseInt(numStr);
		}
		catch(NumberFormatException e) {
			return null;
		}
		
		return p;
	}
}
