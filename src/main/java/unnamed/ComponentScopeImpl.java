package unnamed;

/** The app-wide scope. */
public final class ComponentScopeImpl implements ComponentScope {
}
