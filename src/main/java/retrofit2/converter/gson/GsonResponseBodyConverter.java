/*
 * Decodes a response body into T with a Gson type adapter. It reads the body as characters through
 * a Gson JSON reader and closes the body whether decoding succeeds or fails.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Objects;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        Gson gson = this.gson;

        // Reuses the body's cached reader, or creates one in the content type's charset (UTF-8 by default).
        Reader reader = value.charStream();

        Objects.requireNonNull(gson);
        com.google.gson.stream.JsonReader jsonReader = gson.newJsonReader(reader);

        T result;
        try {
            result = adapter.read(jsonReader);
            // After one value has been read, any token still left means the body held more than
            // one value. That case is reported as an error instead of being ignored.
            if (jsonReader.peek() != com.google.gson.stream.JsonToken.END_DOCUMENT) {
                throw new JsonIOException(
                        "JSON document was not fully consumed.");
            }
        }

        finally {

                // Runs even when the adapter or the trailing check throws, so the body is released
                // on every path.
                value.close();

        }

        return result;
    }
}
