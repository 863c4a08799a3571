package unnamed;

import java.io.File;
import java.util.Comparator;

/** Kind 0 orders crash notes newest first (by modification time, then by name). */
public final class TaggedComparator implements Comparator<File> {
    public final int kind;

    public TaggedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        int byTime = Long.compare(b.lastModified(), a.lastModified());
        return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
    }
}
