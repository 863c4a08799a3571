package unnamed;

/** The caller's listener handed in with an event to schedule, told its outcome by TaskRunnable 5. */
public interface CompletionListener {
    /** Null when the event was scheduled, else the error that stopped it. */
    void onSchedule(Exception error);
}
