package unnamed;

/**
 * A fragment's part in a transaction: its state and whether the transaction adds it (else pops it).
 */
public final class FragmentRecord {
    public final Object state;
    public final boolean isAdding;

    public FragmentRecord(Object state, boolean isAdding) {
        this.state = state;
        this.isAdding = isAdding;
    }
}
