// Stand-in for comScore's com.comscore.streaming.ContentMetadata (the analytics service isn't
// rebuilt): the labels that the video dialog sets on a playback session; nothing is sent.
package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;

public class ContentMetadata {

    private final Map<String, Object> values;

    private ContentMetadata(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) { values.put(name, value); return this; }

        public Builder mediaType(int type) { return put("mediaType", type); }
        public Builder uniqueId(String id) { return put("uniqueId", id); }
        public Builder length(long length) { return put("length", length); }
        public Builder publisherName(String name) { return put("publisherName", name); }
        public Builder dictionaryClassificationC3(String value) { return put("c3", value); }
        public Builder dictionaryClassificationC4(String value) { return put("c4", value); }
        public Builder dictionaryClassificationC6(String value) { return put("c6", value); }
        public Builder stationTitle(String title) { return put("stationTitle", title); }
        public Builder programTitle(String title) { return put("programTitle", title); }
        public Builder genreName(String name) { return put("genreName", name); }
        public Builder dateOfDigitalAiring(int year, int month, int day) { return put("digitalAiring", year + "-" + month + "-" + day); }
        public Builder dateOfTvAiring(int year, int month, int day) { return put("tvAiring", year + "-" + month + "-" + day); }
        public Builder classifyAsCompleteEpisode(boolean complete) { return put("completeEpisode", complete); }
        public Builder carryTvAdvertisementLoad(boolean carry) { return put("tvAdvertisementLoad", carry); }

        public ContentMetadata build() { return new ContentMetadata(new HashMap<>(values)); }
    }
}
