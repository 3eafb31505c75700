/*
 * Defines the binder contract for an account service and both ends of it: the method set, a Stub
 * that a service subclasses to answer incoming calls, and a Proxy that a client uses to send calls
 * to another process. A client turns the service's IBinder into this interface with asInterface.
 * Each Proxy method writes the descriptor token and its arguments into a Parcel, calls transact
 * with that method's TRANSACTION code, then reads back either an exception or the result.
 * Stub.onTransact switches on the same code, checks the token, reads the arguments in the same
 * order, calls the implementation and writes the reply. Argument order, types and codes must
 * therefore match exactly between Proxy and onTransact.
 */
package com.obtatec.account.aidl;
/**
 * Every method throws RemoteException, which a cross-process call raises when the binder
 * transaction fails, for example because the remote process has died.
 */
public interface GNAccountInterface extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.obtatec.account.aidl.GNAccountInterface
  {
    /**
     * Identity of this interface. It is written as the token before every call's arguments,
     * checked by enforceInterface on receipt, used to find a same-process implementation, and
     * returned for INTERFACE_TRANSACTION. Both sides must hold the same string or every call is
     * rejected.
     */
    private static final java.lang.String DESCRIPTOR = "com.obtatec.account.aidl.GNAccountInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
      // find it. A caller in the same process then gets the Stub itself instead of a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.obtatec.account.aidl.GNAccountInterface interface,
     * generating a proxy if needed.
     */
    public static com.obtatec.account.aidl.GNAccountInterface asInterface(android.os.IBinder obj)
    {
      // A null binder maps to null rather than to a Proxy that wraps nothing, so callers must
      // check the result.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns the object attached under DESCRIPTOR only when the binder
      // lives in this process; for a remote binder it returns null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // Same-process case: the implementation is returned directly, so calls skip parceling and
      // run on the caller's own thread.
      if (((iin!=null)&&(iin instanceof com.obtatec.account.aidl.GNAccountInterface))) {
        return ((com.obtatec.account.aidl.GNAccountInterface)iin);
      }
      // Remote case: a new Proxy is created on every call to asInterface, and it marshals each
      // method over obj.
      return new com.obtatec.account.aidl.GNAccountInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Runs in the service's process for each incoming call, with code selecting the method.
     * Returning true marks the call as handled. Each case reads arguments in exactly the order the
     * matching Proxy method wrote them, because Parcel reads are positional and carry no names.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // This query carries no interface token, so it is answered without enforceInterface.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getInfo:
        {
          // enforceInterface consumes the token the Proxy wrote first and throws SecurityException
          // if it is not DESCRIPTOR. After it returns, the reads below start at the first
          // argument.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.getInfo(_arg0);
          // writeNoException must come before the result, because the Proxy calls readException
          // first and then reads the value at the next position. If getInfo throws, this method
          // exits before either write.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getTokenInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.getTokenInfo(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getLastLoginedAppIdToken:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.getLastLoginedAppIdToken(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_isAccountLoginByAppid:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.isAccountLoginByAppid(_arg0);
          reply.writeNoException();
          // A boolean travels as an int: 1 for true, 0 for false. The Proxy treats any non-zero
          // value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_callAccountLogin:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          boolean _result = this.callAccountLogin(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_callAccountLoginPt:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          boolean _result = this.callAccountLoginPt(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getBIInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // The Map is raw and is sent with writeMap. Every key and value must be a type
          // Parcel.writeValue supports, otherwise the write throws.
          java.util.Map _result = this.getBIInfo(_arg0);
          reply.writeNoException();
          reply.writeMap(_result);
          return true;
        }
        case TRANSACTION_getLoginInfo:
        {
          data.enforceInterface(descriptor);
          // There are no arguments here, so enforceInterface's read of the token is the only read.
          java.lang.String _result = this.getLoginInfo();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getLoginedTns:
        {
          data.enforceInterface(descriptor);
          java.util.List<java.lang.String> _result = this.getLoginedTns();
          reply.writeNoException();
          // Pairs with createStringArrayList in the Proxy. A null list is sent as null and arrives
          // as null.
          reply.writeStringList(_result);
          return true;
        }
        case TRANSACTION_getProfileInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.getProfileInfo(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_setProfileInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          java.lang.String _arg5;
          _arg5 = data.readString();
          int _arg6;
          // The seventh argument is the only int among fifteen. Reading it as a string would shift
          // every later field, so this position must match the writeInt in the Proxy's
          // setProfileInfo.
          _arg6 = data.readInt();
          java.lang.String _arg7;
          _arg7 = data.readString();
          java.lang.String _arg8;
          _arg8 = data.readString();
          java.lang.String _arg9;
          _arg9 = data.readString();
          java.lang.String _arg10;
          _arg10 = data.readString();
          java.lang.String _arg11;
          _arg11 = data.readString();
          java.lang.String _arg12;
          _arg12 = data.readString();
          java.lang.String _arg13;
          _arg13 = data.readString();
          java.lang.String _arg14;
          _arg14 = data.readString();
          boolean _result = this.setProfileInfo(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12, _arg13, _arg14);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getSinaWeiboAccessToken:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.getSinaWeiboAccessToken(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getBaiduPCSAccessToken:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.getBaiduPCSAccessToken(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        default:
        {
          // Codes not listed above fall through to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side of the contract. Its only state is the remote binder, which never changes after
     * construction, so one instance can serve many calls.
     */
    private static class Proxy implements com.obtatec.account.aidl.GNAccountInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String getInfo(java.lang.String appId) throws android.os.RemoteException
      {
        // Parcels come from a shared pool through obtain and must be returned with recycle. The
        // finally block returns them even when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          // The token must be written first, because the Stub's enforceInterface reads it before
          // any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          // flags 0 makes this a two-way call, so transact blocks until the remote side has filled
          // _reply. The tasks in this code call these methods from doInBackground.
          mRemote.transact(Stub.TRANSACTION_getInfo, _data, _reply, 0);
          // readException rethrows an exception the Stub reported. Otherwise it consumes the
          // no-exception marker, so the next read starts at the result.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          // After recycle neither parcel may be read again. That is why _result is read inside the
          // try, before this block runs.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getTokenInfo(java.lang.String appId, java.lang.String uid) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(uid);
          mRemote.transact(Stub.TRANSACTION_getTokenInfo, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getLastLoginedAppIdToken(java.lang.String appId, java.lang.String gameAppId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(gameAppId);
          mRemote.transact(Stub.TRANSACTION_getLastLoginedAppIdToken, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isAccountLoginByAppid(java.lang.String appId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          mRemote.transact(Stub.TRANSACTION_isAccountLoginByAppid, _data, _reply, 0);
          _reply.readException();
          // Any non-zero int counts as true; the Stub writes only 1 or 0.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean callAccountLogin(java.lang.String appId, java.lang.String u, java.lang.String pk) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          // The write order appId, u, pk must match _arg0, _arg1, _arg2 in onTransact; swapping
          // two Strings would compile and silently misroute values.
          _data.writeString(u);
          _data.writeString(pk);
          mRemote.transact(Stub.TRANSACTION_callAccountLogin, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean callAccountLoginPt(java.lang.String appId, java.lang.String tn, java.lang.String pt) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(tn);
          _data.writeString(pt);
          mRemote.transact(Stub.TRANSACTION_callAccountLoginPt, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.Map getBIInfo(java.lang.String appId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.Map _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          mRemote.transact(Stub.TRANSACTION_getBIInfo, _data, _reply, 0);
          _reply.readException();
          // readHashMap uses this class loader to rebuild any Parcelable or Serializable values
          // inside the map. Values whose classes this loader cannot see make the read fail.
          java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
          // The result is always a HashMap, whatever Map type the service returned, and it is null
          // if the service sent null.
          _result = _reply.readHashMap(cl);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getLoginInfo() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getLoginInfo, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<java.lang.String> getLoginedTns() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<java.lang.String> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getLoginedTns, _data, _reply, 0);
          _reply.readException();
          // createStringArrayList builds a new ArrayList, or returns null when the service sent a
          // null list.
          _result = _reply.createStringArrayList();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getProfileInfo(java.lang.String appId, java.lang.String uid) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(uid);
          mRemote.transact(Stub.TRANSACTION_getProfileInfo, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean setProfileInfo(java.lang.String appId, java.lang.String uid, java.lang.String fim, java.lang.String fam, java.lang.String rem, java.lang.String nim, int gnd, java.lang.String bid, java.lang.String csl, java.lang.String phm, java.lang.String qq, java.lang.String adr, java.lang.String loc, java.lang.String job, java.lang.String edu) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(uid);
          _data.writeString(fim);
          _data.writeString(fam);
          _data.writeString(rem);
          _data.writeString(nim);
          // gnd is the only int argument. Its seventh position must match readInt in onTransact,
          // since every neighbour is a String.
          _data.writeInt(gnd);
          _data.writeString(bid);
          _data.writeString(csl);
          _data.writeString(phm);
          _data.writeString(qq);
          _data.writeString(adr);
          _data.writeString(loc);
          _data.writeString(job);
          _data.writeString(edu);
          mRemote.transact(Stub.TRANSACTION_setProfileInfo, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getSinaWeiboAccessToken(java.lang.String accessToken) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(accessToken);
          mRemote.transact(Stub.TRANSACTION_getSinaWeiboAccessToken, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getBaiduPCSAccessToken(java.lang.String code, java.lang.String refreshToken) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(code);
          _data.writeString(refreshToken);
          mRemote.transact(Stub.TRANSACTION_getBaiduPCSAccessToken, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION and rise by one in declaration order. Proxy and
     * onTransact both use these values, so inserting or reordering a method changes the codes on
     * the wire and breaks any peer built with the present numbering.
     */
    static final int TRANSACTION_getInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getTokenInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getLastLoginedAppIdToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_isAccountLoginByAppid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_callAccountLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_callAccountLoginPt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getBIInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getLoginInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getLoginedTns = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getProfileInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_setProfileInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getSinaWeiboAccessToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getBaiduPCSAccessToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
  }
  /**
   * Implemented by a service's Stub subclass and by Proxy. In a service, these methods run on
   * binder threads and may be called concurrently.
   */
  public java.lang.String getInfo(java.lang.String appId) throws android.os.RemoteException;
  public java.lang.String getTokenInfo(java.lang.String appId, java.lang.String uid) throws android.os.RemoteException;
  public java.lang.String getLastLoginedAppIdToken(java.lang.String appId, java.lang.String gameAppId) throws android.os.RemoteException;
  public boolean isAccountLoginByAppid(java.lang.String appId) throws android.os.RemoteException;
  public boolean callAccountLogin(java.lang.String appId, java.lang.String u, java.lang.String pk) throws android.os.RemoteException;
  public boolean callAccountLoginPt(java.lang.String appId, java.lang.String tn, java.lang.String pt) throws android.os.RemoteException;
  /**
   * Raw Map: its contents must be writable by Parcel.writeMap, and a remote caller always gets a
   * HashMap back.
   */
  public java.util.Map getBIInfo(java.lang.String appId) throws android.os.RemoteException;
  public java.lang.String getLoginInfo() throws android.os.RemoteException;
  public java.util.List<java.lang.String> getLoginedTns() throws android.os.RemoteException;
  public java.lang.String getProfileInfo(java.lang.String appId, java.lang.String uid) throws android.os.RemoteException;
  /**
   * Fifteen positional arguments, with gnd the only int. Callers must keep the order, because the
   * other fourteen are Strings and a swap would not be caught by the compiler.
   */
  public boolean setProfileInfo(java.lang.String appId, java.lang.String uid, java.lang.String fim, java.lang.String fam, java.lang.String rem, java.lang.String nim, int gnd, java.lang.String bid, java.lang.String csl, java.lang.String phm, java.lang.String qq, java.lang.String adr, java.lang.String loc, java.lang.String job, java.lang.String edu) throws android.os.RemoteException;
  public java.lang.String getSinaWeiboAccessToken(java.lang.String accessToken) throws android.os.RemoteException;
  public java.lang.String getBaiduPCSAccessToken(java.lang.String code, java.lang.String refreshToken) throws android.os.RemoteException;
}
