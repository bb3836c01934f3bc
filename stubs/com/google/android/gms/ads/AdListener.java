// Stand-in for the Google Mobile Ads SDK's AdListener, which is not served.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
