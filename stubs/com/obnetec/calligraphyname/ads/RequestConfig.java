// Stand-in (stubs/): the ads service is not rebuilt.
package com.obnetec.calligraphyname.ads;

import java.util.List;

/**
 * Stand-in for the ads SDK's request configuration: it holds the test device ids.
 */
public class RequestConfig {
    public List<String> testDeviceIds;

    public static class Builder {
        public List<String> testDeviceIds;

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = ids;
            return this;
        }

        public RequestConfig build() {
            RequestConfig config = new RequestConfig();
            config.testDeviceIds = testDeviceIds;
            return config;
        }
    }
}
