/*
 * Checks the JSON payload builders in PluginUtils by parsing their string output back into
 * JSONObject and comparing keys through has. session() builds one fully filled SessionData, with
 * its DeviceInfo and ApplicationVersion, which is reused by the session, logs and event payloads;
 * hasSession checks the nested session object inside each of them. Each builder's null checks are
 * asserted by the exact NullPointerException message, and because the fields are nulled one at a
 * time without being restored, each message also shows which check runs first.
 */
package support;

import static org.junit.Assert.*;

import common.SdkSettings;
import common.ZipLibraryResult;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import reporting.*;
import versioning.ApplicationVersion;

@RunWith(RobolectricTestRunner.class)
public class PayloadsTest {
    /**
     * The text each builder must produce for the millisecond Date used in session() and in the log
     * entries.
     */
    private static final String TS = "2023-11-14T22:13:20.123Z";

    private static SessionData session() {
        DeviceInfo d = new DeviceInfo();
        d.udid = "u1"; d.name = "Pixel"; d.deviceType = "phone"; d.osName = "android"; d.osVersion = "14";
        d.version = "1.2"; d.build = "12"; d.language = "en"; d.sdkType = "flutter"; d.timezone = "UTC";
        d.sdkVersion = "3.0"; d.totalStorageSize = 100; d.totalStorageAvailable = 40; d.firebaseTestLab = true;
        ApplicationVersion v = new ApplicationVersion();
        v.application = new ApplicationInfo2("k1"); v.versionName = "1.2"; v.versionCode = "12";
        SessionData s = new SessionData();
        s.time = new Date(1700000000123L); s.sdkType = "flutter"; s.timezone = "UTC"; s.language = "en";
        s.osVersion = "14"; s.os = "android"; s.orientation = "portrait"; s.sessionIdentifier = "sid";
        s.applicationVersion = v; s.device = d; s.batteryLevel = 0.5; s.ramFree = 1; s.ramTotal = 3;
        s.ramUsed = 2; s.sessionId = "s1";
        return s;
    }

    private static void has(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            // Compares through String.valueOf, so 0.5 matches "0.5", and a missing key reads as
            // "null".
            assertEquals((String) kv[i], String.valueOf(kv[i + 1]), String.valueOf(o.opt((String) kv[i])));
        }
    }

    /**
     * Fails if nothing is thrown, and otherwise requires that exact message.
     */
    private static void npe(String message, Runnable r) {
        try {
            r.run();
            fail(message);
        } catch (NullPointerException e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static void hasSession(JSONObject o) throws Exception {
        // Field names map to snake case, for example sessionIdentifier to session_uid; sessionId
        // is not part of this payload.
        has(o, "battery_level", 0.5, "ram_free", 1, "time", TS, "os", "android", "os_version", "14",
                "language", "en", "timezone", "UTC", "ram_total", 3, "ram_used", 2, "orientation", "portrait",
                "sdk_type", "flutter", "session_uid", "sid");
        has(o.getJSONObject("device"), "udid", "u1", "name", "Pixel", "device_type", "phone");
        JSONObject v = o.getJSONObject("app_version");
        has(v, "version", "1.2", "build", "12");
        has(v.getJSONObject("app"), "key", "k1");
    }

    @Test
    public void keyValue() throws Exception {
        ZipLibraryResult z = new ZipLibraryResult();
        z.key = "k";
        z.value = 7;
        has(new JSONObject(PluginUtils.buildKeyValueJson("app", "dev", z)),
                "app_key", "app", "device_id", "dev", "key", "k", "value", 7);
        // A null deviceId is reported before the key is checked.
        npe("deviceId == null", () -> PluginUtils.buildKeyValueJson("app", null, z));
        z.key = null;
        npe("key == null", () -> PluginUtils.buildKeyValueJson("app", "dev", z));
        // checkNotNull uses the given text as the whole message.
        npe("x", () -> PluginUtils.checkNotNull(null, "x"));
    }

    @Test
    public void sessionPayload() throws Exception {
        SessionData s = session();
        JSONObject o = new JSONObject(PluginUtils.buildSessionJson(s, true));
        hasSession(o);
        // Twelve scalar keys plus device, app_version and will_resend make 15.
        assertEquals(15, o.length());
        assertTrue(o.getBoolean("will_resend"));
        // will_resend is present only when the flag is true.
        assertFalse(new JSONObject(PluginUtils.buildSessionJson(s, false)).has("will_resend"));
        s.applicationVersion.versionCode = null;
        npe("applicationVersion.getVersionCode() == null", () -> PluginUtils.buildSessionJson(s, true));
        s.device.deviceType = null;
        // The device type check runs before the version code check, which is still broken at this
        // point.
        npe("device.getDeviceType() == null", () -> PluginUtils.buildSessionJson(s, true));
        s.sessionIdentifier = null;
        npe("session.getSessionIdentifier() == null", () -> PluginUtils.buildSessionJson(s, true));
        s.device = null;
        // A null device is reported ahead of the null session identifier.
        npe("session.getDevice() == null", () -> PluginUtils.buildSessionJson(s, true));
    }

    @Test
    public void logs() throws Exception {
        List<LogEntry> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            LogEntry e = new LogEntry();
            e.line = i; e.level = 4; e.at = "at" + i; e.time = new Date(1700000000123L); e.tag = "tg" + i;
            e.method = "m" + i; e.file = "f" + i; e.text = "t" + i; e.threadName = "main"; e.thread = 9;
            list.add(e);
        }
        JSONObject o = new JSONObject(PluginUtils.buildLogsJson(session(), list));
        assertEquals("s1", o.getString("session_id"));
        JSONArray a = o.getJSONArray("logs");
        assertEquals(2, a.length());
        for (int i = 0; i < 2; i++) {
            JSONObject e = a.getJSONObject(i);
            // Log entries use short keys: l line, ll level, x time, tg tag, m method, f file, t
            // text, thn thread name, th thread.
            has(e, "l", i, "ll", 4, "at", "at" + i, "x", TS, "tg", "tg" + i, "m", "m" + i, "f", "f" + i,
                    "t", "t" + i, "thn", "main", "th", 9);
            hasSession(e.getJSONObject("session"));
        }
        // A null list is rejected by message, not turned into an empty array.
        npe("logs == null", () -> PluginUtils.buildLogsJson(session(), null));
    }

    @Test
    public void event() throws Exception {
        EventData e = new EventData();
        e.application = new ApplicationInfo2("k1");
        e.sessionId = "s1";
        e.uid = new UUID(1, 2);
        e.title = "ti";
        e.text = "te";
        e.type = "ty";
        e.raw = "r";
        JSONObject o = new JSONObject(PluginUtils.buildEventJson(e, session()));
        // The uid is written as its UUID.toString text.
        has(o, "uid", e.uid, "title", "ti", "text", "te", "session_id", "s1", "type", "ty", "raw", "r");
        has(o.getJSONObject("app"), "key", "k1");
        hasSession(o.getJSONObject("session"));
        e.type = null;
        e.raw = null;
        o = new JSONObject(PluginUtils.buildEventJson(e, session()));
        assertFalse(o.has("type") || o.has("raw"));
        // uid, title, text, session_id, app and session remain, six keys, because a null type or
        // raw is left out.
        assertEquals(6, o.length());
        e.sessionId = null;
        npe("sessionId == null", () -> PluginUtils.buildEventJson(e, session()));
        e.application = null;
        // The application check runs before the sessionId check.
        npe("Application == null", () -> PluginUtils.buildEventJson(e, session()));
    }

    @Test
    public void sdkSettings() {
        String v = "\"latest_sdk_version\":{\"android\":7,\"ios\":9}";
        SdkSettings s = PluginUtils.parseSdkSettings("{\"logger_enabled\":true,\"crashes_enabled\":false," + v + "}");
        assertTrue(s.loggerEnabled);
        assertFalse(s.crashesEnabled);
        assertEquals(7, s.latestSdkVersion.android);
        assertEquals(9, s.latestSdkVersion.ios);
        assertNull(s.error);
        s = PluginUtils.parseSdkSettings("{\"logger_enabled\":false,\"crashes_enabled\":true," + v
                + ",\"error\":{\"message\":\"bad\",\"code\":403}}");
        assertFalse(s.loggerEnabled);
        assertTrue(s.crashesEnabled);
        assertEquals("bad", s.error.message);
        assertEquals(403, s.error.code);
        // Without logger_enabled the whole result is null, not a default value.
        assertNull(PluginUtils.parseSdkSettings("{\"crashes_enabled\":true," + v + "}"));
    }

    @Test
    public void deviceMetadata() {
        DeviceInfo d = session().device;
        HashMap<String, Object> m = new HashMap<>();
        m.put("$android_id", "a");
        m.put("$package_id", "p");
        m.put("x", 1);
        JSONObject o = PluginUtils.buildDeviceMetadataJson(d, m);
        // Keys starting with "$" are copied to the top level, and every other entry goes into
        // key_values as JSON text.
        has(o, "udid", "u1", "name", "Pixel", "os", "android", "os_version", "14", "version", "1.2",
                "build", "12", "language", "en", "sdk_type", "flutter", "timezone", "UTC", "device_type", "phone",
                "sdk_version", "3.0", "total_storage_size", 100, "total_storage_available", 40,
                "firebase_test_lab", true, "$android_id", "a", "$package_id", "p", "key_values", "{\"x\":1}");
        // Fourteen device fields, two "$" keys and key_values make 17.
        assertEquals(17, o.length());
        m.clear();
        m.put("$android_id", "b");
        o = PluginUtils.buildDeviceMetadataJson(d, m);
        has(o, "$android_id", "b");
        // With no other entries, key_values is left out, and so is the absent $package_id.
        assertFalse(o.has("key_values") || o.has("$package_id"));
        assertFalse(PluginUtils.buildDeviceMetadataJson(d, new HashMap()).has("key_values"));
        d.sdkVersion = null;
        // Nulling sdkVersion, with m still holding only $android_id, trips the sdk_version check.
        npe("sdk_version == null", () -> PluginUtils.buildDeviceMetadataJson(d, m));
    }
}
