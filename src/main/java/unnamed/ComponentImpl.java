package unnamed;

/** A component bound to its scope and its context. */
public final class ComponentImpl {
    public final ComponentScope scope;
    public final ContextHolder context;

    public ComponentImpl(ComponentScope scope, ContextHolder context) {
        this.scope = scope;
        this.context = context;
    }
}
