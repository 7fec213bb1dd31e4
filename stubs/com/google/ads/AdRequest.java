// Stand-in for the ad request: the ad network is a service not rebuilt here; a request carries nothing.
package com.google.ads;

public class AdRequest {
    public AdRequest() {
    }
}
