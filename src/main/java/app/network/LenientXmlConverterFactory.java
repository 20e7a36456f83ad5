/*
 * Converts Retrofit request and response bodies with SimpleXML in non-strict mode. Each converter
 * is wrapped so that a runtime failure during conversion is logged and yields null instead of an
 * exception. Only plain class types are handled; other types are declined so that Retrofit can try
 * its next converter factory. IOExceptions from the delegate still propagate.
 */
package app.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import logging.Logger;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class LenientXmlConverterFactory extends Converter.Factory {
    private static final String TAG = Logger.makeTag(LenientXmlConverterFactory.class);
    /**
     * One non-strict SimpleXML factory shared by every instance.
     */
    private static final SimpleXmlConverterFactory xmlConverter = SimpleXmlConverterFactory.createNonStrict();

    class LoggingResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Converter<ResponseBody, T> delegate;

        public LoggingResponseConverter(Converter<ResponseBody, T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // Only RuntimeException is caught, so a body that fails to parse reaches callers
                // as a null result that they must check for.
                return delegate.convert(value);
            } catch (RuntimeException e) {
                // Conversion failures are logged and handed to the caller as null.
                Logger.warn(TAG, "SimpleXML could not parse response, returning null to application code", e);
                return null;
            }
        }
    }

    class LoggingRequestConverter<T> implements Converter<T,RequestBody> {
        private final Converter<T,RequestBody> delegate;

        public LoggingRequestConverter(Converter<T,RequestBody> delegate) {
            this.delegate = delegate;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            try {
                // A request object that cannot be serialized yields a null body instead of an
                // exception.
                return delegate.convert(value);
            } catch (RuntimeException e) {
                // Conversion failures are logged and handed to the caller as null.
                Logger.warn(TAG, "SimpleXML could not parse response, returning null to application code", e);
                return null;
            }
        }
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Returning null tells Retrofit that this factory does not handle the type, for example a
        // parameterized List<Ad>.
        if (!(type instanceof Class)) {
            return null;
        }
        return new LoggingResponseConverter<>(xmlConverter.responseBodyConverter(type, annotations, retrofit));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                           Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class)) {
            return null;
        }
        return new LoggingRequestConverter<>(xmlConverter.requestBodyConverter(type, parameterAnnotations, methodAnnotations,
                retrofit));
    }
}
