/*
 * Stand-in for the Ping++ payment SDK (com.pingplusplus.android), which the registry does not
 * serve. createPayment starts the stand-in's PaymentActivity for REQUEST_CODE_PAYMENT, which hands
 * back pay_result "cancel" (nothing is paid), as the SDK does when the user leaves the wallet app.
 * Only a test's own call may set another answer (Pingpp.result).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /** The answer of the stand-in: "cancel" unless a test sets otherwise. */
    public static String result = "cancel";

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class).putExtra(EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
