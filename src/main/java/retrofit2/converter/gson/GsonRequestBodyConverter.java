/*
 * Serializes a value to JSON through a Gson type adapter into an in-memory Okio buffer, then
 * returns the bytes as a UTF-8 JSON request body.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The declared charset matches the UTF-8 encoding the writer uses.
     */
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Applies the Gson instance's writer settings to the new JSON writer.
        com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JSON writer also closes the stream writer, which flushes its buffered
        // characters into the buffer. Reading the bytes before this step could return an
        // incomplete document.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
