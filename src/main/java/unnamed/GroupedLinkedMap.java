package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A linked map that groups values by key into lists of objects.
 *
 * @param <K> The type of the keys in the map.
 * @param <V> The type of the objects in each list.
 */
class GroupedLinkedMap<K extends TaskCallback, V> {
    /** A single entry in the map. */
    private static class Node<K, V> {
        /**
         * The key. It is null only for the sentinel.
         */
        final K head;
        /**
         * A new node links to itself, so unlinking it before its first insertion changes nothing.
         */
        Node<K, V> next = this;
        Node<K, V> prev = this;
        private List<V> values;

        Node() {
            this(null);
        }

        Node(K head) {
            this.head = head;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }

        @Nullable
        public V pop() {
            final int size = size();
            // Values come back last-in, first-out. An empty or never-filled node gives null.
            return size > 0 ? values.remove(size - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }
    }

    /**
     * This is a circular list around the sentinel. New keys from put go right after it, and keys
     * touched by get move to just before it. removeLast drains from sentinel.next, so keys that
     * were only put go before keys reached through get.
     */
    private final Node<K, V> sentinel = new Node<>();
    private final Map<K, Node<K, V>> keyToNode = new HashMap<>();

    /**
     * Inserts the given object into a list for the given key, and inserts the key at the head of the
     * list if it wasn't already present.
     */
    public void put(K key, V value) {
        Node<K, V> currentNode = keyToNode.get(key);

        if (currentNode == null) {
            currentNode = new Node<>(key);
            addNode(currentNode);
            keyToNode.put(key, currentNode);
        } else {
            // The key is already stored, so the duplicate key object passed in is completed here,
            // and the stored one stays in the map.
            key.onComplete();
        }

        currentNode.add(value);
    }

    @Nullable
    public V get(K key) {
        Node<K, V> node = keyToNode.get(key);
        if (node == null) {
            // A miss still registers and links an empty node for this key, and then returns null.
            node = new Node<>(key);
            keyToNode.put(key, node);
        } else {
            key.onComplete();
        }
        moveToFront(node);
        return node.pop();
    }

    @Nullable
    public V removeLast() {
        Node<K, V> last = sentinel.next;

        // unlink leaves the node's own next pointer intact, so the walk can go on from the node
        // that was just removed.
        while (!last.equals(sentinel)) {
            V removed = last.pop();
            if (removed != null) {
                return removed;
            } else {
                // Empty nodes are unlinked and their keys released as we go.
                unlink(last);
                keyToNode.remove(last.head);
                last.head.onComplete();
                last = last.next;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append("GroupedLinkedMap( ");
        boolean first = false;
        // Walks backwards from sentinel.prev. The flag records that at least one entry was
        // written, so the trailing ", " can be cut.
        for (Node<K, V> current = sentinel.prev; !current.equals(sentinel); current = current.prev) {
            first = true;
            sb.append('{').append(current.head).append(':').append(current.size()).append("}, ");
        }
        if (first) {
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    private void moveToFront(Node<K, V> node) {
        unlink(node);
        node.next = sentinel;
        node.prev = sentinel.prev;
        linkNode(node);
    }

    private void addNode(Node<K, V> node) {
        unlink(node);
        node.next = sentinel.next;
        node.prev = sentinel;
        linkNode(node);
    }

    private static <K, V> void unlink(Node<K, V> node) {
        Node<K, V> prev = node.prev;
        prev.next = node.next;
        node.next.prev = prev;
    }

    private static <K, V> void linkNode(Node<K, V> node) {
        node.prev.next = node;
        node.next.prev = node;
    }
}
