package unnamed;

/**
 * The current call as the app's call code keeps it in {@link CallAlerts#callHandle}. The call
 * code is not part of this project, and nothing here reads its members.
 */
public final class CallHandle {
}
