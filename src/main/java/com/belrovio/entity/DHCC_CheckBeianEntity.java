/*
 * Reply to the beian/check request. It says whether filing is still needed (need_beian), gives a
 * general filing URL, and carries per-platform link variants in BeianUrls. Gson fills each field
 * from the JSON key of the same exact name, and a missing key leaves null or 0.
 */
package com.belrovio.entity;

public class DHCC_CheckBeianEntity extends DHCC_BaseEntity {
    private int need_beian;
    private String beian_url;
    private BeianUrls beian_urls;

    public int getNeed_beian() {
        return need_beian;
    }

    public String getBeian_url() {
        return beian_url;
    }

    public BeianUrls getBeian_urls() {
        return beian_urls;
    }

    /**
     * Which members are set depends on the platform. For example, the test server sends schema_url
     * and short_url for 4 and deeplinkUrl and url for 9, so the other members stay null.
     */
    public static class BeianUrls {
        private String schema_url;
        private String short_url;
        private String deeplinkUrl;
        private String url;

        public String getSchema_url() {
            return schema_url;
        }

        public String getShort_url() {
            return short_url;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
