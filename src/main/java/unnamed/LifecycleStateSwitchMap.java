/*
 * Maps each LifecycleState ordinal to a switch case number, 1 to 4 for RESUMED, STARTED, CREATED
 * and INITIALIZED. Any other state, or a constant that fails to resolve, stays 0.
 */
package unnamed;

/** فهارس الحالات لعبارات switch على {@link LifecycleState}. */
public abstract class LifecycleStateSwitchMap {
    public static final int[] CASE_INDEX =
            new int[LifecycleState.values().length];

    static {
        try {
            CASE_INDEX[LifecycleState.RESUMED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_INDEX[LifecycleState.STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_INDEX[LifecycleState.CREATED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_INDEX[LifecycleState.INITIALIZED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
