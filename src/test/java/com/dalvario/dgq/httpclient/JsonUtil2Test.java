package com.dalvario.dgq.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsing of the server envelope {errorCode, errorStr, results, extraInfo, endMark} by JsonUtil2.
 */
public class JsonUtil2Test {

    /**
     * Fields are filled by matching JSON keys to field names.
     */
    public static class Item {
        public int id;
        public String name;
    }

    /**
     * extraInfo holds a nested object and paymentStatus as the string "9", for the key-based
     * lookups.
     */
    private static final String OBJECT_ENVELOPE = "{\"errorCode\":0,\"errorStr\":\"\",\"results\":{\"id\":7,\"name\":\"a\"},"
            + "\"extraInfo\":{\"authInfo\":{\"id\":9,\"name\":\"auth\"},\"paymentStatus\":\"9\"},\"endMark\":1}";
    /**
     * results is an array here, so parsing it as a single object must give null.
     */
    private static final String LIST_ENVELOPE = "{\"errorCode\":0,\"errorStr\":\"\",\"results\":["
            + "{\"id\":1,\"name\":\"x\"},{\"id\":2,\"name\":\"y\"}],\"endMark\":0}";

    @Test
    public void objectIsTakenFromResultsOfTheEnvelope() throws Exception {
        Item fromString = JsonUtil2.parseObject(OBJECT_ENVELOPE, Item.class);
        assertEquals(7, fromString.id);
        assertEquals("a", fromString.name);
        // the same for a JSONObject, and a bare object is parsed as it is
        assertEquals(7, JsonUtil2.parseObject(new JSONObject(OBJECT_ENVELOPE), Item.class).id);
        assertEquals(3, JsonUtil2.parseObject("{\"id\":3}", Item.class).id);
        // an envelope whose results are not an object gives null
        assertNull(JsonUtil2.parseObject(LIST_ENVELOPE, Item.class));
        // by key: first-level key of what is passed in
        Item auth = JsonUtil2.parseObject(JsonUtil2.getJsonObject(OBJECT_ENVELOPE, "extraInfo"), Item.class, "authInfo");
        assertEquals(9, auth.id);
        assertNull(JsonUtil2.parseObject(OBJECT_ENVELOPE, Item.class, "missing"));
    }

    @Test
    public void listIsTakenFromResultsAndAppendedOrMergedById() {
        List<Item> list = JsonUtil2.parseList(LIST_ENVELOPE, Item.class);
        assertEquals(2, list.size());
        assertEquals("y", list.get(1).name);
        // a bare array, appended to the list given
        List<Item> target = new ArrayList<Item>(list);
        // The list passed in is returned, appended to rather than copied.
        assertSame(target, JsonUtil2.parseList("[{\"id\":3,\"name\":\"z\"}]", Item.class, target));
        assertEquals(3, target.size());
        // merge by id: id 2 is replaced in place, id 4 is appended
        JsonUtil2.parseListById("{\"results\":[{\"id\":2,\"name\":\"y2\"},{\"id\":4,\"name\":\"w\"}]}", Item.class, target, "id");
        assertEquals(4, target.size());
        assertEquals("y2", target.get(1).name);
        assertEquals(4, target.get(3).id);
        // array under a first-level key
        List<Item> keyed = JsonUtil2.parseList("{\"ot_detail\":[{\"id\":5}]}", Item.class, "ot_detail", new ArrayList<Item>());
        assertEquals(5, keyed.get(0).id);
        // nothing to parse leaves an empty list
        assertEquals(0, JsonUtil2.parseList("", Item.class).size());
    }

    @Test
    public void gettersReadFirstLevelKeys() {
        assertEquals(1, JsonUtil2.getInt(OBJECT_ENVELOPE, "endMark"));
        // getString returns a nested object as JSON text, which getInt can read again. The string
        // "9" reads as 9.
        assertEquals(9, JsonUtil2.getInt(JsonUtil2.getString(OBJECT_ENVELOPE, "extraInfo"), "paymentStatus"));
        assertEquals("", JsonUtil2.getString(OBJECT_ENVELOPE, "errorStr"));
        // Missing keys give "" from getString. Input that is not JSON gives 0 from getInt.
        assertEquals("", JsonUtil2.getString(OBJECT_ENVELOPE, "missing"));
        assertEquals(0, JsonUtil2.getInt("not json", "endMark"));
        assertEquals(2, JsonUtil2.getJsonArray(LIST_ENVELOPE, "results").length());
        // A null name is left out of the output, so only id is written.
        assertEquals("{\"id\":1}", JsonUtil2.toJson(JsonUtil2.parseObject("{\"id\":1}", Item.class)));
    }
}
