package com.braritor.http;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter on fastjson: answers are read into the declared type (e.g.
 * {@code HttpResponse<List<Passenger>>}, nested generics included) and {@code @Body} beans are
 * written as JSON with their bean property names (or their {@code @JSONField} names).
 * <p>
 * Empty data rule: when an {@link HttpResponse} answer has no (or a null) {@code data}, it is
 * given the empty value of its declared type: "" for String, 0 for Integer/Long/Double/Float,
 * false for Boolean, an empty list for a List/Collection, and for a bean class a new instance
 * made with its no-argument constructor (so callers waiting for onNext, e.g. the payment
 * callback's {@link HttpResult}, get it). Types without such a value stay null.
 */
public class JsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseConverter(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // fastjson writes UTF-8 bytes, which matches the charset in MEDIA_TYPE.
                return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
            }
        };
    }

    private static final class ResponseConverter implements Converter<ResponseBody, Object> {
        private final Type type;

        ResponseConverter(Type type) {
            this.type = type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object convert(ResponseBody value) throws IOException {
            try {
                Object result = JSON.parseObject(value.string(), type);
                // Only a parameterized type says what the data should be, so a raw HttpResponse
                // keeps null data.
                if (result instanceof HttpResponse && ((HttpResponse) result).getData() == null
                        && type instanceof ParameterizedType) {
                    // HttpResponse has one type parameter, so index 0 is the data type, for
                    // example List<Passenger>.
                    Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
                    ((HttpResponse<Object>) result).setData(emptyValue(dataType));
                }
                return result;
            } finally {
                // Closed even when parsing throws, so the body's resources are always released.
                value.close();
            }
        }
    }

    static Object emptyValue(Type type) {
        // For a parameterized type only the raw class decides, so List<Passenger> is matched as
        // List.
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (raw == String.class) {
            return "";
        } else if (raw == Integer.class) {
            return 0;
        } else if (raw == Long.class) {
            return 0L;
        } else if (raw == Double.class) {
            return 0d;
        } else if (raw == Float.class) {
            return 0f;
        } else if (raw == Boolean.class) {
            return Boolean.FALSE;
        } else if (raw instanceof Class && ((Class<?>) raw).isAssignableFrom(ArrayList.class)
                && Collection.class.isAssignableFrom((Class<?>) raw)) {
            // Reached for collection types an ArrayList can stand in for: List, Collection,
            // ArrayList, AbstractList. The Set and Map interfaces end as null.
            return new ArrayList<>();
        } else if (raw instanceof Class && raw != Object.class) {
            Class<?> cls = (Class<?>) raw;
            // Only concrete classes can be created. Enums and Number subclasses such as BigDecimal
            // stay null.
            if (!cls.isInterface() && !Modifier.isAbstract(cls.getModifiers()) && !cls.isArray()
                    && !cls.isPrimitive() && !cls.isEnum() && !Number.class.isAssignableFrom(cls)) {
                try {
                    // Needs a public no-argument constructor; a missing or throwing one gives
                    // null.
                    return cls.getConstructor().newInstance();
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
