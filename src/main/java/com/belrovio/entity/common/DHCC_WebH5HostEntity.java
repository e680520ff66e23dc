/*
 * Reply to h5/host. cfg holds the H5 base path and an xid, from which the launcher's index URL is
 * built. The test expects h5_url_path + "transformUrl/index.html?xid=" + xid + "#".
 */
package com.belrovio.entity.common;

import com.belrovio.entity.DHCC_BaseEntity;

public class DHCC_WebH5HostEntity extends DHCC_BaseEntity {
    private HostCfg cfg;

    public HostCfg getCfg() {
        return cfg;
    }

    public static class HostCfg {
        private String h5_url_path;
        private String xid;

        public String getH5_url_path() {
            return h5_url_path;
        }

        public String getXid() {
            return xid;
        }
    }
}
