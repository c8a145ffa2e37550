// Stand-in for the Tencent GDT user-action SDK's ActionUtils, which is not served here:
// it logs what the app sends and keeps each call in GDTAction.calls.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.record("onRegister " + method + " " + isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.record("onLogin " + method + " " + isSuccess);
    }

    public static void onPurchase(String productType, String productName, String productId, int productAmount,
                                  String payChannel, String currency, int totalPrice, boolean isSuccess) {
        GDTAction.record("onPurchase " + productType + " " + productName + " " + productId + " " + productAmount
                + " " + payChannel + " " + currency + " " + totalPrice + " " + isSuccess);
    }
}
