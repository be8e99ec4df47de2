package com.melrivel.motuoche.loginAndVip.ui.vip;

/**
 * Holds the shared no-op cancel used by BuyKnowListener implementations.
 */
public final class DialogUtils {

    // Default behaviour of BuyKnowListener.cancel(): nothing to do.
    public static void notifyCancel(BuyKnowDialog.BuyKnowListener listener) {
    }
}
