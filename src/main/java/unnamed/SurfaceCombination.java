package unnamed;

/**
 * How a camera's surface combinations are checked; DEFAULT uses only the guaranteed tables.
 */
public class SurfaceCombination {
    public static final SurfaceCombination DEFAULT = new SurfaceCombination();
}
