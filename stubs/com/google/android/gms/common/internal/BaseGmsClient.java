// Stand-in for com.google.android.gms.common.internal.BaseGmsClient: a client holding its connected service.
package com.google.android.gms.common.internal;

public abstract class BaseGmsClient {
    private final Object service;

    protected BaseGmsClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        // Always gives the constructor's service, whereas the real client throws when it is not
        // connected.
        return service;
    }
}
