package unnamed;

/**
 * A default record of a RecordRegistry: the id it must receive and its initial data.
 */
public final class RecordSpec {

	public int		id;
	public byte[]	data;

	public RecordSpec(int id, byte[] data) {
		this.id = id;
		this.data = data;
	}

}
