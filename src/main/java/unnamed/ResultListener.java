package unnamed;

/** Told whether a job was taken by its worker. */
public interface ResultListener {
    void onSuccess(Object result);

    void onFailure(Exception error);
}
