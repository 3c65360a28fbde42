/*
 * Defines one shared set of MIDP Command objects that screens can add to displays and that
 * listeners recognise by reference. Each is created once at class load as an anonymous subclass,
 * so every constant is a distinct object even where labels match.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Holder of the application's shared command constants.
 */
public final class CommandMenu {

    /**
     * The four "internal" commands share label, type and priority, so code receiving them can tell
     * them apart only by comparing against these references, not by label.
     */
    public static final Command relayoutCommand =
            new Command("internal", Command.SCREEN, 1) {
            };

    public static final Command refreshCommand =
            new Command("internal", Command.SCREEN, 1) {
            };

    public static final Command roundFinishedCommand =
            new Command("internal", Command.SCREEN, 1) {
            };

    public static final Command settingsChangedCommand =
            new Command("internal", Command.SCREEN, 1) {
            };

    /**
     * SCREEN priorities run from 1 to 10 and set menu order, with lower values ranked higher, so
     * this and continueCommand come first and finishCommand comes last.
     */
    public static final Command brickCommand = new Command("Кирпич", Command.SCREEN, 1) {
    };
    public static final Command continueCommand = new Command("Продолжить", Command.SCREEN, 1) {
    };
    public static final Command chooseTowerCommand = new Command("Выбрать Башню", Command.SCREEN, 3) {
    };
    public static final Command statisticsCommand = new Command("Статистика", Command.SCREEN, 4) {
    };
    public static final Command settingsCommand = new Command("Настройки", Command.SCREEN, 5) {
    };
    public static final Command rulesCommand = new Command("Правила", Command.SCREEN, 7) {
    };
    public static final Command aboutCommand = new Command("Об игре", Command.SCREEN, 8) {
    };
    public static final Command helpCommand = new Command("Справка", Command.SCREEN, 9) {
    };
    public static final Command finishCommand = new Command("Завершить", Command.SCREEN, 10) {
    };

    /**
     * The OK, CANCEL, BACK and EXIT types let the device place these commands on its own keys.
     * backCommand's priority of 99 ranks it lowest within its type.
     */
    public static final Command playCommand = new Command("Играть", Command.OK, 1) {
    };
    public static final Command acceptCommand = new Command("Принимаю", Command.OK, 1) {
    };
    public static final Command noCommand = new Command("Нет", Command.CANCEL, 1) {
    };
    public static final Command backCommand = new Command("Назад", Command.BACK, 99) {
    };
    public static final Command exitCommand = new Command("Выход", Command.EXIT, 10) {
    };
    public static final Command okCommand = new Command("OK", Command.OK, 1) {
    };
    public static final Command cancelCommand = new Command("Отмена", Command.CANCEL, 2) {
    };
}
