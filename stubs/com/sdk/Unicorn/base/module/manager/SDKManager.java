// Stand-in for the Unicom one-tap SDK (not public): it holds no connection, so there is nothing to release.
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public class SDKManager {
    public static void releaseConnect(Context context) {
    }
}
