// Stand-in Minecraft server, written from this project's and its libraries' calls.
package standin.server.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.profile.PlayerProfile;
import standin.server.StandInProfile;

/**
 * Item meta. The name and lore are kept as JSON text (Adventure's Gson format), the form Triumph writes into the
 * fields {@code displayName} and {@code lore}; the getters turn them into legacy text.
 */
public class CraftMetaItem implements ItemMeta, Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, Character> COLORS = new HashMap<>();

    static {
        String[] names = {"black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple", "gold", "gray",
                "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white"};
        for (int i = 0; i < names.length; i++) {
            COLORS.put(names[i], "0123456789abcdef".charAt(i));
        }
    }

    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Integer customModelData;
    private boolean unbreakable;
    private DataContainer container = new DataContainer();

    /** The meta a new item of that material gets. */
    public static CraftMetaItem forMaterial(Material material) {
        // Only player heads and shulker boxes get their own meta type here; every other material,
        // such as potions or leather armor, gets plain meta, whereas Bukkit hands out a matching
        // subtype.
        if (material == Material.PLAYER_HEAD) {
            return new Skull();
        }
        if (material.name().endsWith("SHULKER_BOX")) {
            return new BlockState(material);
        }
        return new CraftMetaItem();
    }

    static String toJson(String legacy) {
        JsonObject object = new JsonObject();
        object.addProperty("text", legacy);
        return object.toString();
    }

    /** Legacy text (section-sign codes) of a JSON text component. */
    static String toLegacy(String json) {
        StringBuilder out = new StringBuilder();
        try {
            appendLegacy(JsonParser.parseString(json), "", new StringBuilder(), out);
        } catch (RuntimeException e) {
            return json;
        }
        return out.toString();
    }

    private static void appendLegacy(JsonElement element, String color, StringBuilder decorations, StringBuilder out) {
        if (element.isJsonPrimitive()) {
            out.append(color).append(decorations).append(element.getAsString());
        } else if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> appendLegacy(child, color, decorations, out));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            String ownColor = color;
            // Only the sixteen named colors are turned into codes; any other color value, such as
            // a hex one, is dropped from the legacy text.
            if (object.has("color") && COLORS.containsKey(object.get("color").getAsString())) {
                ownColor = "\u00A7" + COLORS.get(object.get("color").getAsString());
            }
            StringBuilder ownDecorations = new StringBuilder(decorations);
            String[][] codes = {{"obfuscated", "k"}, {"bold", "l"}, {"strikethrough", "m"}, {"underlined", "n"}, {"italic", "o"}};
            for (String[] code : codes) {
                if (object.has(code[0]) && object.get(code[0]).getAsBoolean()) {
                    ownDecorations.append('\u00A7').append(code[1]);
                }
            }
            String text = object.has("text") ? object.get("text").getAsString()
                    : object.has("translate") ? object.get("translate").getAsString() : "";
            if (!text.isEmpty()) {
                out.append(ownColor).append(ownDecorations).append(text);
            }
            if (object.has("extra")) {
                for (JsonElement child : object.getAsJsonArray("extra")) {
                    appendLegacy(child, ownColor, ownDecorations, out);
                }
            }
        }
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? null : toLegacy(displayName);
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null ? null : toJson(name);
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        if (lore == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        lore.forEach(line -> result.add(toLegacy(line)));
        return result;
    }

    @Override
    public void setLore(List<String> lines) {
        if (lines == null) {
            lore = null;
            return;
        }
        lore = new ArrayList<>();
        lines.forEach(line -> lore.add(toJson(line)));
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    /** Whether the meta holds nothing, as a fresh one. */
    public boolean isEmpty() {
        return equals(forMaterial(this instanceof BlockState ? ((BlockState) this).state.getType()
                : this instanceof Skull ? Material.PLAYER_HEAD : Material.STONE));
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            clone.lore = lore == null ? null : new ArrayList<>(lore);
            clone.flags = EnumSet.copyOf(flags);
            clone.container = new DataContainer();
            clone.container.values.putAll(container.values);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CraftMetaItem other = (CraftMetaItem) o;
        return Objects.equals(getDisplayName(), other.getDisplayName()) && Objects.equals(getLore(), other.getLore())
                && flags.equals(other.flags) && Objects.equals(customModelData, other.customModelData)
                && unbreakable == other.unbreakable && container.values.equals(other.container.values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getDisplayName(), getLore(), flags);
    }

    @Override
    public String toString() {
        return "meta{name=" + getDisplayName() + ", lore=" + getLore() + "}";
    }

    /** The persistent data container: keys to primitive values. */
    static final class DataContainer implements PersistentDataContainer, Serializable {

        private static final long serialVersionUID = 1L;

        private final Map<NamespacedKey, Object> values = new HashMap<>();

        @Override
        public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
            // The value is stored as given and the type is not used, whereas Bukkit first converts
            // it to its primitive form with the type.
            values.put(key, value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
            Object value = values.get(key);
            // A stored value of another type yields null here, where Bukkit throws; the value also
            // comes back unconverted, so only types whose complex and primitive forms match read
            // back correctly.
            return type.getPrimitiveType().isInstance(value) ? (Z) value : null;
        }

        @Override
        public void remove(NamespacedKey key) {
            values.remove(key);
        }
    }

    /** A player head's meta: the owner's profile. */
    public static class Skull extends CraftMetaItem implements SkullMeta {

        private static final long serialVersionUID = 1L;

        private StandInProfile profile;

        @Override
        public boolean setOwner(String owner) {
            return setOwningPlayer(Bukkit.getOfflinePlayer(owner));
        }

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            profile = owner == null ? null : new StandInProfile(owner.getUniqueId(), owner.getName());
            return true;
        }

        @Override
        public void setOwnerProfile(PlayerProfile profile) {
            this.profile = profile == null ? null : (StandInProfile) profile.clone();
        }

        @Override
        public Skull clone() {
            Skull clone = (Skull) super.clone();
            clone.profile = profile == null ? null : profile.clone();
            return clone;
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o) && Objects.equals(profile, ((Skull) o).profile);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    /** A block item's meta holding its block state: a shulker box with its contents. */
    public static class BlockState extends CraftMetaItem implements BlockStateMeta {

        private static final long serialVersionUID = 1L;

        private StandInShulkerBox state;

        BlockState(Material material) {
            state = new StandInShulkerBox(material);
        }

        @Override
        public org.bukkit.block.BlockState getBlockState() {
            return state.copy();
        }

        @Override
        public void setBlockState(org.bukkit.block.BlockState blockState) {
            state = ((StandInShulkerBox) blockState).copy();
        }

        @Override
        public BlockState clone() {
            BlockState clone = (BlockState) super.clone();
            clone.state = state.copy();
            return clone;
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o) && state.equals(((BlockState) o).state);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
