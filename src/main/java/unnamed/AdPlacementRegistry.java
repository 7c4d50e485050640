/*
 * Keeps three maps keyed by AdConstants (a numeric value, a name and an id), filled through
 * setters that each return this same registry so calls can be chained at setup. Each getter reads
 * only its own map, and a setter never touches the other two maps.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AdPlacementRegistry
{
    private Map<AdConstants,Long> placementValues=new HashMap<AdConstants,Long>();
    private Map<AdConstants,String>placementNames=new HashMap<AdConstants,String>();
    private Map<AdConstants,String>placementIds=new HashMap<AdConstants,String>();



    /**
     * Falls back to 10000 when no value was stored for the event; a stored Long is unboxed on
     * return.
     */
    public long getPlacementValue(AdConstants event)
    {
        if(placementValues.containsKey(event))
            return placementValues.get(event);
        return 10000;
    }
    /**
     * Returns null for an event with no stored name, unlike getPlacementId, which returns an empty
     * string.
     */
    public String getPlacementName(AdConstants event)
    {
        return placementNames.get(event);
    }

    public AdPlacementRegistry setPlacementName(AdConstants event, String name) {
        placementNames.put(event,name);
        return this;
    }

    public AdPlacementRegistry setPlacementValue(AdConstants event, long va) {
        placementValues.put(event,va);
        return this;
    }

    public AdPlacementRegistry setPlacementId(AdConstants event, String id) {
        placementIds.put(event,id);
        return this;
    }

    /**
     * Logs the resolved id under the AdsAPI tag on every call; a null event passes the lookup but
     * fails at event.getName().
     */
    public String getPlacementId(AdConstants event) {
        String id="";
        if(placementIds.containsKey(event))
        {
            id=placementIds.get(event);
        }
        Logger.debug("AdsAPI","["+event.getName()+"] placement id = "+id);
        return id;
    }
}
