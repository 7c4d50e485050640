/*
 * Writes info logs tagged AdcAPI, prefixed with the placement, source and module ids from a shared
 * AdPositionState; the string is built only when Logger is enabled.
 */
package unnamed;

class AdcLogger {
    AdPositionState config;

    AdcLogger(AdPositionState config) {
        this.config = config;
    }

    void log(Object... argv) {
        if (Logger.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            // Produces a prefix such as "[pId:1,pName:x,sId:2,mId:3]=>"; the arguments follow with
            // no separators, and null arguments are written as "null".
            sb.append("[").append("pId:").append(config.info.placementId).append(",")
                    .append("pName:").append(config.info.placementName).append(",")
                    .append("sId:").append(config.info.sourceId).append(",")
                    .append("mId:").append(config.info.moduleId).append("]")
                    .append("=>");
            for (Object arg : argv) {
                sb.append(arg == null ? "null" : arg.toString());
            }
            Logger.info("AdcAPI", sb.toString());
        }
    }
}
