package unnamed;

/** A unit of work handed to a holder's worker. */
public interface Job extends Runnable {
}
