package unnamed;

import javax.microedition.lcdui.List;

/**
 * The tower list: one item per record, with its best moves and time once the table holds them.
 */
public final class ResultScreen extends CommandList {

	private NamedRecord[] records = new NamedRecord[0];

	public ResultScreen() {
		super("Выбрать Башню", List.IMPLICIT);
		setSelectCommand(CommandMenu.playCommand);
		addCommand(CommandMenu.backCommand);
	}

	/**
	 * @param records записи; после последней заполненной идут null
	 */
	public final void setRecords(NamedRecord[] records) {
		this.records = records;
		deleteAll();
		for (int i = 0; i < records.length && records[i] != null; i++) {
			StringBuffer text = new StringBuffer(records[i].name != null
					? records[i].name : String.valueOf(records[i].score));
			if (records[i].moves > 0) {
				text.append(" - ходов: ").append(records[i].moves);
			}
			if (records[i].time > 0) {
				text.append(", сек: ").append(records[i].time);
			}
			append(text.toString(), null);
		}
	}

	/** Возвращает выбранную запись */
	public final NamedRecord getSelectedRecord() {
		return records[getSelectedIndex()];
	}

}
