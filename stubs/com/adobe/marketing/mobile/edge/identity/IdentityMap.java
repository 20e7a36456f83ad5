// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile.edge.identity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IdentityMap {
    private final Map<String, List<IdentityItem>> items = new HashMap<>();

    public void addItem(IdentityItem item, String namespace) {
        if (item == null || namespace == null || namespace.isEmpty()) return;
        List<IdentityItem> list = items.get(namespace);
        if (list == null) { list = new ArrayList<>(); items.put(namespace, list); }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equalsIgnoreCase(item.getId())) { list.set(i, item); return; }
        }
        list.add(item);
    }

    public List<IdentityItem> getIdentityItemsForNamespace(String namespace) {
        List<IdentityItem> list = items.get(namespace);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<String> getNamespaces() { return new ArrayList<>(items.keySet()); }
    public boolean isEmpty() { return items.isEmpty(); }

    void merge(IdentityMap other) {
        for (Map.Entry<String, List<IdentityItem>> e : other.items.entrySet()) for (IdentityItem i : e.getValue()) addItem(i, e.getKey());
    }
}
