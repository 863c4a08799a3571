/*
 * Carries nine nullable fields fixed at construction: two ids, a name, an enabled flag, createdAt
 * and updatedAt, a count, a score and a note.
 */
package unnamed;

/** Codec table 2, tag 143. */
public final class ScoredRecord {
    public final Long id;
    public final Long parentId;
    public final String name;
    public final Boolean enabled;
    public final Long createdAt;
    public final Long updatedAt;
    public final Long count;
    public final Double score;
    public final String note;

    /**
     * The arguments follow the declaration order. Most of them are Long, so mixing up two of them
     * still compiles.
     */
    public ScoredRecord(Long id, Long parentId, String name, Boolean enabled, Long createdAt, Long updatedAt, Long count, Double score, String note) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.enabled = enabled;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.count = count;
        this.score = score;
        this.note = note;
    }
}
