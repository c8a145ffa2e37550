/*
 * Static factories hand out one of three builders. Each builder collects string tags in its own
 * HashMap and builds an Event with a fixed id: "register", "pay" or "custom". The Event keeps the
 * builder's map itself, not a copy, so tags added after build also appear in the Event already
 * built.
 */
package com.elsavia.sdk;

import java.util.HashMap;

/**
 * Builds the events GismSDK.onEvent tracks: an id and its tags.
 */
public final class GismEventBuilder {

    /**
     * The constructor is private, so the class serves only as a holder of the static factories.
     */
    private GismEventBuilder() {
    }

    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static CustomEventBuilder onCustomEvent() {
        return new CustomEventBuilder();
    }

    public static final class Event {
        final String id;
        /**
         * This is the tag map shared with the builder that made the event. GismSDK.onEvent passes
         * it on to the manager as is.
         */
        final HashMap<String, String> tags;

        Event(String id, HashMap<String, String> tags) {
            this.id = id;
            this.tags = tags;
        }

        @Override
        public String toString() {
            return "Event{id=" + id + ", tags=" + tags + "}";
        }
    }

    public static final class RegisterEventBuilder {
        private final HashMap<String, String> tags = new HashMap<>();

        public RegisterEventBuilder registerType(String registerType) {
            tags.put("type", registerType);
            return this;
        }

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            // The value is stored as "true" or "false". Calling the method again overwrites the
            // same key.
            tags.put("success", String.valueOf(success));
            return this;
        }

        public Event build() {
            return new Event("register", tags);
        }
    }

    public static final class PayEventBuilder {
        private final HashMap<String, String> tags = new HashMap<>();

        public PayEventBuilder payAmount(int amount) {
            // The amount becomes its decimal text, e.g. 600 gives "600". The unit is whatever the
            // caller passes.
            tags.put("amount", String.valueOf(amount));
            return this;
        }

        public PayEventBuilder isPaySuccess(boolean success) {
            tags.put("success", String.valueOf(success));
            return this;
        }

        public Event build() {
            return new Event("pay", tags);
        }
    }

    public static final class CustomEventBuilder {
        private final HashMap<String, String> tags = new HashMap<>();

        public CustomEventBuilder action(String action) {
            tags.put("action", action);
            return this;
        }

        /**
         * A key of "action" here replaces the value set by action(), and the reverse also holds,
         * because both write to the same map.
         */
        public CustomEventBuilder putKeyValue(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public Event build() {
            return new Event("custom", tags);
        }
    }
}
