/*
 * Declares the number service's five calls. Stub turns a raw IBinder into a usable NumberService:
 * a binder from the same process is used as it is, and any other binder is wrapped in a Proxy.
 * Each Proxy call writes the interface token and its arguments into a pooled Parcel, sends it with
 * a fixed transaction code, rethrows any exception the service wrote back, and then reads the
 * result. Both Parcels are recycled on every path.
 */
package numberservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.model.CallRecord;
import app.model.ScanReport;

/**
 * Client side of the number-identification service's binder interface (package com.ted.number).
 */
public interface NumberService extends IInterface {
    public abstract ScanReport queryNumberInfo(CallRecord record, NumberCallback callback) throws RemoteException;

    public abstract String queryCityName(String number) throws RemoteException;

    public abstract String queryCarrierCode(String number) throws RemoteException;

    public abstract void deleteMark(String number) throws RemoteException;

    public abstract void markNumber(String number, String name, int type, int count) throws RemoteException;

    abstract class Stub extends Binder implements NumberService {
        /**
         * Written first in every request, so the service side must expect exactly this token.
         */
        private static final String DESCRIPTOR = "numberservice.NumberService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static NumberService asInterface(IBinder obj) {
            // A null binder, such as before a service connects, gives a null service rather than a
            // Proxy.
            if (obj == null) {
                return null;
            }
            // A binder in the same process returns its local implementation directly.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof NumberService)) {
                return (NumberService) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements NumberService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public ScanReport queryNumberInfo(CallRecord record, NumberCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A presence flag of 1 or 0 goes first so that a null record can be sent. The
                    // service must read the flag before the record.
                    if (record != null) {
                        _data.writeInt(1);
                        record.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(callback);
                    // Flags of 0 make this a two-way call: the calling thread blocks until the
                    // service replies.
                    this.remote.transact(FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                    // The reply mirrors the request: an int flag, then a ScanReport only when that
                    // flag is non-zero.
                    return _reply.readInt() != 0 ? ScanReport.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String queryCityName(String number) throws RemoteException {
                // Codes run from FIRST_CALL_TRANSACTION plus 0 to plus 4, in this order:
                // queryNumberInfo, queryCityName, queryCarrierCode, deleteMark, markNumber. The
                // service must use the same numbers.
                return callForString(FIRST_CALL_TRANSACTION + 1, number);
            }

            @Override
            public String queryCarrierCode(String number) throws RemoteException {
                return callForString(FIRST_CALL_TRANSACTION + 2, number);
            }

            private String callForString(int code, String number) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(number);
                    this.remote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteMark(String number) throws RemoteException {
                // Reuses the one-string request; the string it reads back is ignored.
                callForString(FIRST_CALL_TRANSACTION + 3, number);
            }

            @Override
            public void markNumber(String number, String name, int type, int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Arguments go out as number, name, type, count, and the service must read
                    // them in that order.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(number);
                    _data.writeString(name);
                    _data.writeInt(type);
                    _data.writeInt(count);
                    this.remote.transact(FIRST_CALL_TRANSACTION + 4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
