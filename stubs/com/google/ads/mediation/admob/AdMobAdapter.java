// Stand-in for the mobile ads mediation adapter class: only used here as a class literal key
// for AdRequest.Builder.addNetworkExtrasBundle; it has no behaviour.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
