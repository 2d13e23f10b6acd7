// Stand-in for the Retargetly SDK's start parameters (com.telvevan.retargetly.data.models).
package com.telvevan.retargetly.data.models;

public class RetargetlyParams {
    /** The settings it was built with. */
    private final Builder settings;

    private RetargetlyParams(Builder settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final String sourceHash;
        private boolean sendDeviceName;
        private boolean sendManufacturer;
        private boolean sendOptionalParams;
        private boolean forceGPS;
        private boolean sendGeoData;

        public Builder(String sourceHash) {
            this.sourceHash = sourceHash;
        }

        public Builder isSendDeviceNameEnabled(boolean enabled) {
            sendDeviceName = enabled;
            return this;
        }

        public Builder isSendManufacturerEnabled(boolean enabled) {
            sendManufacturer = enabled;
            return this;
        }

        public Builder sendOptionalParams(boolean enabled) {
            sendOptionalParams = enabled;
            return this;
        }

        public Builder forceGPS(boolean enabled) {
            forceGPS = enabled;
            return this;
        }

        public Builder sendGeoData(boolean enabled) {
            sendGeoData = enabled;
            return this;
        }

        public RetargetlyParams build() {
            return new RetargetlyParams(this);
        }
    }
}
