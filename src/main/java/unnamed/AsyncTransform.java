package unnamed;

/** Turns a value into a result that completes later. */
public interface AsyncTransform {
    ListenableResult apply(Object input);
}
