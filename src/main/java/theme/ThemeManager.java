/*
 * Provides a process-wide singleton that reaches a system theme service over Binder and asks it
 * for the current system font. The service proxy is looked up by name through a reflective wrapper
 * around the hidden ServiceManager and cached in a static field, so the constructor and later
 * calls reuse one connection; getSystemFont relies on that field having been filled first.
 */
package theme;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import zui.util.ReflectedClassWrapper;

public class ThemeManager {
    private static final String TAG = "b";
    private static Handler mHandler;
    private static ThemeManager sInstance;
    private static ThemeService sService;

    // Reflective access to the hidden android.os.ServiceManager.
    private static class ServiceManagerWrapper extends ReflectedClassWrapper {
        private static ServiceManagerWrapper sInstance = new ServiceManagerWrapper();

        public ServiceManagerWrapper() {
            super("android.os.ServiceManager");
        }

        public static IBinder getService(String name) {
            return sInstance.invokeStaticMethod("getService", new Class[]{String.class}, IBinder.class, name);
        }

        @Override
        public void setRealObject(Object realObject) {
            sInstance.mRealObject = realObject;
        }
    }

    private ThemeManager(Context context) {
        Log.d(TAG, "ThemeManager constructor");
        sService = getService();
        // A missing service is only logged, and loudly only when the device declares the theme
        // feature; the instance is still built.
        if (context.getPackageManager().hasSystemFeature("com.syteza.theme") && sService == null) {
            Log.wtf(TAG, "Unable to get ThemeManagerService. The service either crashed, was not started, or the interface has been called to early in SystemServer init");
        }
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static ThemeManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ThemeManager.class) {
                // The second check under the class lock skips construction when another thread got
                // there first.
                if (sInstance == null) {
                    sInstance = new ThemeManager(context);
                }
            }
        }
        return sInstance;
    }

    public static ThemeService getService() {
        Log.d(TAG, "getService:sService=" + sService);
        // A cached proxy is returned without a new lookup; a null binder leaves the cache empty so
        // the next call retries.
        if (sService != null) {
            return sService;
        }
        new ServiceManagerWrapper();
        IBinder b = ServiceManagerWrapper.getService("zuithemes");
        Log.d(TAG, "getService:b=" + b);
        if (b != null) {
            sService = ThemeService.Stub.asInterface(b);
            return sService;
        }
        return null;
    }

    public String getSystemFont() {
        try {
            return sService.getCurrentFont();
        } catch (RemoteException e) {
            Log.w(TAG, "Unable to get system font", e);
            return null;
        } catch (NullPointerException e2) {
            Log.w(TAG, "sService is null");
            return null;
        }
    }
}
