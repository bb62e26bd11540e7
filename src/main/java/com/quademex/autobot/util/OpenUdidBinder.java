/*
 * Binder that answers every transaction, whatever its code, by echoing back the first int from the
 * request and then the stored openudid string, or null if none is saved; the preferences are
 * opened privately (mode 0) on each call.
 */
package com.quademex.autobot.util;

import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;

class OpenUdidBinder extends Binder {
    final OpenUDID_service service;

    OpenUdidBinder(OpenUDID_service service) {
    this.service = service;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
    SharedPreferences prefs = this.service.getSharedPreferences("openudid_prefs", 0);
    reply.writeInt(data.readInt());
    reply.writeString(prefs.getString("openudid", null));
    return true;
  }
}
