package unnamed;

/**
 * A score record together with the puzzle name, used for building screen data.
 */
public final class NamedRecord extends ScoreRecord {
    /**
     * Name of game
     */
    public String name;

    /**
     * Constructor without arguments
     */
    public NamedRecord() {
        super();
    }

    /**
     * ScoreRecord constructor
     * @param base record to copy
     */
    public NamedRecord(ScoreRecord base) {
        super(base);
    }

    /**
     * The name is stored as given and may be null.
     */
    public NamedRecord(ScoreRecord base, String name) {
        this(base);
        this.name = name;
    }

    public final void copyFrom(NamedRecord inst) {
        // Base fields are copied first, then the name, so the whole record matches inst.
        super.copyFrom(inst);
        this.name = inst.name;
    }

    /**
     * Flushes record to empty state
     */
    public final void reset() {
        // The name is cleared as well, since the base reset leaves it untouched.
        this.name = null;
        super.reset();
    }
}
