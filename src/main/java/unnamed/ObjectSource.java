package unnamed;

/** Gives an object on request. */
public interface ObjectSource {
    Object get();
}
