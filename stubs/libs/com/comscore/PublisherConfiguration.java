// Stand-in for comScore's com.comscore.PublisherConfiguration (the analytics service isn't
// rebuilt): the publisher settings that the app builds; nothing is sent.
package com.comscore;

import java.util.HashMap;
import java.util.Map;

public class PublisherConfiguration {

    private final String publisherId;
    private final Map<String, String> persistentLabels;
    private final boolean keepAliveMeasurement;

    private PublisherConfiguration(Builder builder) {
        publisherId = builder.publisherId;
        persistentLabels = builder.persistentLabels;
        keepAliveMeasurement = builder.keepAliveMeasurement;
    }

    public static class Builder {
        private String publisherId;
        private Map<String, String> persistentLabels = new HashMap<>();
        private boolean keepAliveMeasurement;

        public Builder publisherId(String id) { publisherId = id; return this; }

        public Builder persistentLabels(Map<String, String> labels) { persistentLabels = new HashMap<>(labels); return this; }

        public Builder keepAliveMeasurement(boolean keepAlive) { keepAliveMeasurement = keepAlive; return this; }

        public PublisherConfiguration build() { return new PublisherConfiguration(this); }
    }
}
