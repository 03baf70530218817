// Stand-in for the ad service (which serves no ad here): an ad request.
package com.google.android.gms.ads;

public class d_2 {
}
