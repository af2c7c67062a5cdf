package net.alsanix;

import d.g.e.j;
import d.g.e.p_2;
import d.g.e.z;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Objects;

import net.h;

import q.b0;
import q.k0;

/**
 * Reads the whole body as a single JSON value and always closes the body, whether parsing succeeds
 * or throws.
 */
public final class GsonResponseBodyConverter<T> implements h<k0, T> {
    public final j gson;
    public final z<T> adapter;

    public GsonResponseBodyConverter(j gson, z<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(k0 value) throws IOException {
        j gson = this.gson;

        // Reuses the body's cached reader, or creates one in the content type's charset (UTF-8 by default).
        Reader reader = value.f;
        if (reader == null) {
            r.h source = value.j();
            b0 contentType = value.f();
            Charset charset;
            // Used when there is no content type or the content type names no charset.
            if (contentType == null || (charset = contentType.a(p.b0.a.a)) == null) {
                charset = p.b0.a.a;
            }
            reader = new k0.a(source, charset);
            // Stored on the body so later reads share this reader instead of wrapping the source
            // again.
            value.f = reader;
        }

        Objects.requireNonNull(gson);
        d.g.e.e0.a jsonReader = new d.g.e.e0.a(reader);
        jsonReader.g = gson.k;

        T result;
        try {
            result = adapter.a(jsonReader);
            // Trailing content after the value fails the call instead of being ignored.
            if (jsonReader.k0() != d.g.e.e0.b.END_DOCUMENT) {
                throw new p_2(
                        "JSON document was not fully consumed.");
            }
        }

        finally {

                // Runs even when the adapter throws, so the body is released on failure too.
                value.close();

        }

        return result;
    }
}
