/*
 * Groups the enums that label ad statistics: event kinds with a code and a short phrase, an event
 * id, ad formats, and the outcome of an ad show.
 */
package com.ht.adsdk.core.constants;

public class AdEnums {

    //事件类型
    public enum AdEvent {
        EVENT_AD_SHOW("EVENT_AD_SHOW", "SHOW"),
        EVENT_AD_SHOW_END("EVENT_AD_SHOW_END", "END"),
        EVENT_AD_CLICK("EVENT_AD_CLICK", "CLICK");

        private String code;
        private String phrase;

        AdEvent(String code, String phrase) {
            this.code = code;
            this.phrase = phrase;
        }

        /**
         * Scans every constant and compares codes with equals, so "EVENT_AD_CLICK" yields "CLICK";
         * an unknown or null code matches nothing and returns null.
         */
        public static String getPhraseByCode(String code) {
            for (AdEvent v : AdEvent.values()) {
                if (v.getCode().equals(code)) {
                    return v.getPhrase();
                }
            }
            return null;
        }

        public String getCode() {
            return code;
        }

        public String getPhrase() {
            return phrase;
        }
    }

    public enum EventId {
        UM_AD_TRACK;
    }


    public enum AdType {
        INSERT,
        FULL_VIDEO,
        REWARD_VIDEO,
        BANNER,
        SPLASH,
        NATIVE,
        INFORMATION;
    }

    public enum AdShowResult {
        skip,
        success,
        fail;
    }


}
