package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * Форма для ввода настроек: ник, город, пол.
 */
public final class SettingsForm extends BaseForm {
	/**
	 * Record ids used: 8 is the nick, 9 the city, 10 the gender (true for the first choice), and 7
	 * is cleared on any change.
	 */
	private TextField nickField;
	private TextField cityField;
	private ChoiceGroup genderGroup;
	
	public SettingsForm() {
        super("Настройки");

        populateFields();
	}
	
	/** Создаёт поля формы при необходимости и заполняет их значениями из БД */
	private void populateFields() {
        GameStorage settings = AppState.getGameState();

        if(nickField == null) {
            // The TextField sizes cap the nick at 12 characters and the city at 20.
            nickField = new TextField("Ваш ник:", "", 12, TextField.ANY);
            nickField.setLayout(Item.LAYOUT_NEWLINE_AFTER);
            append(nickField);
        }
        nickField.setString(settings.readStringRecord(8));

        if(cityField == null) {
            cityField = new TextField("Город:", "", 20, TextField.ANY);
            cityField.setLayout(Item.LAYOUT_NEWLINE_AFTER);
            append(cityField);
        }
        cityField.setString(settings.readStringRecord(9));

        if(genderGroup == null) {
            genderGroup = new ChoiceGroup("Пол", ChoiceGroup.POPUP, new String[] {"Брат", "Сестра"}, null);
			append(genderGroup);
		}
		boolean isBro = settings.readBooleanRecord(10);
        int selectedIndex = isBro ? 0 : 1;
        genderGroup.setSelectedIndex(selectedIndex, true);

        addCommand(CommandMenu.okCommand);
        addCommand(CommandMenu.cancelCommand);
	}
	
	/**
	 * OK with no change while record 7 is set goes to the base handler. Any other OK sends
	 * settingsChangedCommand to the listener.
	 */
	public final void commandAction(Command c, Displayable d) {
		if(c == CommandMenu.okCommand && d == this) {
            GameStorage storage = AppState.getGameState();
            // Record 7 must be read before saveSettings, because it clears that record on any
            // change.
            boolean alreadySent = storage.readBooleanRecord(7);

            boolean changed = saveSettings();
			if(changed == false && alreadySent == true) {
                super.commandAction(c, d);
            } else {
                notifyListener(CommandMenu.settingsChangedCommand, this);
            }
		} else {
            super.commandAction(c, d);
        }
	}
	
	/**
	 * Проверяет, было ли изменено значение поля формы, и обновляет в БД при изменении.
	 * При любом изменении сбрасывает запись 7.
	 * @return true если хоть одна величина была записана
	 */
	private boolean saveSettings() {
        boolean wasChanged = false;
        GameStorage storage = AppState.getGameState();

        // Values are compared after control characters are replaced, so the stored value is the
        // replaced one.
        String nick = stripControlChars(nickField.getString());
        if(nick.compareTo(storage.readStringRecord(8)) != 0) {
            storage.writeStringRecord(8, nick);
            wasChanged = true;
        }

        String city = stripControlChars(cityField.getString());
        if(city.compareTo(storage.readStringRecord(9)) != 0) {
            storage.writeStringRecord(9, city);
            wasChanged = true;
        }


        // The first choice, index 0, is stored as true.
        boolean gender = genderGroup.getSelectedIndex() == 0;
        if(gender != storage.readBooleanRecord(10)) {
            storage.writeBooleanRecord(10, gender);
            wasChanged = true;
        }
		
		if(wasChanged == true)
			storage.writeBooleanRecord(7, false);
		
		return wasChanged;
	}
	
	/**
	 * Заменяет управляющие символы на '?'
	 * @param valueStr проверяемая строка
	 * @return та же строка, но с управляющими символами, замененными на '?'
	 */
	private static String stripControlChars(String valueStr) {
		// Returns the same string when no character is below 32; otherwise, for example, "a\tb"
		// becomes "a?b".
		boolean hasControlChars = false;
		for(int i = 0; i < valueStr.length() && !hasControlChars; ++i) {
			if(valueStr.charAt(i) < 32)
				hasControlChars = true;
		}
		if(hasControlChars == false)
			return valueStr;
		
		StringBuffer buffer = new StringBuffer(valueStr);
		for(int i = 0; i < buffer.length(); ++i) {
			if(buffer.charAt(i) < 32)
				buffer.setCharAt(i, '?');
		}
		return buffer.toString();
	}
}
