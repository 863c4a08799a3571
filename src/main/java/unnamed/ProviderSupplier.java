/*
 * Lazily produces an object according to kind, which also decides how target is cast. Kinds 0, 1
 * and 2 treat target as a Class and pass it with scope to ProviderFactory.create. Any other kind
 * treats target as a ProviderHolder and wraps its value in a new ComponentImpl.
 */
package unnamed;

public final class ProviderSupplier implements Supplier {
    public final ComponentScope scope;
    public final int kind;
    public final Object target;

    public ProviderSupplier(Object target, ComponentScopeImpl scope, int kind) {
        this.kind = kind;
        this.target = target;
        this.scope = scope;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ProviderFactory.create((Class) target, scope);
            case 1:
                return ProviderFactory.create((Class) target, scope);
            case 2:
                return ProviderFactory.create((Class) target, scope);
            default:
                // If target's type does not match kind, these casts throw ClassCastException when
                // get is called, not at construction.
                ProviderHolder holder = (ProviderHolder) target;
                return new ComponentImpl(scope, (ContextHolder) holder.value);
        }
    }
}
