package unnamed;

/** A request with its id and, once answered, its response (null before). */
public final class SessionRequest {
    public final int id;
    public final Response response;

    public SessionRequest(int id, Response response) {
        this.id = id;
        this.response = response;
    }

    public int getId() {
        return id;
    }

    public Response getResponse() {
        return response;
    }
}
