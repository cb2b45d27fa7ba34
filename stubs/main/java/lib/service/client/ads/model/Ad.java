// Stands in for the ad service client library (lib.service.client.ads), which no registry serves. The app has no
// ad service: no Ad is ever handed out, so AdsView shows no banner. An Ad holds the banner the service would send.
package lib.service.client.ads.model;

public class Ad {

    public long id;
    public String clickUrl;
    public long modified;
    public byte[] banner;

    /** The banner's image, as the service's cache (or the ad itself, with no cache) holds it. */
    public Content load(Object cache) {
        Content content = new Content();
        content.data = banner == null ? new byte[0] : banner;
        return content;
    }

    public static class Content {
        public byte[] data;
    }
}
