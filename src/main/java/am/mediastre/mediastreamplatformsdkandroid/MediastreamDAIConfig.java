package am.mediastre.mediastreamplatformsdkandroid;

/**
 * The Google DAI stream of a live item: the asset key from the player config and the fields of
 * the DAI stream response. polling_frequency is in seconds.
 */
public class MediastreamDAIConfig {

    public enum Environment { PRODUCTION, DEV }

    public String id;
    public String assetKey;
    public String stream_id;
    public String stream_manifest;
    public String media_verification_url;
    public String metadata_url;
    public String session_update_url;
    public int polling_frequency = 10;
    public Environment environment = Environment.PRODUCTION;
}
