package unnamed;

import java.util.NoSuchElementException;

public final class ThrowHelpers {

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
