/*
 * Presents the values of a backing store as a Collection, choosing behaviour by kind: 0 for a
 * ValueStore, 1 for a DelegatingMap, and 2 for an AbstractMap. Reads such as size and iterator go
 * straight to the store, so the view always reflects it and clear empties it. For the map kind,
 * remove, removeAll and retainAll first try the AbstractCollection versions, which work through
 * the iterator, and fall back to changing the map by key when the iterator does not support
 * removal.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Values view over one of several backing stores; kind selects the backing store.
public final class ViewCollection extends AbstractCollection {

    /**
     * Decides the cast applied to source in every method; values other than 0 and 1 are treated as
     * an AbstractMap in clear, iterator and size.
     */
    public final int kind;
    public final Object source;

    /**
     * Map constructor, which fixes kind 2.
     */
    public ViewCollection(AbstractMap source) {
        this.kind = 2;
        this.source = source;
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0:
                ((ValueStore) source).clearAll();
                break;
            case 1:
                ((DelegatingMap) source).clear();
                break;
            default:
                ((AbstractMap) source).clear();
                break;
        }
    }

    @Override
    public boolean contains(Object o) {
        // Kind 1 has no direct lookup and falls back to scanning the iterator.
        return switch (kind) {
            case 0 -> ((ValueStore) source).containsValue(o);
            case 2 -> ((AbstractMap) source).containsValue(o);
            default -> super.contains(o);
        };
    }

    @Override
    public boolean isEmpty() {
        // Only kind 2 asks the map; the others derive emptiness from size().
        return switch (kind) {
            case 2 -> ((AbstractMap) source).isEmpty();
            default -> super.isEmpty();
        };
    }

    @Override
    public final Iterator iterator() {
        return switch (kind) {
            case 0 -> {
                ValueStore valueStore = (ValueStore) source;
                yield new ValueStoreIterator(valueStore);
            }
            case 1 -> {
                DelegatingMap delegatingMap = (DelegatingMap) source;
                Map delegate = delegatingMap.getDelegate();
                // When the DelegatingMap exposes a delegate map, that map's values iterator is
                // used directly; otherwise a DelegatingMapIterator walks the store itself.
                yield delegate != null ? delegate.values().iterator() : new DelegatingMapIterator(delegatingMap, 2);
            }
            default -> {
                Iterator iterator = ((AbstractMap) source).entrySet().iterator();
                yield new EntryValueIterator(iterator);
            }
        };
    }

    @Override
    public boolean remove(Object obj) {
        return switch (kind) {
            case 2 -> {
                AbstractMap abstractMap = (AbstractMap) source;
                try {
                    // AbstractCollection.remove works through the iterator and throws
                    // UnsupportedOperationException when the iterator cannot remove; the fallback
                    // then removes, by key, the first entry whose value matches.
                    yield super.remove(obj);
                } catch (UnsupportedOperationException e) {
                    // Fall back to removing the first entry whose value matches
                    Iterator it = abstractMap.entrySet().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            if (MediaUtils.equalsNullable(obj, entry.getValue())) {
                                abstractMap.remove(entry.getKey());
                                yield true;
                            }
                        } else {
                            yield false;
                        }
                    }
                }
            }
            default -> super.remove(obj);
        };
    }

    @Override
    public boolean removeAll(Collection collection) {
        return switch (kind) {
            case 2 -> {
                AbstractMap abstractMap = (AbstractMap) source;
                try {
                    Objects.requireNonNull(collection);
                    yield super.removeAll(collection);
                } catch (UnsupportedOperationException e) {
                    // Keys whose values are in the collection are gathered first and removed
                    // afterwards, so the map is not changed while its entry set is being iterated;
                    // every entry holding such a value goes.
                    HashSet keysToRemove = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) abstractMap.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            keysToRemove.add(entry.getKey());
                        }
                    }
                    yield abstractMap.keySet().removeAll(keysToRemove);
                }
            }
            default -> super.removeAll(collection);
        };
    }

    @Override
    public boolean retainAll(Collection collection) {
        return switch (kind) {
            case 2 -> {
                AbstractMap abstractMap = (AbstractMap) source;
                try {
                    Objects.requireNonNull(collection);
                    yield super.retainAll(collection);
                } catch (UnsupportedOperationException e) {
                    // Keeps only keys whose value appears in the collection, e.g. {a=1, b=2}
                    // retaining [1] leaves {a=1}.
                    HashSet keysToKeep = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) abstractMap.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            keysToKeep.add(entry.getKey());
                        }
                    }
                    yield abstractMap.keySet().retainAll(keysToKeep);
                }
            }
            default -> super.retainAll(collection);
        };
    }

    @Override
    public final int size() {
        return switch (kind) {
            // Kind 0 reads the store's count field directly.
            case 0 -> ((ValueStore) source).count;
            case 1 -> ((DelegatingMap) source).size();
            default -> ((AbstractMap) source).size();
        };
    }

    /**
     * General constructor for kinds 0 and 1; source must be the type that kind casts to.
     */
    public ViewCollection(int kind, Serializable source) {
        this.kind = kind;
        this.source = source;
    }
}
