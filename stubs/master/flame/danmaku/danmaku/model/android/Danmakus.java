// Stand-in for DanmakuFlameMaster (not served here): a list of items kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    /** Adds the item after every item with the same or an earlier time. */
    public void addItem(BaseDanmaku item) {
        int index = items.size();
        while (index > 0 && items.get(index - 1).getTime() > item.getTime()) {
            index--;
        }
        items.add(index, item);
    }

    public boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    /** The items in time order; the list itself, not a copy. */
    public List<BaseDanmaku> getItems() {
        return items;
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }
}
