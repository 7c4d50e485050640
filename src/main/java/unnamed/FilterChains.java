/*
 * Runs the filter lists held by a SerializeContext over a value in list order, each filter
 * receiving the previous one's output. The transforming chains (value resolvers, post-char
 * serializers, pre-char filters, placeholder resolvers) return the input unchanged when their list
 * is null. The two accept checks return true for a null list and stop at the first filter that
 * rejects.
 */
package unnamed;

import java.util.List;

public class FilterChains {

    public static Object applyValueFilters(SerializeContext context, Object source, String key, Object raw) {
        List<ValueResolver> mappers = context.getValueResolvers();
        if (mappers != null) {
            // Each resolver sees the previous resolver's result, so list order changes the
            // outcome; e.g. if the first maps 1 to 2 and the second doubles, raw 1 ends as 4.
            for (ValueResolver replacer: mappers) {
                raw = replacer.resolve(source, key, raw);
            }
        }
        return raw;
    }

    public static char applyPostCharFilters(SerializeContext context, Object source, char output) {
        List<SerializerBase> filters = context.getPostCharSerializers();
        if (filters != null) {
            for (SerializerBase converter: filters) {
                output = converter.writeChar(context, source, output);
            }
        }
        return output;
    }

    public static char applyPreCharFilters(SerializeContext context, Object source, char output) {
        List<PreCharFilter> filters = context.getPreCharFilters();
        if (filters != null) {
            for (PreCharFilter filter: filters) {
                output = filter.filter(context, source, output);
            }
        }
        return output;
    }

    public static String applyStringFilters(SerializeContext context, Object source, String raw, Object extra) {
        List<PlaceholderResolver> interceptors = context.getPlaceholderResolvers();
        if (interceptors != null) {
            for (PlaceholderResolver interceptor: interceptors) {
                raw= interceptor.resolve(source, raw, extra);
            }
        }
        return raw;
    }
    public static boolean acceptString(SerializeContext context, Object source, String value) {

        List<ActionCondition> filters = context.getActionConditions();
        if (filters == null) {
            return true;
        }
        // Filters after the first rejecting one are not called, and an empty but non-null list
        // accepts the string.
        for (ActionCondition filter: filters) {
            if (!filter.test(context, source, value)) {
                return false;
            }
        }
        return true;
    }
    public static boolean acceptValue(SerializeContext context, Object source, String key, Object value) {
        List<NameFilter> filters = context.getNameFilters();
        if (filters == null) {
            return true;
        }
        // Same short-circuit rule as acceptString, but each NameFilter also receives the key.
        for (NameFilter filter: filters) {
            if (!filter.dispatch(source, key, value)) {
                return false;
            }
        }
        return true;
    }

}
