/*
 * Holds nine nullable values, set once by the constructor in parameter order. Unlike
 * DetailedRecord, id is a Long and a Long parentId is added; name, description and note are
 * strings, enabled is a Boolean, and createdAt, updatedAt and count are Longs.
 */
package unnamed;

/** Codec table 2, tag 141. */
public final class ExtendedRecord {
    public final Long id;
    public final Long parentId;
    public final String name;
    public final String description;
    public final Boolean enabled;
    public final Long createdAt;
    public final Long updatedAt;
    public final Long count;
    public final String note;

    public ExtendedRecord(Long id, Long parentId, String name, String description, Boolean enabled, Long createdAt, Long updatedAt, Long count, String note) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.description = description;
        this.enabled = enabled;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.count = count;
        this.note = note;
    }
}
