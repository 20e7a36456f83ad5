// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public final class ExperienceEvent {
    private final Map<String, Object> xdmSchema;
    private final Map<String, Object> data;

    private ExperienceEvent(Map<String, Object> xdmSchema, Map<String, Object> data) {
        this.xdmSchema = xdmSchema;
        this.data = data;
    }

    public Map<String, Object> getXdmSchema() { return xdmSchema; }
    public Map<String, Object> getData() { return data; }

    public static class Builder {
        private Map<String, Object> xdm = new HashMap<>();
        private Map<String, Object> data = new HashMap<>();

        public Builder setXdmSchema(Map<String, Object> xdmSchema) {
            this.xdm = xdmSchema == null ? new HashMap<>() : new HashMap<>(xdmSchema);
            return this;
        }

        public Builder setData(Map<String, Object> data) {
            this.data = data == null ? new HashMap<>() : new HashMap<>(data);
            return this;
        }

        public ExperienceEvent build() {
            if (xdm.isEmpty()) throw new IllegalStateException("XDM schema is required");
            return new ExperienceEvent(xdm, data);
        }
    }
}
