// Stand-in for the BeiZi ad SDK (com.beizi.fusion, not served by the registry):
// what happens to an ad.
package com.beizi.fusion;

public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdTick(long millisUntilFinished);

    void onAdClicked();
}
