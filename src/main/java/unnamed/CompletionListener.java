package unnamed;

/** The caller's listener handed in with an event to schedule (TaskRunnable 5 does not call it). */
public interface CompletionListener {
}
