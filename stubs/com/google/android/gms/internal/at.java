// Stand-in for the ad service's remote listener interface (the real SDK is not rebuilt here).
package com.google.android.gms.internal;

import android.os.RemoteException;

public interface at {
   void a() throws RemoteException;

   void a(int errorCode) throws RemoteException;

   void b() throws RemoteException;

   void c() throws RemoteException;

   void d() throws RemoteException;

   void e() throws RemoteException;
}
