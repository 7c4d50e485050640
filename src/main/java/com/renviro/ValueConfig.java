/*
 * Loads A/B configuration JSON into objects by reflection. The constructor builds the two
 * per-feature configs, and loadAbConfig parses the bundled game_ab.json into this instance.
 * BaseABConfig.loadConfig also uses applyJson for host-supplied JSON. applyJson matches JSON
 * children to field names of the object and its superclasses, converts each value by field type,
 * and recurses into the existing object held by any other field type.
 */
package com.renviro;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.ui.FuiException;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;

import java.lang.reflect.Field;

/**
 * 游戏 ab测试的配置
 */
public class ValueConfig{

    ScratchGame stage;
    GameController m_player;

    public AbSpinFun abSpinFun;
    public AbScratchCardFun abScratchCardFun;


    public ValueConfig(ScratchGame game){
        stage = game;
        m_player = game.gameController;
        abSpinFun = new AbSpinFun(game);
        abScratchCardFun = new AbScratchCardFun(game);
    }

    /** 按字段名把 json 的值反射写入 obj（含父类字段），其他类型的字段递归处理 */
    static void applyJson(Object obj, JsonValue jsonChild, int positionId, ObjectSet filter) {
        try {
            Class<?> cls = obj.getClass();
            // Fields are collected from the concrete class up toward Object, so when a superclass
            // declares a field with the same name, its entry replaces the subclass's in the map.
            ObjectMap fieldMap =  new ObjectMap<>(8);
            while (cls != Object.class) {
                Field[] declaredFields = cls.getDeclaredFields();
                for (Field field : declaredFields) {
                    fieldMap.put(field.getName(), field);
                }
                cls = cls.getSuperclass();
            }
            for (JsonValue cason = jsonChild.child; cason != null; cason = cason.next) {
                Field cfield = (Field) fieldMap.get(cason.name);
                if (cfield != null) {
                    if (cfield.getType() == float.class) {
                        cfield.set(obj, cason.asFloat());
                    } else if (cfield.getType() == boolean.class) {
                        cfield.set(obj, cason.asBoolean());
                    } else if (cfield.getType() == int.class) {
                        int val = cason.asInt();
                        // A zero int is skipped only when positionId is non-zero, a filter is
                        // given and that filter lists the key. With the null filter both shown
                        // callers pass, every int is written.
                        if (positionId == 0 || val != 0 || filter == null || !filter.contains(cason.name)) {
                            cfield.set(obj, cason.asInt());
                        }
                    } else if (cfield.getType() == String.class) {
                        cfield.set(obj, cason.asString());
                    } else if (cfield.getType() == String[].class) {
                        String[] array = new String[cason.size];
                        JsonValue member = cason.child;
                        int i = 0;
                        while (member != null) {
                            array[i] = cason.get(i++).toString();
                            member = member.next;
                        }
                        cfield.set(obj, array);
                    }else {
                        // The nested object must already exist: a null field makes the recursive
                        // getClass throw, and the catch turns that into a FuiException.
                        applyJson(cfield.get(obj), cason, positionId, filter);
                    }
                }
            }
        } catch (Exception ex) {
            throw new FuiException(ex);
        }
    }

    public void loadAbConfig(){
        try{
            // Gdx.files.internal reads from the packaged assets. Passing positionId 0 means the
            // zero-int filter rule never applies to this file.
            FileHandle file =  Gdx.files.internal("res/jsonmeta/game_ab.json");
            JsonReader reader = new JsonReader();
            JsonValue jv = reader.parse(file);
            applyJson(this, jv, 0,null);
        }catch(Exception e){
            throw new FuiException(e);
        }

    }

}
