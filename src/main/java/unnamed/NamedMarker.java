package unnamed;

/** A unique marker object known by its name; kind tells which role it plays. */
public final class NamedMarker {
    public final String name;
    public final int kind;

    public NamedMarker(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}
