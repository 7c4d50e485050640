/*
 * Declares init, refresh and release around a JSON client-info lookup.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public interface ClientInfoSource {

    void init(Context c);

    JSONObject getClientInfo(Context c);

    void refresh(Context c);

    void release();
}
