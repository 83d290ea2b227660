// Stand-in for Google Play services' ad size: only the banner size the app names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
