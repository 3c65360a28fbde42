package unnamed;

/**
 * The game's record store. Records: 1 version, 4..6 the server's ratings (towers collected, IQ,
 * SMS count), 7 settings sent, 8 nick, 9 city, 10 gender (true for "Брат"), 11 the saved
 * unfinished round, 14 the score table. Ids 2, 3, 12 and 13 are unused but must exist, because
 * default records receive ids 2, 3, ... in array order.
 */
public final class GameStorage extends RecordRegistry {

	public static final String	STORE_NAME	= "BashniIFSE";
	public static final int		VERSION		= 1;
	/** Запись с сохранённым незаконченным раундом; пустая, если его нет */
	public static final int		SAVED_GAME	= 11;

	public GameStorage() {
		super(STORE_NAME, VERSION, new RecordSpec[] {
				new RecordSpec(2, null),
				new RecordSpec(3, null),
				new RecordSpec(4, BinaryUtils.intToBytes(0)),
				new RecordSpec(5, BinaryUtils.intToBytes(0)),
				new RecordSpec(6, BinaryUtils.intToBytes(0)),
				new RecordSpec(7, new byte[] { 0 }),
				new RecordSpec(8, BinaryUtils.stringToBytes("")),
				new RecordSpec(9, BinaryUtils.stringToBytes("")),
				new RecordSpec(10, new byte[] { 1 }),
				new RecordSpec(SAVED_GAME, null),
				new RecordSpec(12, null),
				new RecordSpec(13, null),
				new RecordSpec(14, null)
			});
	}

}
