package unnamed;

/**
 * A chart's state, with its controller.
 */
public final class ChartState {
    public final Controller controller;

    public ChartState(Controller controller) {
        this.controller = controller;
    }
}
