/*
 * Task whose doInBackground returns the rule's JSON as a string; onPostExecute hands that string
 * to onResult, which notifies each registered reporter whose key is in keys, passing the rule's
 * weight, and then runs the base onResult.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public class ReportTask extends BaseRule {

	public ReportTask(RuleBase.Builder builder, HashSet<String> HashSet, JSONObject jSONObject,
			double weight) {
		super(builder, HashSet, jSONObject, weight);
	}

	private void notifyListeners(String message) {
		ReporterRegistry registry = ReporterRegistry.getInstance();
		// A null registry notifies no one; reporters whose key is absent from keys are skipped.
		if (registry != null) {
			for (Reporter reporter : registry.getReporters()) {
				if (keys.contains(reporter.getKey())) {
					reporter.getListener().onNotify(message, weight);
				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return buildResult(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		String msg = (String) result;
		onResult(msg);
	}

	protected String buildResult(Object ... params) {
		return json.toString();
	}

	@Override
	protected void onResult(String result) {
		notifyListeners(result);
		super.onResult(result);
	}
}
