package unnamed;

class AdcLogger {
    AdcConfig config;

    AdcLogger(AdcConfig config) {
        this.config = config;
    }

    /**
     * The message is built only when logging is enabled. Arguments are joined without separators,
     * and null prints as "null".
     */
    void log(Object... argv) {
        if (AdLogger.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("[").append("pId:").append(config.info.pId).append(",")
                    .append("pName:").append(config.info.pName).append(",")
                    .append("sId:").append(config.info.sId).append(",")
                    .append("mId:").append(config.info.mId).append("]")
                    .append("=>");
            for (Object arg : argv) {
                sb.append(arg == null ? "null" : arg.toString());
            }
            AdLogger.info("AdcAPI", sb.toString());
        }
    }
}
