package app.bravalix.services.my.adorable.life.custome;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers shared by the screens and services. */
public class Constants {
    private static final Pattern CODE = Pattern.compile("\\b(\\d{4})\\b");

    public static void shuffleList(List<?> list) {
        Collections.shuffle(list);
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** A ten-digit mobile number. */
    public static boolean isValidMobile(String phone) {
        return phone != null && phone.matches("\\d{10}");
    }

    public static boolean isValidMail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The four-digit code out of an OTP message, or "" when it has none. */
    public static String parseCode(String message) {
        Matcher m = CODE.matcher(message == null ? "" : message);
        return m.find() ? m.group(1) : "";
    }

    /** Keeps the map in the app's preferences under the key. */
    public static void savemapInLocal(Map<String, String> map, String key, Context context) {
        context.getSharedPreferences("KSN_Pref", 0).edit().putString(key, new Gson().toJson(map)).commit();
    }

    /** The map kept under the key, or null when none is. */
    public static Map<String, String> getMapList(String key, Context context) {
        String json = context.getSharedPreferences("KSN_Pref", 0).getString(key, null);
        return json == null ? null : new Gson().<Map<String, String>>fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }
}
