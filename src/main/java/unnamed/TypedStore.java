/*
 * Holds named values split by type across four concurrent maps for strings, numbers, booleans and
 * dates, and can walk them with a visitor or export them to a JSONObject. Each typed put first
 * removes the key through remove, so while values only enter through these puts a key sits in at
 * most one map and remove can stop at the first hit. Empty keys are never stored, and a null value
 * acts as a delete. get, the typed getters and the has methods pass the key straight to the maps,
 * so a null key there throws.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TypedStore extends BaseJsonStore
{
    private ConcurrentHashMap<String, String> stringValues = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Number> numberValues = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Boolean> booleanValues = new ConcurrentHashMap<>();
    /**
     * Dates are stored as given, so later changes to a Date object after putDate show up in the
     * store.
     */
    private ConcurrentHashMap<String,Date> dateValues = new ConcurrentHashMap<>();

    public String getString(String key)
    {
        return stringValues.get(key);
    }

    public boolean hasString(String key)
    {
        return stringValues.containsKey(key);
    }

    public boolean hasDate(String key)
    {
        return dateValues.containsKey(key);
    }

    public String removeString(String key)
    {
        String ret = null;
        // Empty or null keys return null without touching the map, which is what lets remove and
        // the puts accept any key.
        if(!TextUtils.isEmpty(key)){
            if(stringValues.containsKey(key)){
                ret = stringValues.remove(key);
            }
        }
        return ret;
    }

    public Date getDate(String key)
    {
        return dateValues.get(key);
    }

    public Number removeNumber(String key)
    {
        Number ret = null;
        if(!TextUtils.isEmpty(key)){
            if(numberValues.containsKey(key)){
                ret = numberValues.remove(key);
            }
        }
        return ret;
    }

    public Boolean getBoolean(String key)
    {
        return booleanValues.get(key);
    }

    public int getInt(String key,int defValue){
        Number rawVal = getNumber(key);
        // Only a stored Integer is returned; a stored 5L or 5.0 yields defValue, as does a missing
        // key.
        if (rawVal == null || !(rawVal instanceof Integer))
            return defValue;
        else
            return (Integer) rawVal;
    }

    /**
     * 存入 boolean
     */
    public TypedStore putBoolean(String propName, Boolean value)
    {
        // Clearing the key from every typed map first means that storing true under a key that
        // held a string replaces it instead of leaving two values.
        remove(propName);
        if (!TextUtils.isEmpty(propName) && value != null)
        {
            booleanValues.put(propName, value);
        }
        return this;
    }

    /**
     * 存入 数值
     *
     * @param propName 关键字,key.
     * @param value 数值,对应的值.
     */
    public TypedStore putNumber(String propName, Number value)
    {
        remove(propName);
        // A null value leaves the key deleted, so putNumber(k, null) removes k.
        if (!TextUtils.isEmpty(propName) && value != null)
        {
            numberValues.put(propName, value);
        }
        return this;
    }

    /**
     * 存入 字符串
     *
     * @param propName 关键字,key.
     * @param value 字符串,对应的值.
     */
    public TypedStore putString(String propName, String value)
    {
        remove(propName);
        if (!TextUtils.isEmpty(propName) && value != null)
        {
            stringValues.put(propName, value);
        }
        return this;
    }

    /**
     * 存入 日期
     *
     * @param propName 关键字,key.
     * @param value 日期,对应的值.
     */
    public TypedStore putDate(String propName, Date value)
    {
        remove(propName);
        if (!TextUtils.isEmpty(propName) && value != null)
        {
            dateValues.put(propName, value);
        }
        return this;
    }

    /**
     * 获取 数据(字符串/数值/布尔值/日期),值可能是 String/Number(Double/Float/Int/Long)/Boolean/Date.
     */
    public Object get(String propName)
    {
        ConcurrentHashMap map; //将查找源标识出来
        // Maps are probed in the order string, number, boolean, date, and the first map holding
        // the key supplies the value.
        if (stringValues.containsKey(propName))
        {
            map = stringValues;
        }
        else if (numberValues.containsKey(propName))
        {
            map = numberValues;
        }
        else if (booleanValues.containsKey(propName))
        {
            map = booleanValues;
        }
        else if (dateValues.containsKey(propName))
        {
            map = dateValues;
        }
        else
        {
            return null;
        }
        return map.get(propName); //直接从具体源中获取
    }

    public JSONObject toJson() {
        final JSONObject json = new JSONObject();

        // Visits entries through forEach, so the JSON holds every key of all four maps, with each
        // value written by the inherited putJsonValue.
        forEach(new StoreVisitor() {

            @Override
            public void visitBoolean(String name, Boolean value) {
               // Skips nulls, which a map lookup returns if the key is removed concurrently
               // between the key iteration and the lookup.
               if(value != null)
                 TypedStore.this.putJsonValue(json,name,value);
            }

            @Override
            public void visitNumber(String name, Number value) {
                if(value != null)
                    TypedStore.this.putJsonValue(json,name,value);

            }

            @Override
            public void visitString(String name, String value) {
                if(value != null)
                    TypedStore.this.putJsonValue(json, name, value);
            }

            @Override
            public void visitDate(String name, Date value) {
                if(value != null)
                    TypedStore.this.putJsonValue(json,name,value);
            }
        });

        return json;
    }

    /**
     * 访问TypedStore，参考{@link StoreVisitor}
     */
    public void forEach(StoreVisitor visitor)
    {
        // A null visitor is ignored rather than throwing.
        if (visitor == null)
        {
            return;
        }

        // Types are visited as strings, booleans, numbers, then dates. Order within one map
        // follows the hash map's iteration and is not sorted, and keys added or removed during the
        // walk may or may not be seen.
        for (String k : stringValues.keySet())
        {
            visitor.visitString(k, stringValues.get(k));
        }
        for (String k : booleanValues.keySet())
        {
            visitor.visitBoolean(k, booleanValues.get(k));
        }
        for (String k : numberValues.keySet())
        {
            visitor.visitNumber(k, numberValues.get(k));
        }
        for (String k : dateValues.keySet())
        {
            visitor.visitDate(k, dateValues.get(k));
        }
    }

    /**
     * 存入 对象(字符串/数值/布尔值/日期),值可能是 String/Number(Double/Float/Int/Long)/Boolean/Date.
     *
     * @param value 可能是String/Number(Double/Float/Int/Long)/Boolean/Date
     */
    public void put(String propName, Object value)
    {
        if (TextUtils.isEmpty(propName))
        {
            return;
        }
        else if (value == null)
        {
            // A null value deletes the key from all four maps. A value of any other type, such as
            // a Character, matches no branch and leaves the existing entry untouched.
            removeString(propName);
            removeBoolean(propName);
            removeNumber(propName);
            removeDate(propName);
        }else if (value instanceof String)
        {
            putString(propName, (String)value);
        }
        else if (value instanceof Number)
        {
            putNumber(propName, (Number)value);
        }
        else if (value instanceof Boolean)
        {
            putBoolean(propName, (Boolean)value);
        }
        else if (value instanceof Date)
        {
            putDate(propName, (Date)value);
        }

    }

    /**
     * 移除布尔值
     */
    public Boolean removeBoolean(String key)
    {
        Boolean ret = null;
        if(!TextUtils.isEmpty(key)){
            if(booleanValues.containsKey(key)){
                ret = booleanValues.remove(key);
            }
        }
        return ret;
    }

    /**
     * 移除 日期
     *
     * @param propName 关键字.
     */
    public Date removeDate(String propName)
    {
        Date ret = null;
        if(!TextUtils.isEmpty(propName)){
            if(dateValues.containsKey(propName)){
                ret = dateValues.remove(propName);
            }
        }
        return ret;
    }


    public boolean hasBoolean(String key)
    {
        return booleanValues.containsKey(key);
    }

    /**
     * 删除数据(字符串/数值/布尔值/日期),值可能是 String/Number(Double/Float/Int/Long)/Boolean/Date.
     *
     * @param propName 关键字
     */
    public Object remove(String propName)
    {
        // Removes from the first map holding the key, in the order string, boolean, number, date,
        // which differs from get's probe order. Because the puts keep a key in one map, one hit is
        // enough.
        String sVal = removeString(propName);
        if (sVal != null)
        {
            return sVal;
        }
        Boolean bVal = removeBoolean(propName);
        if (bVal != null)
        {
            return bVal;
        }
        Number nVal = removeNumber(propName);
        if (nVal != null)
        {
            return nVal;
        }
        Date dtVal = removeDate(propName);
        if (dtVal != null)
        {
            return dtVal;
        }
        return null;
    }

    public Number getNumber(String key)
    {
        return numberValues.get(key);
    }

    public boolean hasNumber(String key)
    {
        return numberValues.containsKey(key);
    }

    /**
     * Callbacks receive values as read from the maps, which may be null for keys removed during
     * the walk.
     */
    public interface StoreVisitor
    {
        void visitBoolean(String name, Boolean value);

        void visitNumber(String name, Number value);

        void visitString(String name, String value);

        void visitDate(String name, Date value);
    }


}
