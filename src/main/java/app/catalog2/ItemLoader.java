/*
 * Turns one typed entry of a product's component JSON into component items and appends them to the
 * list supplied by the caller. Each created item receives this loader. A penreader entry can add
 * several file components, and every other known type adds exactly one. An unknown type throws
 * IllegalArgumentException before anything is added to the list.
 */
package app.catalog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ItemLoader implements EntryListener {
    public final List items;
    public final Product2 product;

    public ItemLoader(List items, Product2 theProduct) {
        this.items = items;
        product = theProduct;
    }

    @Override
    public void onEntry(String type, JSONObject object) {
        List group;
        JSONObject entry = object.optJSONObject(type);
        // Only penreader takes the first branch; every other type goes through the type switch
        // below.
        switch ("penreader".equals(type) ? 0 : -1) {
            case 0:
                group = new ArrayList();
                // A missing penreader entry adds nothing. Otherwise each key becomes a
                // FileComponent built from its own sub-object.
                if (entry != null) {
                    for (Iterator<String> fileIter = entry.keys(); fileIter.hasNext();) {
                        String key = fileIter.next();
                        group.add(new ComponentItem.FileComponent(key, entry.optJSONObject(key), this));
                    }
                }
                break;
            default:
                ComponentItem componentItem;

                // Types with the demo_ prefix build the same component with true as the demo
                // argument. Dictionary and wordform components also receive the product. The entry
                // is passed on even when it is null.
                switch (type) {
                    case "dict":
                        componentItem = new ComponentItem.DictComponent(product, entry, false, this);
                        break;
                    case "demo_dict":
                        componentItem = new ComponentItem.DictComponent(product, entry, true, this);
                        break;
                    case "pict":
                        componentItem = new ComponentItem.PictComponent(entry, false, this);
                        break;
                    case "demo_pict":
                        componentItem = new ComponentItem.PictComponent(entry, true, this);
                        break;
                    case "sound_1":
                    case "sound_2":
                    case "sound_3":
                    case "sound_4":
                        componentItem = new ComponentItem.SoundComponent(entry, false, this);
                        break;
                    case "demo_sound_1":
                    case "demo_sound_2":
                    case "demo_sound_3":
                    case "demo_sound_4":
                        componentItem = new ComponentItem.SoundComponent(entry, true, this);
                        break;
                    case "wordform_1":
                    case "wordform_2":
                        componentItem = new ComponentItem.WordformComponent(product, entry, this);
                        break;
                    case "game_1":
                    case "game_2":
                    case "game_3":
                    case "game_4":
                    case "game_5":
                    case "game_6":
                        componentItem = new ComponentItem.GameComponent(entry, this);
                        break;
                    case "morpho_1":
                    case "morpho_2":
                    case "morpho_3":
                    case "morpho_4":
                    case "morpho_5":
                        componentItem = new ComponentItem.MorphoComponent(entry, this);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                // Wrapping the single item lets both branches end with the same addAll.
                group = Collections.singletonList(componentItem);
        }
        items.addAll(group);
    }
}
