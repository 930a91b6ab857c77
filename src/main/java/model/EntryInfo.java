package model;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Response;

/** The body of a response. */
public final class EntryInfo {
    private final Response response;

    EntryInfo(Response response) {
        this.response = response;
    }

    /** The body as text; read once. */
    public String getName() {
        try {
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
