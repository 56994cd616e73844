// Stand-in for Minecraft 1.21.1: loot tables read from data/<ns>/loot_table/, rolled as the game does (pools, item entries, set_count).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

public final class Loot {
    private Loot() {
    }

    private static int number(JsonElement json, class_5819 random) {
        if (json == null) return 1;
        if (json.isJsonPrimitive()) return json.getAsInt();
        JsonObject o = json.getAsJsonObject();
        int min = o.get("min").getAsInt(), max = o.get("max").getAsInt();
        return min + random.method_43048(Math.max(1, max - min + 1));
    }

    public static List<class_1799> generate(class_2960 id, class_5819 random) {
        List<class_1799> out = new ArrayList<>();
        String text = Resources.read("data", class_2960.method_60655(id.method_12836(), "loot_table/" + id.method_12832() + ".json"));
        if (text == null) return out;
        JsonObject table = JsonParser.parseString(text).getAsJsonObject();
        if (!table.has("pools")) return out;
        for (JsonElement poolJson : table.getAsJsonArray("pools")) {
            JsonObject pool = poolJson.getAsJsonObject();
            List<JsonObject> entries = new ArrayList<>();
            int total = 0;
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                entries.add(e.getAsJsonObject());
                total += e.getAsJsonObject().has("weight") ? e.getAsJsonObject().get("weight").getAsInt() : 1;
            }
            for (int roll = number(pool.get("rolls"), random); roll > 0 && total > 0; roll--) {
                int draw = random.method_43048(total);
                for (JsonObject entry : entries) {
                    draw -= entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                    if (draw >= 0) continue;
                    int count = 1;
                    // Only item entries and set_count are honoured; conditions, other functions
                    // and bonus rolls are ignored, unlike the game's loot tables.
                    if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions"))
                        if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count")) count = number(f.getAsJsonObject().get("count"), random);
                    class_2960 item = class_2960.of(entry.get("name").getAsString());
                    if (count > 0 && class_7923.field_41178.containsId(item)) out.add(new class_1799(class_7923.field_41178.method_10223(item), count));
                    break;
                }
            }
        }
        return out;
    }

    /** Puts the rolled stacks into random empty slots of the inventory. */
    public static void fill(class_2960 id, class_5819 random, class_1263 inventory) {
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) if (inventory.method_5438(i).method_7960()) free.add(i);
        Collections.shuffle(free, new java.util.Random(random.method_43055()));
        for (class_1799 stack : generate(id, random)) {
            if (free.isEmpty()) break;
            // Each stack goes whole into one slot, whereas the game splits stacks across empty
            // slots.
            inventory.method_5447(free.remove(free.size() - 1), stack);
        }
    }
}
