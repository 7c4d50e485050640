// Stand-in for Facebook Audience Network (ad service, not rebuilt): an ad, as its listener gets it.
package com.facebook.ads;

public interface Ad {
}
