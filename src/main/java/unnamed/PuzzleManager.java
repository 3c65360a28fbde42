package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Manages puzzle providers, the score table and its screen,
 * and handles incoming score and rating packets.
 */
public final class PuzzleManager extends ListenerHolder implements MessageHandler {
    /**
     * Key under which this manager registers for incoming messages.
     * <space>"
     */
    public static final String PACKET_SYMBOLS = " \"";

    private PuzzleLoader[] providers = null;

    /**
     * The score table.
     */
    private ScoreTable store = null;

    /**
     * Screen showing the score records.
     */
    public ResultScreen screen = null;

    /**
     * Set when the screen already shows the current table data.
     */
    private boolean screenReady = false;

    /**
     * Constructor. Creates the score table.
     */
    public PuzzleManager() {
        store = new ScoreTable();
    }

    /**
     * Registers as a listener for the text messages in the specified receiver.
     * @param sms message receiver
     */
    public final void register(SmsReceiver sms) {
        sms.registerListener(PACKET_SYMBOLS, this);
    }

    /**
     * Sets the puzzle providers.
     * Fills the score table from them when it is empty.
     * @param data puzzle providers
     */
    public final void setProviders(PuzzleLoader[] data) {
        // Providers may be set once; a second call throws so the table is not refilled from
        // another set.
        if (providers == null) {
            providers = data;

            if (store.isEmpty()) {
                loadProviderData();
            }
        } else {
            throw new RuntimeException("PuzzleMgr: providers initialized twice");
        }
    }

    /**
     * Builds the result screen from the score table, reusing it when nothing changed.
     * @return the screen, or null if none is set
     */
    public final ResultScreen buildScreen() {
        if (screen == null) {
            return null;
        }
        // Reuse applies only while the screen holds the last built data and the table has no
        // changes since markClean.
        if (screenReady && !store.dirty) {
            return screen;
        }

        // Sized for every record; slots past count stay null when records are filtered out.
        final NamedRecord[] named = new NamedRecord[store.size()];
        int count = 0;
        for (int i = 0; i < store.size(); i++) {
            ScoreRecord result = store.getScore(i);
            if (result.stars == 0 && !result.completed) {
                // include records to show
                named[count] = new NamedRecord(result);
                named[count].name = resolveName(result);
                count++;
            }
        }

        screen.setRecords(named);
        screenReady = true;

        // Marked clean only after setRecords, so the next call reuses this screen until the table
        // changes.
        store.markClean();

        return screen;
    }

    /**
     * Helper for {@link #buildScreen}.
     * Finds the puzzle name for a score record.
     * @param r Record with PID and score data.
     * @return puzzle name or null if no provider knows it
     */
    private String resolveName(ScoreRecord r) {
        String ret = null;
        // Provider order decides the name: the first non-null answer wins, and null entries are
        // skipped.
        for (int i = 0; i < providers.length; i++) {
            final PuzzleLoader provider = providers[i];
            if (provider != null) {
                ret = provider.getPuzzleName(r);
                if (ret != null) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Searches the providers for the puzzle of a record.
     * @param r Record identifying the puzzle
     * @return Puzzle or null if not found.
     */
    public final Puzzle lookupEntry(ScoreRecord r) {
        for (int i = 0; i < providers.length; i++) {
            final PuzzleLoader provider = providers[i];
            final Puzzle puzzle;
            if (provider != null && (puzzle = provider.loadPuzzle(r)) != null) {
                return puzzle;
            }
        }

        return null;
    }

    /**
     * @return always 0
     */
    public static int getDefaultValue() {
        return 0;
    }

    /**
     * Gets a game result submitted by user and commits it to the table.
     * Results with zero score are ignored.
     * @param r Result record
     */
    public final void addRecord(ScoreRecord r) {
        if (r.score == 0) {
            return;
        }

        store.mergeScore(r);
    }

    /**
     * Clears listeners and releases the score table.
     */
    public final void release() {
        // Afterwards store is null, so methods reading the table must not run again.
        super.release();
        if (store != null) {
            store.release();
        }

        store = null;
    }

    // provider communications

    /**
     * Fills the empty score table with records from the providers.
     */
    private void loadProviderData() {
        // Records from every non-null provider are appended in provider order; a null result adds
        // nothing.
        if (!store.isEmpty()) {
            return;
        }

        for (int i = 0; i < providers.length; i++) {
            final PuzzleLoader p = providers[i];
            if (p != null) {
                final NamedRecord[] ret;
                if ((ret = p.getPuzzles()) != null) {
                    store.addAll(ret);
                }
            }
        }
    }

    /**
     * Handles an incoming packet.
     * @param p incoming packet
     * @return status text, or null when there is nothing to report
     */
    public final String onMessagePacket(TextPacket p) {
        switch (p.symbol) {
            case ' ':
                // A parsed score of zero or below reports an error, as does a parse failure.
                if (handleScoreUpdate(p) > 0) {
                    return "обновление рекорда";
                }
                return "Score upd error";

            case '"':
                int set;
                if ((set = handleRatingsUpdate(p)) == 0) {
                    return "Ratings upd error";
                }
                // 1 means every value matched the stored ones, so there is nothing to report.
                if (set == 1) {
                    return null;
                }
                return "статистика";

            default:
                return "Unknown packet";
        }
    }

    /**
     * Unpacks a received score and merges it into the table.
     * Rebuilds the screen if it is shown, otherwise marks it outdated.
     * @param p Incoming msg
     * @return Resulting score or -1 if the data is corrupted
     */
    private int handleScoreUpdate(TextPacket p) {
        final String[] split;
        if ((split = SmsUtil.splitString(p.payload)).length != 3) {
            return -1;
        }

        final ScoreRecord r = new ScoreRecord();
        try {
            // The payload must hold exactly three fields: score, time and moves; time and moves
            // must fit in a short.
            r.score = Integer.parseInt(split[0]);
            r.stars = 0;
            r.time = Short.parseShort(split[1]);
            r.moves = Short.parseShort(split[2]);
        } catch (NumberFormatException ex) {
            return -1;
        }

        if (store.mergeScore(r)) {
            final Display disp;
            // Rebuild at once only when the result screen is on display; otherwise the next
            // buildScreen call rebuilds it.
            if ((disp = Display.getDisplay(AppState.getMidlet())).getCurrent() == screen
                    && screen != null) {
                disp.setCurrent(buildScreen());
            } else {
                screenReady = false;
            }
        }

        return r.score;
    }

    /**
     * Unpacks global stats data and updates internal ratings
     * @param p Packet from server
     * @return 0 for parse error, 1 for no change, 2 if changed.
     */
    private int handleRatingsUpdate(TextPacket p) {
        final String[] split;
        if ((split = SmsUtil.splitString(p.payload)).length != 3) {
            return 0;
        }
        int ret = 0;
        try {
            // Fields map to settings 0, 1 and 2. A bad field returns 0, but settings before it
            // keep their new values.
            for (int i = 0; i < 3; i++) {
                final int old = store.getSetting(i);
                final int curr;
                if ((curr = Integer.parseInt(split[i])) != old) {
                    store.setSetting(i, curr);
                    ret = 1;
                }
            }
        } catch (NumberFormatException ex) {
            return 0;
        }

        // The stats screen refreshes whether or not a value changed.
        HelpScreens.statsScreen.refresh();
        if (ret != 0) {
            return 2;
        }
        return 1;
    }

}
