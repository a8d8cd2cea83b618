/*
 * Validated key/value store for engine settings. Each key constant annotated with ParamSpec
 * declares its value type, optional lists of allowed int or string values, and whether the key may
 * change at runtime. loadAnnotations reads these by reflection once into a shared static map keyed
 * by the constant's string value. Every setter funnels through setObject, which rejects unknown
 * keys, wrong types and out-of-list values. A null value is stored without checks.
 */
package com.netease.nrtc.engine.api;

import com.netease.nrtc.annotation.ParamSpec;
import com.netease.nrtc.engine.EngineUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class RtcParameters {

    /**
     * Per-instance settings in insertion order. A key may map to null, so use containsKey, not a
     * null result from get, to tell whether the key was set.
     */
    private final LinkedHashMap values = new LinkedHashMap();
    /**
     * Shared by all instances; stays null until an RtcParameters is first constructed.
     */
    private static LinkedHashMap annotations;

    /**
     * Allowed values for the codec mode keys. The ParamSpec lists below repeat these strings as
     * literals rather than referencing the constants, so both places must change together.
     */
    public static final String MEDIA_CODEC_AUTO = "media_codec_auto";
    public static final String MEDIA_CODEC_HARDWARE = "media_codec_hardware";
    public static final String MEDIA_CODEC_SOFTWARE = "media_codec_software";
    /**
     * Allowed values for the three audio effect keys, likewise repeated as literals in their
     * ParamSpec lists.
     */
    public static final String AUDIO_EFFECT_MODE_DISABLE = "audio_effect_mode_disable";
    public static final String AUDIO_EFFECT_MODE_PLATFORM_BUILTIN_PRIORITY = "audio_effect_mode_platform_builtin_priority";
    public static final String AUDIO_EFFECT_MODE_SDK_BUILTIN_PRIORITY = "audio_effect_mode_sdk_builtin_priority";


    /**
     * Only fields carrying ParamSpec become valid keys. setObject looks up the constant's string
     * value, not the field name.
     */
    @ParamSpec(type = Integer.class, intValues = {0, 1, 2, 3})
    public static final String KEY_DEVICE_DEFAULT_ROTATION = "key_device_default_rotation";

    @ParamSpec(type = Integer.class, intValues = {0, 1, 2, 3})
    public static final String KEY_DEVICE_ROTATION_FIXED_OFFSET = "key_device_rotation_fixed_offset";

    /**
     * runtime = true is what makes supportRuntime return true for this key.
     */
    @ParamSpec(type = String.class, stringValues = {"media_codec_auto", "media_codec_hardware", "media_codec_software"}, runtime = true)
    public static final String KEY_VIDEO_ENCODER_MODE = "key_video_encoder_mode";
    @ParamSpec(type = String.class, stringValues = {"media_codec_auto", "media_codec_hardware", "media_codec_software"}, runtime = true)
    public static final String KEY_VIDEO_DECODER_MODE = "key_video_decoder_mode";

    @ParamSpec(type = String.class, stringValues = {"audio_effect_mode_disable", "audio_effect_mode_platform_builtin_priority", "audio_effect_mode_sdk_builtin_priority"})
    public static final String KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR = "key_audio_effect_noise_suppressor";
    @ParamSpec(type = String.class, stringValues = {"audio_effect_mode_disable", "audio_effect_mode_platform_builtin_priority", "audio_effect_mode_sdk_builtin_priority"})
    public static final String KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER = "key_audio_effect_acoustic_echo_canceler";
    @ParamSpec(type = String.class, stringValues = {"audio_effect_mode_disable", "audio_effect_mode_platform_builtin_priority", "audio_effect_mode_sdk_builtin_priority"})
    public static final String KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL = "key_audio_effect_automatic_gain_control";

    @ParamSpec(type = Boolean.class)
    public static final String KEY_SERVER_AUDIO_RECORD = "key_server_audio_record";
    @ParamSpec(type = Boolean.class)
    public static final String KEY_SERVER_VIDEO_RECORD = "key_server_video_record";
    @ParamSpec(type = Boolean.class)
    public static final String KEY_AUDIO_CALL_PROXIMITY = "key_audio_call_proximity";
    @ParamSpec(type = Boolean.class)
    public static final String KEY_SESSION_LIVE_MODE = "key_session_live_mode";
    /**
     * stringValues is empty here, so any String, including an empty one, passes validation.
     */
    @ParamSpec(type = String.class, runtime = true)
    public static final String KEY_SESSION_LIVE_URL = "key_session_live_url";

    /**
     * The allowed values are checked by membership only, so their order here, with 0 last, has no
     * effect.
     */
    @ParamSpec(type = Integer.class, intValues = {1, 2, 3, 4, 5, 0}, runtime = true)
    public static final String KEY_VIDEO_QUALITY = "key_video_quality";
    @ParamSpec(type = Integer.class, intValues = {5, 10, 15, 20, 25})
    public static final String KEY_VIDEO_FRAME_RATE = "key_video_frame_rate";
    /**
     * No intValues list, so any Integer is accepted, including zero and negatives.
     */
    @ParamSpec(type = Integer.class, runtime = true)
    public static final String KEY_VIDEO_MAX_BITRATE = "key_video_max_bitrate";
    @ParamSpec(type = Boolean.class, runtime = true)
    public static final String KEY_VIDEO_CROP_BEFORE_SEND = "key_video_crop_before_send";
    @ParamSpec(type = Boolean.class, runtime = true)
    public static final String KEY_VIDEO_ROTATE_BEFORE_RENDING = "key_video_rotate_before_rending";
    @ParamSpec(type = Boolean.class)
    public static final String KEY_VIDEO_DEFAULT_FRONT_CAMERA = "key_video_default_front_camera";
    @ParamSpec(type = Boolean.class)
    public static final String KEY_AUDIO_MUTE_LOCAL_STREAM = "key_audio_mute_local_stream";
    @ParamSpec(type = Boolean.class)
    public static final String KEY_VIDEO_MUTE_LOCAL_STREAM = "key_video_mute_local_stream";
    /**
     * Only 0 and 1 pass the value check in setObject.
     */
    @ParamSpec(type = Integer.class, intValues = {1, 0}, runtime = true)
    public static final String KEY_SESSION_MULTI_MODE_USER_ROLE = "key_session_multi_mode_user_role";
    @ParamSpec(type = Boolean.class)
    public static final String KEY_SESSION_MULTI_MODE = "key_session_multi_mode";
    @ParamSpec(type = Boolean.class, runtime = true)
    public static final String KEY_VIDEO_FPS_REPORTED = "key_video_fps_reported";
    @ParamSpec(type = Boolean.class, runtime = true)
    public static final String KEY_VIDEO_SUPPORTED_HW_ENCODER = "key_video_supported_hw_encoder";
    @ParamSpec(type = Boolean.class, runtime = true)
    public static final String KEY_VIDEO_SUPPORTED_HW_DECODER = "key_video_supported_hw_decoder";

    // Maps each annotated key constant's value to its ParamSpec, built once.
    private static synchronized void loadAnnotations() {
        // The synchronized method plus this null check make concurrent first constructions build
        // the map exactly once.
        if (annotations == null) {
            annotations = new LinkedHashMap();
            // Annotations are read from each field in the list returned by
            // EngineUtil.getFieldList(RtcParameters.class). Fields without ParamSpec are skipped.
            List fields = EngineUtil.getFieldList(RtcParameters.class);
            Iterator iterator = fields.iterator();

            while (iterator.hasNext()) {
                Field field = (Field) iterator.next();
                EngineUtil.makeAccessible(field);
                EngineUtil.ensureLoaded(ParamSpec.class);
                ParamSpec spec = (ParamSpec) field.getAnnotation(ParamSpec.class);
                if (spec != null) {
                    try {
                        // field.get(null) works only because every annotated field here is static;
                        // an annotated instance field would throw NullPointerException.
                        annotations.put(field.get((Object) null), spec);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Reads the shared map without loading it, so at least one RtcParameters must already have
     * been constructed. A key without a spec returns false.
     */
    public static boolean supportRuntime(String key) {
        ParamSpec spec = (ParamSpec) annotations.get(key);
        return spec != null && spec.runtime();
    }

    /**
     * Each construction ensures the shared spec map exists; after the first, this is just a
     * synchronized null check.
     */
    public RtcParameters() {
        loadAnnotations();
    }

    /**
     * Removes only this instance's values; the shared spec map is untouched.
     */
    public void clear() {
        this.values.clear();
    }

    public final boolean containsKey(String key) {
        return this.values.containsKey(key);
    }

    /**
     * Unboxing throws NullPointerException when the key is absent or was set by setRequestKey, and
     * throws ClassCastException when the stored value is not a Boolean.
     */
    public final boolean getBoolean(String key) {
        return (Boolean) this.values.get(key);
    }

    /**
     * Follows the same unboxing rules as getBoolean: an absent or null value throws
     * NullPointerException.
     */
    public final int getInteger(String key) {
        return (Integer) this.values.get(key);
    }

    /**
     * Returns null both for keys never set and for request-only keys.
     */
    public final Object getObject(String key) {
        return this.values.get(key);
    }

    /**
     * An absent key returns null; a non-String value throws ClassCastException.
     */
    public final String getString(String key) {
        return (String) this.values.get(key);
    }

    /**
     * Returns the map's live key view in insertion order, so removing from it also removes the
     * setting.
     */
    public Set keys() {
        return this.values.keySet();
    }

    public final void setBoolean(String key, Boolean value) {
        this.setObject(key, value);
    }

    public final void setInteger(String key, Integer value) {
        this.setObject(key, value);
    }

    /**
     * Validation order is: name not null, key known, then, for non-null values only, type, int
     * list and string list. Failures throw IllegalArgumentException before anything is stored.
     */
    public final void setObject(String key, Object value) {
        EngineUtil.checkNotNull(key, "name is null");
        ParamSpec spec = (ParamSpec) annotations.get(key);
        if (spec == null) {
            // Keys must match a constant's value exactly; the uppercased form appears only in the
            // error message.
            throw new IllegalArgumentException(key.toUpperCase() + " unsupported");
        } else {
            // A null value skips every check so that setRequestKey can store a placeholder.
            if (value != null) {
                // isInstance needs the exact boxed type: for KEY_VIDEO_FRAME_RATE an Integer 15
                // passes, while a Long 15L fails here.
                if (!spec.type().isInstance(value)) {
                    throw new IllegalArgumentException(key.toUpperCase() + " target type illegal, need " + spec.type().getName() + ".");
                }

                // Applies only to keys with a non-empty intValues list. The message lists the
                // allowed values via Arrays.toString, e.g. [5, 10, 15, 20, 25] for
                // KEY_VIDEO_FRAME_RATE.
                if (spec.intValues().length > 0 && !EngineUtil.toList(spec.intValues()).contains(value)) {
                    throw new IllegalArgumentException(key.toUpperCase() + " target value illegal, please use " + Arrays.toString(spec.intValues()));
                }

                // Strings are compared with equals, so case matters: "media_codec_auto" passes and
                // "MEDIA_CODEC_AUTO" throws.
                if (spec.stringValues().length > 0 && !Arrays.asList(spec.stringValues()).contains(value)) {
                    throw new IllegalArgumentException(key.toUpperCase() + " target value illegal, please use " + Arrays.toString(spec.stringValues()));
                }
            }

            // Putting an existing key replaces its value but keeps the key's original position in
            // insertion order.
            this.values.put(key, value);
        }
    }

    /**
     * Validates the key as known, then stores it with no value.
     */
    public final void setRequestKey(String key) {
        this.setObject(key, (Object) null);
    }

    /**
     * Keys are stored one at a time. An unknown key throws partway through, and the keys before it
     * stay stored.
     */
    public final void setRequestKeys(Set keys) {
        Iterator iterator = keys.iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            this.setObject(key, (Object) null);
        }

    }

    public final void setString(String key, String value) {
        this.setObject(key, value);
    }

    /**
     * Joins pairs as key=value separated by ';', e.g.
     * key_video_frame_rate=15;key_session_live_mode=true. A request-only key prints as key=null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.values.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            builder.append(key);
            builder.append("=");
            builder.append(this.values.get(key));
            builder.append(";");
        }

        // Removes the trailing ';'. This step is skipped when no pairs were appended.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
