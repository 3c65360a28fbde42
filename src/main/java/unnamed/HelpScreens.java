/*
 * Builds the game's fixed information forms, each a static final anonymous BaseForm subclass whose
 * instance initializer fills it once, when HelpScreens is first loaded. Every fill method first
 * clears the form with deleteAll and then appends StringItems and commands from CommandMenu, so
 * calling it again rebuilds the items instead of stacking them. BaseForm handles commands for all
 * forms except the agreement form, which turns a refusal into the exit command for its listener.
 * Only the statistics form reads live data: three integer records from the game store reached
 * through AppState.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Keeps no state besides the six shared form instances, which callers show directly.
 */
public final class HelpScreens {

    /**
     * The only command is exit, and the text tells the user that a port the app needs for
     * receiving messages is already held by another application.
     */
    public static final BaseForm portBusyScreen = new BaseForm("Сожалеем") {
        {
            // Runs while the anonymous subclass is being built, after BaseForm's constructor has
            // run, so the form is already filled when the static field is assigned.
            populate();
        }

        private void populate() {
            deleteAll();
            append(new StringItem(null, "Для взаимодействия с игровым сервером, приложению необходимо зарегистрировать порт, чтобы принимать сообщения. К сожалению, нужный порт уже занят другим приложением. Попробуйте удалить ненужные программы и установите игру снова."));
            addCommand(CommandMenu.exitCommand);
        }
    };

    public static final BaseForm agreementScreen = new BaseForm("Соглашение") {
        {
            populate();
        }

        private void populate() {
            deleteAll();
            append(new StringItem(null, "Пользователь понимает:\n" +
                    "1. Призы: 1-е места - денежные переводы на телефон (500, 550 и 600 руб.), 2-е места - 450 руб. и 3-е места - 400 руб.\n" +
                    "2. Приложение использует SMS для передачи игровых данных на сайт чемпионата http://champ.game.example.\n" +
                    "3. Приложение отсылает SMS сообщения только с явного разрешения пользователя.\n" +
                    "4. Любые отправляемые приложением SMS сообщения на номер 0000 являются платными (~3 руб. без НДС).\n" +
                    "5. Подробная информация о ценах, операторах и странах находиться на сайте чемпионата http://champ.game.example/price"));
            // Accept gets no special handling here and reaches BaseForm's commandAction unchanged.
            addCommand(CommandMenu.acceptCommand);
            addCommand(CommandMenu.noCommand);
        }

        public final void commandAction(Command command, Displayable displayable) {
            // Only a command coming from this form is remapped. For example, noCommand reaches the
            // listener as exitCommand with this form as the source, while acceptCommand goes on to
            // super.
            if (displayable == this && command == CommandMenu.noCommand) {
                notifyListener(CommandMenu.exitCommand, this);
            } else {
                super.commandAction(command, displayable);
            }
        }
    };

    public static final BaseForm statsScreen = new BaseForm("Статистика") {
        {
            refresh();
        }

        public final void refresh() {
            // Clearing first lets refresh be called again to refresh the numbers without stacking
            // duplicate items.
            deleteAll();
            // The initializer calls refresh during class initialization, so AppState must already
            // return a non-null store when HelpScreens is first used, or the readIntRecord call
            // below fails.
            GameStorage storage = AppState.getGameState();

            // Records 4, 5 and 6 hold the values shown under the towers, IQ and SMS labels, and
            // each is shown as its decimal string.
            int towersCollected = storage.readIntRecord(4);
            StringItem towers = new StringItem("Собрано башен:", String.valueOf(towersCollected));
            // LAYOUT_NEWLINE_BEFORE puts each label and value pair on its own row instead of
            // letting the form place the pairs side by side.
            towers.setLayout(Item.LAYOUT_NEWLINE_BEFORE);
            append(towers);

            int iq = storage.readIntRecord(5);
            StringItem iqItem = new StringItem("IQ:", String.valueOf(iq));
            iqItem.setLayout(Item.LAYOUT_NEWLINE_BEFORE);
            append(iqItem);

            int smsCount = storage.readIntRecord(6);
            StringItem sms = new StringItem("Прислано SMS:", String.valueOf(smsCount));
            sms.setLayout(Item.LAYOUT_NEWLINE_BEFORE);
            append(sms);

            // Back is the only way out of this form.
            addCommand(CommandMenu.backCommand);
        }
    };

    public static final BaseForm aboutScreen = new BaseForm("Об игре") {
        {
            populate();
        }

        public final void populate() {
            deleteAll();
            // The address is the item's label and its text is null, and the HYPERLINK appearance
            // makes it show as a selectable link.
            append(new StringItem("http://game.example", null, Item.HYPERLINK));
            append(new StringItem(null, "\n© 2009-2010 \"Пример Студия\"\n\n"));
            append(new StringItem(null, "Примечание:\n" +
                    "1. Призы: 1-е места - денежные переводы на телефон (500, 550 и 600 руб.), 2-е места - 450 руб. и 3-е места - 400 руб.\n" +
                    "2. Приложение использует SMS для передачи игровых данных на сайт чемпионата http://champ.game.example.\n" +
                    "3. Приложение отсылает SMS сообщения только с явного разрешения пользователя.\n" +
                    "4. Любые отправляемые приложением SMS сообщения на номер 0000 являются платными (~3 руб. без НДС).\n" +
                    "5. Подробная информация о ценах, операторах и странах находиться на сайте чемпионата http://champ.game.example/price"));
            addCommand(CommandMenu.backCommand);
        }
    };

    public static final BaseForm rulesScreen = new BaseForm("Правила чемпионата") {
        {
            populate();
        }

        private void populate() {
            deleteAll();
            // PLAIN appearance keeps the long block as ordinary text, with blank lines separating
            // the rules.
            append(new StringItem(null,
                    "" +
                            "- Полные правила и описания призов находяться на сайте чемпионата: http://champ.game.example\n\n" +
                            "- Призы: 1-е места - денежные переводы на телефон (500, 550 и 600 руб.), 2-е места - 450 руб. и 3-е места - 400 руб." + "\n\n" +
                            "- Чемпионат проходит с 11.06.2010 00:00:00 по 11.07.2010 23:59:59 (Время Московское)" + "\n\n" +
                            "- Абонент может задать в настройках игры свой ник, город и пол. Данная информация будет отображаться на сайте." + "\n\n" +
                            "- Информация о номерах телефонов, участвующих в чемпионате не разглашается." + "\n\n" +
                            "- Игра содержит 100 уникальных расклада, именуемых БАШНЯМИ." + "\n\n" +
                            "- Игроки должны построить БАШНИ и разрешить программе отправить SMS с решением на номер 0000." + "\n\n" +
                            "- Присланный результат изменяет рейтинг абонента во всех номинациях, по которым разыгрывается чемпионат." + "\n\n" +
                            "- Для победы необходимо собрать как можно большее количество БАШЕН." + "\n\n" +
                            "- Абоненты могут строить любую БАШНЮ любое количество раз." + "\n\n",
                    Item.PLAIN));
            addCommand(CommandMenu.backCommand);
        }
    };

    public static final BaseForm howToPlayScreen = new BaseForm("Как играть") {
        {
            populate();
        }

        private void populate() {
            deleteAll();
            // The two-argument constructor leaves the item in the default appearance mode, unlike
            // the rules text, which asks for PLAIN.
            append(new StringItem(null,
                    "" +
                            "- Цель Игры - построить 6 башен за наименьшее число ходов." + "\n\n" +
                            "- Каждая башня должна быть построена из 7 кирпичей одного цвета." + "\n\n" +
                            "- Внизу башни должен быть самый широкий кирпич с цифрой 6." + "\n\n" +
                            "- Любой кирпич можно переложить на кирпич такого же цвета большего размера либо на пустое место." + "\n\n" +
                            "- Игра заканчивается, когда все кирпичи сложены в Башни." + "\n\n" +
                            "- Подсказка: первым делом освободите столбик и используйте его для перекладывания кирпичей." + " \n\n" +
                            "- Полные правила чемпионата смотрите на сайте: http://champ.game.example" + " \n\n" +
                            ""));
        }
    };
}
