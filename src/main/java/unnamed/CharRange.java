/*
 * Half-open character span from start up to getEnd, exclusive; the two-argument constructor
 * rejects empty or reversed spans.
 */
package unnamed;

public final class CharRange {

	public int	start;
	public int	length;

	public CharRange() {
	}

	public CharRange(int start, int end) {
		if (start >= end) throw new IllegalArgumentException();
		this.start = start;
		this.length = end - start;
	}

	public final int getEnd() {
		return start + length;
	}

}
