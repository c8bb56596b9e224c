/*
 * Static helpers for reading framework resources, system properties and theme attributes. The
 * WithDefault methods look a name up among the framework's own resources and return the default
 * when the name is null or unknown; the short forms fill in -1 or null as the default. System
 * properties are read reflectively through getSystemProperty, which the device-type, mode and
 * version checks build on, and each check reads its property again on every call.
 */
package zui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.res.AttrRes;

public class SystemUtils {

    public static boolean getSystemBooleanWithDefault(String name, boolean defValue) {
        if (name != null) {
            Resources resources = Resources.getSystem();

            // getIdentifier returns 0 for an unknown name, and that case is the one that falls
            // back to the default; the other lookups below follow the same rule.
            int id = resources.getIdentifier(name, "bool", "android");

            if (id != 0) {
                return resources.getBoolean(id);
            }
        }

        return defValue;
    }

    public static int getSystemDimensionWithDefault(String name, int defValue) {
        if (name != null) {
            Resources resources = Resources.getSystem();

            int id = resources.getIdentifier(name, "dimen", "android");

            if (id != 0) {
                return resources.getDimensionPixelSize(id);
            }
        }

        return defValue;
    }

    /**
     * Returns 0 for a null or unknown name, matching getIdentifier's not-found value.
     */
    public static int getSystemId(String name) {
        if (name == null) {
            return 0;
        }

        Resources resources = Resources.getSystem();

        return resources.getIdentifier(name, "id", "android");
    }

    public static int getSystemIntegerWithDefault(String name, int defValue) {
        if (name != null) {
            Resources resources = Resources.getSystem();

            int id = resources.getIdentifier(name, "integer", "android");

            if (id != 0) {
                return resources.getInteger(id);
            }
        }

        return defValue;
    }

    public static String getSystemStringWithDefault(String name, String defValue) {
        if (name != null) {
            Resources resources = Resources.getSystem();

            int id = resources.getIdentifier(name, "string", "android");

            if (id != 0) {
                return resources.getString(id);
            }
        }

        return defValue;
    }

    public static float getResourceFloat(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows references to the final value; any non-float resource, such as
        // an integer or a dimension, gives 0f with no conversion.
        context.getResources().getValue(id, typedValue, true);

        if (typedValue.type == TypedValue.TYPE_FLOAT) {
            return typedValue.getFloat();
        }

        return 0f;
    }

    public static String getSystemProperty(String key) {
        String value = null;

        ClassLoader classLoader = SystemUtils.class.getClassLoader();

        try {
            // SystemProperties is loaded by name and its static get is called reflectively; any
            // reflection failure is printed and the method returns null.
            Class<?> spClazz = classLoader.loadClass("android.os.SystemProperties");

            Method getMethod = spClazz.getMethod("get", new Class[]{String.class});
            getMethod.setAccessible(true);

            value = (String) getMethod.invoke(spClazz, new String(key));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        } catch (NoSuchMethodException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();

        }

        return value;
    }

    /**
     * True on a device that is not a pad and whose ro.zui.product.gamephone property is "1" or
     * "true".
     */
    static public boolean isGamePhone() {
        if (isPadDevice()) {
            return false;
        }

        String value = SystemUtils.getSystemProperty("ro.zui.product.gamephone");

        return "1".equals(value) || "true".equals(value);
    }

    static public boolean isPcMode() {
        String value = SystemUtils.getSystemProperty("persist.sys.zui.pcmode");
        // A substring test: any value containing the character 1, such as 10, counts as PC mode.
        if (value != null && value.contains("1")) {
            return true;
        }
        return false;
    }

    static public boolean isPadDevice() {
        // Either property alone marks a pad: the first when it contains PAD or equals DISPLAY, the
        // second when it contains lowercase pad. Example: a first value of TABLET_PAD gives true.
        String value1 = SystemUtils.getSystemProperty("ro.config.zui.devicetype");
        String value2 = SystemUtils.getSystemProperty("ro.config.lgsi.device.type");

        boolean isPad = false;

        if (value1 != null && (value1.contains("PAD") || "DISPLAY".equals(value1))) {
            isPad = true;
        }

        if (value2 != null && value2.contains("pad")) {
            isPad = true;
        }

        return isPad;
    }

    static public boolean resolveThemeFlag(Context context) {
        // True only when the theme resolves the attribute and its data is exactly 1; an unresolved
        // attribute or any other value gives false.
        Boolean themeFlag = false;

        TypedValue flag = new TypedValue();
        if (context.getTheme().resolveAttribute(AttrRes.themeFlag, flag, true)) {
            if (flag.data == 1) {
                themeFlag = true;
            }
        }

        return themeFlag;
    }

    /**
     * Returns -1 when the integer resource does not exist.
     */
    public static int getSystemInteger(String name) {
        return getSystemIntegerWithDefault(name, -1);
    }

    public static String getSystemString(String name) {
        return getSystemStringWithDefault(name, null);
    }

    // Navigation bar interaction mode 2 is gesture navigation
    public static boolean isNavBarNotGesture() {
        // A missing resource reads as -1, which counts as not gesture.
        return getSystemInteger("config_navBarInteractionMode") != 2;
    }

    public static boolean isVersionBelow15(String value){
        // Example: 14.5 gives true and 15 gives false. A null or non-numeric value throws instead
        // of returning false, unlike isVersionAtLeast.
        return Double.parseDouble("15") > Double.parseDouble(value);
    }

    /**
     * Compares the ROM version property (for example "11.5") with the given version as numbers,
     * like isVersionBelow15. An absent or non-numeric property gives false.
     */
    public static boolean isVersionAtLeast(String version) {
        try {
            return Double.parseDouble(getSystemProperty("ro.zui.version")) >= Double.parseDouble(version);
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    /**
     * True when the system asks for every dialog to be centred (property value "1"); an absent
     * property gives false.
     */
    public static boolean isDialogCenterForced() {
        return "1".equals(getSystemProperty("persist.sys.zui.dialog_center"));
    }
}
