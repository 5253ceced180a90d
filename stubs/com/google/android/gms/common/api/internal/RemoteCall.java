// Stand-in for com.google.android.gms.common.api.internal.RemoteCall: runs a call on a client, completing a task source.
package com.google.android.gms.common.api.internal;

public interface RemoteCall {
    void accept(Object client, Object taskSource);
}
