/*
 * Abstract rule base that adds a key set, a JSON config and a numeric weight to RuleBase.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class BaseRule extends RuleBase {
    protected final HashSet<String> keys;
    protected final JSONObject json;
    protected final double weight;

    public BaseRule(final RuleBase.Builder builder, final HashSet<String> keys, final JSONObject json, final double weight) {
        super(builder);
        // Copied, so later edits to the caller's set don't change this rule.
        this.keys = new HashSet<String>(keys);
        this.json = json;
        this.weight = weight;
    }
}
