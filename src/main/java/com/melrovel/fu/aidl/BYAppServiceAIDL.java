/*
 * Lets another process call dispatchEvent(int, String, long) over Binder. asInterface gives
 * callers either the local Stub or a Proxy. The Proxy writes the interface token and the three
 * arguments into a parcel and transacts. Stub.onTransact checks the token, reads the arguments
 * back and calls the concrete dispatchEvent. The Proxy's write order and onTransact's read order
 * must stay identical, because the parcel carries no field names.
 */
package com.melrovel.fu.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BYAppServiceAIDL extends IInterface {
    void dispatchEvent(int eventCode, String eventData, long time) throws RemoteException;

    abstract class Stub extends Binder implements BYAppServiceAIDL {
        private static final String DESCRIPTOR = "com.melrovel.fu.aidl.BYAppServiceAIDL";
        static final int TRANSACTION_dispatchEvent = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the service's own process the Stub itself is returned; otherwise a Proxy that writes
         * the call into a parcel for onTransact.
         */
        public static BYAppServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof BYAppServiceAIDL) {
                return (BYAppServiceAIDL) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_dispatchEvent:
                    // Rejects any parcel whose leading interface token differs from the one the
                    // Proxy writes first.
                    data.enforceInterface(DESCRIPTOR);
                    int eventCode = data.readInt();
                    String eventData = data.readString();
                    long time = data.readLong();
                    this.dispatchEvent(eventCode, eventData, time);
                    // Written only after dispatchEvent returns normally, so the Proxy's
                    // readException sees success; an exception thrown by dispatchEvent skips this
                    // line.
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements BYAppServiceAIDL {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void dispatchEvent(int eventCode, String eventData, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventCode);
                    data.writeString(eventData);
                    data.writeLong(time);
                    // Flags 0 makes this a two-way call that blocks until the other side has
                    // filled reply.
                    remote.transact(TRANSACTION_dispatchEvent, data, reply, 0);
                    // Rethrows on the calling side an exception that the reply reports.
                    reply.readException();
                } finally {
                    // Both parcels come from the shared pool and go back to it here, whether
                    // transact succeeds or throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
