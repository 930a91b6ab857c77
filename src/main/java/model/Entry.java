package model;

import okhttp3.Response;

/** One HTTP response as ProxyTask reads it: its headers and its body. */
public final class Entry {
    public final Response response;
    public final EntryInfo info;

    public Entry(Response response) {
        this.response = response;
        this.info = new EntryInfo(response);
    }

    public static String getValue(Entry entry, String header) {
        return entry.response.header(header);
    }
}
