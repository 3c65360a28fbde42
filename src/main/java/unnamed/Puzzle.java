/*
 * Pairs a NamedRecord template with raw puzzle bytes and accepts only arrays of 42, 56 or 70
 * bytes.
 */
package unnamed;

public class Puzzle {

	public byte[]		data;
	public NamedRecord	template;

	public Puzzle() {
		data = null;
		template = null;
	}

	public Puzzle(NamedRecord template, byte[] data) {
		this.template = template;
		if (data.length != 42 && data.length != 56 && data.length != 70) {
			throw new IllegalArgumentException("Puzzle: invalid data size");
		}
		this.data = data;
	}

}
