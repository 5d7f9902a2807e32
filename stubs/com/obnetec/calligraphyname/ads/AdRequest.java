// Stand-in (stubs/): the ads service is not rebuilt.
package com.obnetec.calligraphyname.ads;

/**
 * Stand-in for the ads SDK's ad request; it carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
