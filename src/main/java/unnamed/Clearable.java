package unnamed;

/** Something whose contents can be dropped at once. */
public interface Clearable {
    void clearAll();
}
