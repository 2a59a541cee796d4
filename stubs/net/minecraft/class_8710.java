package net.minecraft;

/** Stand-in for Minecraft 1.21.1 network.packet.CustomPayload (intermediary class_8710): a mod payload with its id. */
public interface class_8710 {
    class_8710.class_9154<? extends class_8710> method_56479();    // getId

    /** Stand-in for network.packet.CustomPayload$Id: the payload type's identifier. */
    public static final class class_9154<T extends class_8710> {
        private final class_2960 id;

        public class_9154(class_2960 id) {
            this.id = id;
        }

        public class_2960 comp_2242() {    // id
            return id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_9154<?> other && other.id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id.toString();
        }
    }
}
