// Stand-in for the ad service's request, which is not rebuilt here: an empty value that the
// builder makes.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
