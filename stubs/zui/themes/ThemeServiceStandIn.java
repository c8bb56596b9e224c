package zui.themes;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowServiceManager;

import theme.ThemeService;

/**
 * Stand-in (stubs/) for the vendor theme service that the device publishes as "zuithemes": it
 * answers the current font name it was given, in process and through transaction 4.
 */
public class ThemeServiceStandIn extends ThemeService.Stub implements IThemeService {

    public static final String SERVICE_NAME = "zuithemes";

    private static final String DESCRIPTOR = "zui.themes.IThemeService";

    private static final int TRANSACTION_GET_CURRENT_FONT = 4;

    private static final ThemeServiceStandIn sInstance = new ThemeServiceStandIn();

    private String mCurrentFont;

    private ThemeServiceStandIn() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Makes ServiceManager.getService("zuithemes") answer with the service, its font set to the
     * given name.
     */
    public static ThemeServiceStandIn register(String currentFont) {
        sInstance.mCurrentFont = currentFont;
        ShadowServiceManager.addBinderService(SERVICE_NAME, IThemeService.class, sInstance);
        return sInstance;
    }

    @Override
    public String getCurrentFont() {
        return mCurrentFont;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_GET_CURRENT_FONT) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        reply.writeString(getCurrentFont());
        return true;
    }
}
