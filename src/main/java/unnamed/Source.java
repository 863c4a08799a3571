package unnamed;

/**
 * Where a chart's values come from.
 */
public interface Source {
}
