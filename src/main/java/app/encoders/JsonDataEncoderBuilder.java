/*
 * Collects per-type encoders as an EncoderConfig, keeping object encoders and value encoders in
 * two maps. Each put into one map also removes the class from the other, so a class has at most
 * one encoder across the two maps. The constructor preinstalls value encoders for String, Boolean
 * and Date. Dates are written as UTC timestamp strings by the shared DateEncoder.
 */
package app.encoders;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonDataEncoderBuilder implements EncoderConfig {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    /**
     * Starts as the encoder that throws an EncodingException naming the unsupported type.
     */
    public ObjectEncoder<Object> fallbackEncoder = UnsupportedTypeEncoder.instance;
    public boolean ignoreNullValues = false;
    public static final DateEncoder dateEncoder = new DateEncoder(null);

    public JsonDataEncoderBuilder() {
        Map map = this.valueEncoders;
        map.put(String.class, StringEncoder.instance);
        this.objectEncoders.remove(String.class);
        map.put(Boolean.class, BooleanEncoder.instance);
        this.objectEncoders.remove(Boolean.class);
        map.put(Date.class, dateEncoder);
        this.objectEncoders.remove(Date.class);
    }

    @Override
    public final EncoderConfig registerEncoder(Class cls, ObjectEncoder objectEncoder) {
        this.objectEncoders.put(cls, objectEncoder);
        // Dropping any value encoder for the class lets a later object encoder replace an earlier
        // value encoder; returning this lets registrations chain.
        this.valueEncoders.remove(cls);
        return this;
    }

    public static final class DateEncoder implements ValueEncoder {
        public static final DateFormat dateFormat;

        static {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat = simpleDateFormat;
            // The pattern writes a literal Z, so formatting in UTC is what makes that suffix match
            // the printed time.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public DateEncoder(SettingsRecord settingsRecord) {
        }

        @Override
        public final void encode(Object obj, Object obj2) throws IOException {
            ((ValueEncoderContext) obj2).add(dateFormat.format((Date) obj));
        }
    }
}
