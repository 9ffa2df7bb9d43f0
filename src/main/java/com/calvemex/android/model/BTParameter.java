/*
 * Serializable holder for a list of DlcnfDTO entries, a default speed index and a tracker string,
 * exposed only through getters; each DlcnfDTO bundles connection limits, speed numbers and a speed
 * type string.
 */
package com.calvemex.android.model;

import java.io.Serializable;
import java.util.List;

public class BTParameter implements Serializable {
    private List<DlcnfDTO> dlcnf;
    private int defaultspeedindex;
    private String tracker;


    public int getDefaultspeedindex() {
        return defaultspeedindex;
    }


    public List<DlcnfDTO> getDlcnf() {
        return dlcnf;
    }


    public String getTracker() {
        return tracker;
    }


    /**
     * Each constructor sets only its own group of fields, so a DlcnfDTO carries either a speed
     * type or connection settings, and everything the chosen constructor skips keeps its Java
     * default.
     */
    public static class DlcnfDTO implements Serializable {

        private int dlspeed;
        private int maxtotalconn;
        private String speedtype;
        private int upspeed;
        private int maxhalfopenconn;
        private int udp;
        private int dht;
        private int p2spspeed;
        private int speedindex;

        public int getDht() {
            return dht;
        }

        public int getDlspeed() {
            return dlspeed;
        }

        public int getMaxhalfopenconn() {
            return maxhalfopenconn;
        }

        public int getMaxtotalconn() {
            return maxtotalconn;
        }

        public int getSpeedindex() {
            return speedindex;
        }

        public String getSpeedtype() {
            return speedtype;
        }

        public int getUdp() {
            return udp;
        }

        public int getUpspeed() {
            return upspeed;
        }

        /**
         * Sets only speedtype; dlspeed, upspeed, p2spspeed, speedindex and the connection fields
         * all stay 0.
         */
        public DlcnfDTO(String speedtype) {
            this.speedtype = speedtype;
        }

        /**
         * Sets the connection and protocol fields only; the speed numbers stay 0 and speedtype
         * stays null.
         */
        public DlcnfDTO(int maxtotalconn, int maxhalfopenconn, int udp, int dht) {
            this.maxtotalconn = maxtotalconn;
            this.maxhalfopenconn = maxhalfopenconn;
            this.udp = udp;
            this.dht = dht;
        }
    }
}
