/*
 * Builds one process-wide Gson that writes HTML characters unescaped and reads int, long and
 * double values leniently: an empty string or the text "null" from the server becomes 0 instead of
 * a parse error. getGson creates it lazily under double-checked locking and returns the same
 * instance after that. Each numeric adapter first tests for the empty or "null" text, then parses
 * the value, and rethrows a number format failure as Gson's JsonSyntaxException.
 */
package com.melrovel.base.net.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonProvider {

    /**
     * volatile makes the instance built inside the lock visible to threads that read it on the
     * unlocked first check.
     */
    private static volatile Gson gson;

    private GsonProvider() {

    }

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                // The check is repeated inside the lock so that two threads racing past the first
                // check still build only one instance.
                if (gson == null) {
                    gson = new GsonBuilder()
                            .disableHtmlEscaping()
                            .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                            .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                            .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                            .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                            .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                            .registerTypeAdapter(long.class, new LongDefault0Adapter())
                            .create();
                }
            }
        }
        return gson;
    }

    private static class IntegerDefault0Adapter
            implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

        @Override
        public JsonElement serialize(Integer integer, Type type,
                                     JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(integer);
        }

        @Override
        public Integer deserialize(JsonElement jsonElement, Type type,
                                   JsonDeserializationContext jsonDeserializationContext)
                throws JsonParseException {
            try {
                // getAsString throws for arrays and objects; that exception is swallowed so the
                // element still reaches getAsInt below. Example: "" gives 0, "42" gives 42, "abc"
                // gives a JsonSyntaxException.
                if ("".equals(jsonElement.getAsString()) ||
                        "null".equals(jsonElement.getAsString())) {
                    //定义为int类型,如果后台返回""或者null,则返回0
                    return 0;
                }
            } catch (Exception e) {

            }

            try {
                return jsonElement.getAsInt();
            } catch (NumberFormatException e) {
                // Wrapping the exception makes a bad number surface from fromJson as Gson's own
                // JsonSyntaxException.
                throw new JsonSyntaxException(e);
            }
        }
    }

    private static class DoubleDefault0Adapter
            implements JsonSerializer<Double>, JsonDeserializer<Double> {


        @Override
        public JsonElement serialize(Double aDouble, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(aDouble);
        }

        @Override
        public Double deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            try {
                // Same rule as the Integer adapter: "" or "null" reads as 0.0, and anything else
                // must parse as a double.
                if ("".equals(jsonElement.getAsString()) || "null".equals(jsonElement.getAsString())) {
                    //定义为double类型,如果后台返回""或者null,则返回0.00
                    return 0.00;
                }
            } catch (Exception e) {

            }

            try {
                return jsonElement.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    private static class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

        @Override
        public JsonElement serialize(Long aLong, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(aLong);
        }

        @Override
        public Long deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            try {
                // Same empty or "null" rule, yielding 0L.
                if ("".equals(jsonElement.getAsString()) || "null".equals(jsonElement.getAsString())) {
                    return 0L;
                }
            } catch (Exception e) {

            }

            try {
                return jsonElement.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }
}
