/*
 * Holds eight nullable values in final fields, set once by the constructor in parameter order: id,
 * name, description and note are strings, enabled is a Boolean, and createdAt, updatedAt and count
 * are Longs.
 */
package unnamed;

/** Codec table 2, tag 140. */
public final class DetailedRecord {
    public final String id;
    public final String name;
    public final String description;
    public final Boolean enabled;
    public final Long createdAt;
    public final Long updatedAt;
    public final Long count;
    public final String note;

    public DetailedRecord(String id, String name, String description, Boolean enabled, Long createdAt, Long updatedAt, Long count, String note) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.enabled = enabled;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.count = count;
        this.note = note;
    }
}
