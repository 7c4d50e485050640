package com.bridaro.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.utils.JsonReader;
import com.renviro.FlopData;
import com.renviro.GameData;
import com.renviro.ScratchData;
import com.ui.Amount;
import com.ui.ReflectiveJsonLoader;

import org.junit.Test;

/**
 * A save is written by JSON.toJSONString (as PreferenceStore.saveData does) and read back by
 * JsonReader and ReflectiveJsonLoader (as PreferenceStore.loadData does).
 */
public class SaveJsonTest {

    private static Object readBack(Class<?> type, String json) {
        return new ReflectiveJsonLoader().readObject(type, null, new JsonReader().parse(json));
    }

    @Test
    public void mapAndArraysOfASaveReadBack() {
        ScratchData data = new ScratchData();
        data.cdTime = 123456789012L;
        data.isInCd = true;
        data.playList.add(3);
        data.playList.add(5);
        ScratchData.Data card = new ScratchData.Data();
        card.scratchId = 2;
        card.cardId = 7;
        card.unlockedCount = 1;
        data.scratchMap.put("2", card);

        ScratchData back = (ScratchData) readBack(ScratchData.class, JSON.toJSONString(data));

        assertEquals(123456789012L, back.cdTime);
        assertEquals(true, back.isInCd);
        assertEquals("[3, 5]", back.playList.toString());
        assertEquals(0, back.unlocksList.size);
        assertEquals(1, back.scratchMap.size);
        assertEquals(7, back.scratchMap.get("2").cardId);
        assertEquals(1, back.scratchMap.get("2").unlockedCount);
    }

    @Test
    public void amountsAndNestedUsersKeepTheirValues() {
        GameData data = new GameData();
        data.gold = new Amount(1234567);
        data.userName = "a \"quoted\"\nname";
        GameData.UserInfo user = new GameData.UserInfo();
        user.id = "u1";
        data.userMap.put("u1", user);

        GameData back = (GameData) readBack(GameData.class, JSON.toJSONString(data));

        assertEquals(1234567, back.gold.toLong());
        assertEquals(0, back.cash.toLong());
        assertEquals("a \"quoted\"\nname", back.userName);
        assertEquals("u1", back.userMap.get("u1").id);
    }

    @Test
    public void emptySlotsOfAnObjectArrayStayEmpty() {
        FlopData data = new FlopData();
        data.cardList[4] = new FlopData.CardItem();

        FlopData back = (FlopData) readBack(FlopData.class, JSON.toJSONString(data));

        assertEquals(9, back.cardList.length);
        assertNull(back.cardList[0]);
        assertEquals(FlopData.CardItem.class, back.cardList[4].getClass());
    }
}
