package unnamed;

/** What a load was for; dataType names the kind of data loaded. */
public final class LoadData {
    public final int dataType;

    public LoadData(int dataType) {
        this.dataType = dataType;
    }
}
