package unnamed;

/** Receives the call actions of {@link CallAlerts}. */
public interface CallCallback {
    void onCallAction(String action, String value, Object extra);
}
