package net.alsanix;

import d.g.e.j;
import d.g.e.z;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import net.a0;
import net.h;

import q.i0;
import q.k0;

/**
 * Builds converters for both directions from one shared Gson instance, so request and response
 * bodies follow the same settings.
 */
public final class GsonConverterFactory extends h.a {

    public final j gson;

    public GsonConverterFactory(j gson) {
        this.gson = gson;
    }

    @Override
    public h<k0, ?> b(Type type,
                      Annotation[] annotations, a0 retrofit) {
        // Looks up the adapter for the exact requested type on each call. The annotations and the
        // retrofit argument are not consulted.
        z adapter = gson.c(new d.g.e.d0.a<>(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public h<?, i0> a(Type type,
                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, a0 retrofit) {

        z adapter = gson.c(new d.g.e.d0.a<>(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
