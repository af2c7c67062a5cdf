package net.alsanix;

import d.g.e.j;
import d.g.e.z;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import net.h;

import q.b0;
import q.g0;
import q.i0;

import r.e;
import r.f;

public final class GsonRequestBodyConverter<T> implements h<T, i0> {
    /**
     * Bodies are always labelled as JSON in UTF-8, matching the charset the writer encodes with.
     */
    public static final b0 MEDIA_TYPE = b0.b("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final j gson;
    public final z<T> adapter;

    public GsonRequestBodyConverter(j gson, z<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public i0 a(T value) throws IOException {
        e buffer = new e();
        Writer writer = new OutputStreamWriter(new f(buffer), UTF_8);
        // Applies the Gson instance's writer settings to the new JSON writer.
        if (gson.i) {
            // This fixed prefix line goes into the buffer before the JSON writer exists, so it
            // always precedes the document.
            writer.write(")]}'\n");
        }
        d.g.e.e0.c jsonWriter = new d.g.e.e0.c(writer);
        if (gson.j) {
            jsonWriter.j = "  ";
            jsonWriter.k = ": ";
        }
        jsonWriter.n = gson.h_3;
        adapter.b(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer. Reading the buffer before this
        // would miss characters still held by the writer.
        jsonWriter.close();
        return new g0(buffer.U(), MEDIA_TYPE);
    }
}
