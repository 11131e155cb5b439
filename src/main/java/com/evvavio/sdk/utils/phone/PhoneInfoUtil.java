/*
 * Gathers device and app details for the SDK: app name and version, phone model, IMEI, Wi-Fi MAC,
 * network address or location data from a remote lookup, and a stable device id cached in a static
 * field and in SharedPreferences. Several methods read key=value lines from files in the app's
 * assets. The static methods take a Context or fall back to YHSDK's context. Failures are mostly
 * logged and turned into empty strings rather than thrown. getNetIp falls back to getNetIp2 when
 * its own lookup throws.
 */
package com.evvavio.sdk.utils.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInfoUtil {
    /**
     * Preference key and file name used to store the generated device id, so getUDID returns the
     * same value across restarts.
     */
    protected static final String PREFS_DEVICE_ID = "gank_device_id";
    protected static final String PREFS_FILE = "gank_device_id.xml";
    /**
     * Process-wide cache for getUDID. Once it is set, preferences are never read again.
     */
    protected static String uuid;

    /**
     * Returns everything after the first '=', ignoring offset. "k=a=b" gives "a=b"; a line with no
     * '=' gives back the whole line, because indexOf returns -1.
     */
    private static String valueAfterEquals(String src, int offset) {
        return src.substring(src.indexOf("=") + 1, src.length());
    }

    /**
     * Returns the text before the first '='. A line without '=' makes substring(0, -1) throw,
     * which is why callers check contains("=") first.
     */
    private static String keyBeforeEquals(String src, int offset) {
        return src.substring(0, src.indexOf("="));
    }

    public static String getAppName(Context context) {
        if (context != null) {
            try {
                PackageManager packages = context.getPackageManager();
                int labelRid = packages.getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
                // A labelRes of 0 means the label is not a string resource. The method then
                // returns "" instead of reading a non-resource label.
                if (labelRid != 0) {
                    return context.getResources().getString(labelRid);
                }
                return "";
            } catch (Exception e) {
                YHLogger.getInstance().e("NameNotFoundException error：" + e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * Reads an asset through YHSDK's context and keeps only the value of the last line that does
     * not start with ';'. contains("") is true for every string, so each such line overwrites num.
     * For lines "a=1" then "b=2" the result is "2". On an error the value reached so far is
     * returned.
     */
    public static String getFromAssets(String fileName) {
        String num = "";
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(YHSDK.getInstance().getContext().getResources().getAssets().open(fileName)))) {
            while (true) {
                String line = bufReader.readLine();
                if (line == null) {
                    return num;
                }
                YHLogger.getInstance().setTesting(4086, 1, "==>:" + line);
                if (!line.startsWith(";") && line.contains("")) {
                    YHLogger.getInstance().setTesting(4086, 1, "==>:" + line);
                    num = valueAfterEquals(line, 0);
                }
            }
        } catch (Exception e) {
            YHLogger.getInstance().e("" + e.getMessage());
        }
        return num;
    }

    /**
     * Returns "" for a null context or a missing TelephonyManager. Any exception, such as a
     * missing phone-state permission, gives the literal "NULL". getDeviceId's own result, which
     * may be null, is returned unchanged.
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
                YHLogger.getInstance().e("==getIMEI " + imei);
                return imei;
            }
            return "";
        } catch (Exception e) {
            imei = "NULL";
            return imei;
        }
    }

    /**
     * Returns "" when the context is null or when the Wi-Fi lookup or getMacAddress throws.
     */
    public static String getMAC(Context context) {
        String mac = "";
        if (context != null) {
            try {
                WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                YHLogger.getInstance().i("==getMAC" + info.getMacAddress());
                mac = info.getMacAddress().toString();
            } catch (Exception e) {
                YHLogger.getInstance().e("==getMAC " + e.getMessage());
            }
        }
        return mac;
    }

    /**
     * On HTTP 200 the body is cut from the first '{' to the first '}' inclusive, so a body like
     * x{"a":1}y yields {"a":1}, and nested objects are cut at their first closing brace. That text
     * is parsed, and one field is returned through optString. A non-200 status returns "". Any
     * exception, including a body without braces, falls through to getNetIp2.
     */
    public static String getNetIp() {
        String net = "";
        try {
            URL infoUrl = new URL("");
            URLConnection connection = infoUrl.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder strber = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    strber.append(line + "\n");
                }
                inStream.close();
                net = strber.substring(strber.indexOf("{"), strber.indexOf("}") + 1);
                if (net != null) {
                    try {
                        return new JSONObject(net).optString("");
                    } catch (JSONException e) {
                        YHLogger.getInstance().e("JSONException error：" + e.getMessage());
                        return null;
                    }
                }
                return null;
            } else {
                net = "";
            }
            return net.trim();
        } catch (Exception e2) {
            YHLogger.getInstance().e("getNetIp Exception error：" + e2.getMessage());
            return getNetIp2().trim();
        }
    }

    /**
     * Sends an uncached GET with a desktop browser user agent and parses the whole body as one
     * JSON object. Only a "code" of "0" is accepted. The "data" fields, including country, area,
     * region and city, are then joined into one string with part of it in parentheses. A missing
     * key throws JSONException and the method returns "". A non-200 status or a code other than
     * "0" also returns "".
     */
    public static String getNetIp2() {
        String countryName = "";
        try {
            URL infoUrl = new URL("");
            URLConnection connection = infoUrl.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setUseCaches(false);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("user-agent",
                    "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36");
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                StringBuilder strber = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    strber.append(line + "\n");
                }
                inStream.close();
                httpConnection.disconnect();
                JSONObject object = new JSONObject(strber.toString());
                if (object.getString("code").equals("0")) {
                    JSONObject data = object.getJSONObject("data");
                    StringBuilder append = new StringBuilder(String.valueOf(data.getString(""))).append("(")
                            .append(data.getString("country"));
                    append = append.append(data.getString("area"));
                    append = append.append("").append(data.getString("region"));
                    append = append.append(data.getString("city")).append(data.getString(""));
                    countryName = append.append(")").toString();
                    YHLogger.getInstance().d("" + countryName);
                } else {
                    YHLogger.getInstance().e("getNetIp2  interface is error");
                }
            } else {
                YHLogger.getInstance().e("");
            }
            return countryName;
        } catch (Exception e) {
            countryName = "";
            YHLogger.getInstance().e("getNetIp2 Exception error：" + e.getMessage());
            return countryName;
        }
    }

    public static String getPhoneGameVersion(Context context) {
        String gs = "";
        if (context != null) {
            try {
                gs = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                YHLogger.getInstance().i("==getPhoneGameVersion:" + gs);
            } catch (Exception e) {
                YHLogger.getInstance().e("==getPhoneGameVersion " + e.getMessage());
                gs = "";
            }
        }
        return gs;
    }

    /**
     * Build.MODEL is a static field; the catch only turns an unexpected error into "".
     */
    public static String getPhoneModel() {
        String model = "";
        try {
            model = Build.MODEL;
            YHLogger.getInstance().i("==getPhoneModel:" + model);
            return model;
        } catch (Exception e) {
            YHLogger.getInstance().e("==getPhoneModel " + e.getMessage());
            model = "";
            return model;
        }
    }

    /**
     * The id is chosen in this order: a value already in preferences, then a name-based UUID from
     * ANDROID_ID, then one from the telephony device id, then a random UUID. A new id is saved
     * with commit, which writes synchronously, so later runs reuse it even if ANDROID_ID changes.
     * A null context returns the literal "uuid". Any failure returns "" and leaves the cache
     * unset.
     */
    public static String getUDID(Context context) {
        if (context != null) {
            try {
                if (uuid == null) {
                    // The null check is repeated inside the lock so two callers locking the same
                    // context do not both build an id. The lock object is the passed context, so
                    // callers with different Context objects do not block each other.
                    synchronized (context) {
                        if (uuid == null) {
                            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                            String id = prefs.getString(PREFS_DEVICE_ID, null);
                            if (id != null) {
                                uuid = id;
                            } else {
                                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                try {
                                    if (androidId != null && !"".equals(androidId)) {
                                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf-8")).toString();
                                    } else {
                                        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                        if (deviceId != null) {
                                            uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf-8")).toString();
                                        } else {
                                            uuid = UUID.randomUUID().toString();
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    // Wrapped as unchecked; the outer catch then turns it into ""
                                    // rather than letting it escape.
                                    throw new RuntimeException(e);
                                }
                                prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
                            }
                        }
                    }
                }
                YHLogger.getInstance().setTesting(4086, 1, "==UDID:" + uuid);
                return uuid;
            } catch (Exception e2) {
                YHLogger.getInstance().e("==getUDID " + e2.getMessage());
                return "";
            }
        }
        return "uuid";
    }

    public static String getVersionName(Context context) {
        try {
            if (context != null) {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            return "";
        } catch (Exception e) {
            YHLogger.getInstance().e("==getVersionName " + e.getMessage());
            return "";
        }
    }

    /**
     * Parses key=value lines from an asset, skipping lines that start with '#' and lines without
     * '='. Each line is split at its first '='; a repeated key keeps its last value. If reading
     * fails, the entries parsed so far are returned.
     */
    public Map getFromAsset(Context mContext, String fileName) {
        Map dataMaps = new HashMap();
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(mContext.getResources().getAssets().open(fileName)))) {
            while (true) {
                String line = bufReader.readLine();
                if (line == null) {
                    return dataMaps;
                }
                YHLogger.getInstance().setTesting(4086, 2, "==>:" + line);
                if (!line.startsWith("#") && line.contains("=")) {
                    YHLogger.getInstance().setTesting(4086, 2, "==>:" + line);
                    dataMaps.put(keyBeforeEquals(line, 0), valueAfterEquals(line, 0));
                }
            }
        } catch (Exception e) {
            YHLogger.getInstance().setTesting(4086, 4, "ERROR:" + e.getMessage());
            return dataMaps;
        }
    }

    /**
     * Same parsing as the Context overload, but opens the asset through YHSDK's context, so that
     * context must already be set.
     */
    public Map getFromAsset(String fileName) {
        Map dataMaps = new HashMap();
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(YHSDK.getInstance().getContext().getResources().getAssets().open(fileName)))) {
            while (true) {
                String line = bufReader.readLine();
                if (line == null) {
                    return dataMaps;
                }
                YHLogger.getInstance().setTesting(4086, 2, "==>:" + line);
                if (!line.startsWith("#") && line.contains("=")) {
                    YHLogger.getInstance().setTesting(4086, 2, "==>:" + line);
                    dataMaps.put(keyBeforeEquals(line, 0), valueAfterEquals(line, 0));
                }
            }
        } catch (Exception e) {
            YHLogger.getInstance().setTesting(4086, 4, "ERROR:" + e.getMessage());
            return dataMaps;
        }
    }


    /**
     * Only delegates to the single-argument getFromAsset.
     */
    public Map onloadByFile(String assetsPath) {
        return getFromAsset(assetsPath);
    }
}
