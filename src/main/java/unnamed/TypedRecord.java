/*
 * Holder with final fields, set once in the constructor, that pairs a Type and a StringPair with
 * an untyped list.
 */
package unnamed;

import java.util.List;

/** Default codec table, tag 138. */
public final class TypedRecord {
    public final Type type;
    public final StringPair pair;
    public final List items;

    public TypedRecord(Type type, StringPair pair, List items) {
        this.type = type;
        this.pair = pair;
        this.items = items;
    }
}
