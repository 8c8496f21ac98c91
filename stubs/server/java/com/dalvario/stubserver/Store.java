// Back-end stand-in (stubs/server): not the real platform. The data it holds.
package com.dalvario.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named collections of JSON records, kept in memory. A run's data file is one JSON object whose
 * members are collections (arrays of objects). Records added by the app go first in their
 * collection, so lists show the newest first; the file's own records keep the file's order.
 * Every method is synchronized: the server answers on several threads.
 */
public final class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();

    /**
     * Empties the store and reads the data file (a path, else a class path resource); null reads
     * nothing. A file's member "include" names other data files (beside it) read before it, e.g.
     * jobs.json includes start.json.
     */
    public synchronized void load(String dataFile) {
        collections.clear();
        if (dataFile != null && !dataFile.isEmpty()) {
            read(dataFile);
        }
    }

    private void read(String dataFile) {
        JsonObject data;
        try (Reader in = open(dataFile)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalArgumentException("stand-in data file " + dataFile + ": " + e.getMessage(), e);
        }
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if ("include".equals(e.getKey())) {
                int slash = dataFile.lastIndexOf('/');
                for (JsonElement name : e.getValue().getAsJsonArray()) {
                    read(dataFile.substring(0, slash + 1) + name.getAsString());
                }
                continue;
            }
            List<JsonObject> list = collection(e.getKey());
            if (e.getValue().isJsonArray()) {
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    list.add(r.getAsJsonObject());
                }
            } else if (e.getValue().isJsonObject()) {
                list.add(e.getValue().getAsJsonObject());
            }
        }
    }

    private static Reader open(String dataFile) throws IOException {
        File f = new File(dataFile);
        if (f.isFile()) {
            return new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8);
        }
        InputStream in = Store.class.getClassLoader().getResourceAsStream(dataFile.startsWith("/") ? dataFile.substring(1) : dataFile);
        if (in == null) {
            throw new IOException("not found");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private List<JsonObject> collection(String name) {
        List<JsonObject> list = collections.get(name);
        if (list == null) {
            list = new ArrayList<>();
            collections.put(name, list);
        }
        return list;
    }

    /** Copies of the records of a collection, in list order. */
    public synchronized List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : collection(name)) {
            out.add(r.deepCopy());
        }
        return out;
    }

    /** Copies of the records whose fields equal the given values (field, value, field, value...). */
    public synchronized List<JsonObject> where(String name, String... fieldValues) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : collection(name)) {
            if (matches(r, fieldValues)) {
                out.add(r.deepCopy());
            }
        }
        return out;
    }

    /** A copy of the first record whose fields equal the given values, or null. */
    public synchronized JsonObject first(String name, String... fieldValues) {
        for (JsonObject r : collection(name)) {
            if (matches(r, fieldValues)) {
                return r.deepCopy();
            }
        }
        return null;
    }

    /**
     * Adds a record in front of the collection. A record without "id" gets the next free number;
     * returns a copy of what is stored.
     */
    public synchronized JsonObject add(String name, JsonObject record) {
        List<JsonObject> list = collection(name);
        JsonObject r = record.deepCopy();
        if (!r.has("id")) {
            r.addProperty("id", nextId(name));
        }
        list.add(0, r);
        return r.deepCopy();
    }

    /** The next free numeric id of a collection. */
    public synchronized long nextId(String name) {
        long max = 0;
        for (JsonObject r : collection(name)) {
            try {
                max = Math.max(max, r.get("id").getAsLong());
            } catch (RuntimeException ignored) {
                // no numeric id
            }
        }
        return max + 1;
    }

    /** Sets the given fields on every matching record; returns a copy of the first one, or null. */
    public synchronized JsonObject update(String name, JsonObject fields, String... fieldValues) {
        JsonObject first = null;
        for (JsonObject r : collection(name)) {
            if (matches(r, fieldValues)) {
                for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                    r.add(f.getKey(), f.getValue().deepCopy());
                }
                if (first == null) {
                    first = r.deepCopy();
                }
            }
        }
        return first;
    }

    /** Removes the matching records; returns how many. */
    public synchronized int remove(String name, String... fieldValues) {
        int n = 0;
        for (java.util.Iterator<JsonObject> it = collection(name).iterator(); it.hasNext(); ) {
            if (matches(it.next(), fieldValues)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** The whole store as the data file format (for tests and the log). */
    public synchronized JsonObject dump() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> e : collections.entrySet()) {
            JsonArray a = new JsonArray();
            for (JsonObject r : e.getValue()) {
                a.add(r.deepCopy());
            }
            o.add(e.getKey(), a);
        }
        return o;
    }

    static boolean matches(JsonObject r, String... fieldValues) {
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            if (!same(r.get(fieldValues[i]), fieldValues[i + 1])) {
                return false;
            }
        }
        return true;
    }

    /** A field equals a param's text: as text, or as numbers ("5" and 5.0 are the same). */
    static boolean same(JsonElement field, String value) {
        if (field == null || field.isJsonNull() || value == null) {
            return false;
        }
        if (!field.isJsonPrimitive()) {
            return field.toString().equals(value);
        }
        String text = field.getAsString();
        if (text.equals(value)) {
            return true;
        }
        try {
            return Double.parseDouble(text) == Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A param's text as the JSON value to store: whole numbers of up to 10 digits as numbers, the
     * rest (mobiles, ID and card numbers among them) as the text sent.
     */
    static JsonElement value(String text) {
        if (text.matches("-?(0|[1-9][0-9]{0,9})")) {
            return new JsonPrimitive(Long.parseLong(text));
        }
        if (text.matches("-?(0|[1-9][0-9]{0,17})\\.0")) {
            // a whole number the app holds as a double reaches the stand-in as "5.0"
            return new JsonPrimitive(Long.parseLong(text.substring(0, text.length() - 2)));
        }
        return new JsonPrimitive(text);
    }
}
