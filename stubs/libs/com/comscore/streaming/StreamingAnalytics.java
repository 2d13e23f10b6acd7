// Stand-in for comScore's com.comscore.streaming.StreamingAnalytics (the analytics service isn't
// rebuilt, and the real class loads a native library that exists only for Android's ABIs). It
// keeps the session's metadata; play, pause and end are measured nowhere, nothing is sent.
package com.comscore.streaming;

public class StreamingAnalytics {

    private ContentMetadata metadata;

    public void createPlaybackSession() { metadata = null; }

    public void setMetadata(ContentMetadata metadata) { this.metadata = metadata; }

    public void notifyPlay() {}

    public void notifyPause() {}

    public void notifyEnd() {}
}
