/*
 * Builds an instance of a class by reflection. It prefers a one-argument constructor that accepts
 * the scope, and otherwise uses the no-argument one.
 */
package unnamed;

import java.lang.reflect.Constructor;

public final class ProviderFactory {

    /** A new instance of type, made with its constructor that takes the scope, or its no-arg one. */
    public static Object create(Class type, ComponentScope scope) {
        try {
            for (Constructor constructor : type.getDeclaredConstructors()) {
                Class[] parameters = constructor.getParameterTypes();
                // isInstance accepts a parameter of the scope's class or any supertype. A null
                // scope matches none, so the no-argument constructor is used.
                if (parameters.length == 1 && parameters[0].isInstance(scope)) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(scope);
                }
            }
            Constructor constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
