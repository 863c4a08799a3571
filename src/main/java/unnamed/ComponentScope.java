package unnamed;

/** The scope that a component's objects are made in and handed to. */
public interface ComponentScope {
}
