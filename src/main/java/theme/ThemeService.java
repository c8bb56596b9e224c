/*
 * Declares a Binder interface with one call, fetching the current font name, plus the client-side
 * plumbing that turns an IBinder into it.
 */
package theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ThemeService extends IInterface {
    public abstract String getCurrentFont() throws RemoteException;

    abstract class Stub extends Binder implements ThemeService {
        public static ThemeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder living in this process hands back its own implementation directly;
            // otherwise calls are marshalled through a Proxy.
            IInterface iin = obj.queryLocalInterface("zui.themes.IThemeService");
            if (iin != null && (iin instanceof ThemeService)) {
                return (ThemeService) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements ThemeService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getCurrentFont() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token lets the receiving side check the interface descriptor;
                    // transaction code 4 is the code sent for this call.
                    _data.writeInterfaceToken("zui.themes.IThemeService");
                    this.remote.transact(4, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // string is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
