/*
 * Pools values by PooledTask key in a circular doubly linked list of groups anchored at a sentinel
 * head, and keyToEntry gives direct access to each group. get moves its group to the front, so
 * removeLast, which walks from the back, takes values from the least recently requested groups
 * first. When a group already exists for a key, the key passed in is recycled and the stored key
 * is kept, so callers hand the key over on every put or get. Only removeLast drops empty groups;
 * get can leave them behind.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 key 分组保存值的双向循环链表：
 * get 过的分组移到链表头部，removeLast 从链表尾部开始取值，空分组会被移除。
 */
public class GroupedLinkedMap {
   /**
    * Sentinel node with a null key that links to itself when the list is empty; head.next is the
    * front and head.prev is the back.
    */
   public final Entry head = new Entry();
   /**
    * Lookups use PooledTask's equals and hashCode, so a new key object equal to a stored key finds
    * the existing group.
    */
   public final Map keyToEntry = new HashMap();

   /**
    *   移除链表中的条目 (节点)
    * @param entry
    * entry.prev.next = entry.next
    * entry.next.prev = entry.prev
    */
   public static void unlink(Entry entry) {
      // The removed entry keeps its own prev and next pointers, and the callers below reassign
      // both before linking it again.
      entry.prev.next = entry.next;
      entry.next.prev = entry.prev;
   }

   /**
    * 将条目 (节点) 接入其 prev 与 next 之间
    * @param entry
    * entry.next.prev =  entry后面节点的前一个为自己,
    * entry.prev.next = entry前面节点的后一个为自己
    */
   public static void link(Entry entry) {
      entry.next.prev = entry;
      entry.prev.next = entry;
   }

   /**
    * 将条目 (元素) 放到链表的头部（前端）
    * @param entry 移除原本的位置后，放到 head 与 head.next 之间
    */
   public final void makeHead(Entry entry) {
      // Unlinking a new, self-linked Entry changes nothing, because its prev and next are itself;
      // this is why get can call makeHead on a group it has just created.
      unlink(entry);
      entry.prev = this.head;
      entry.next = this.head.next;
      link(entry);
   }

   /*
   * 将条目 (节点) 放到链表的尾部（后端），即 head.prev 与 head 之间
   * */
   public final void makeTail(Entry entry) {
      unlink(entry);
      entry.prev = this.head.prev;
      entry.next = this.head;
      link(entry);
   }

   /**
    * 将`value`加入`key`对应的分组；表中不存在对应的键时，新建分组并放到链表尾部。
    */
   public void put(PooledTask key, Object value) {
      Entry node = (Entry)this.keyToEntry.get(key);
      //键不存在表中时
      if (node == null) {
         node = new Entry(key);
         // New groups go to the back, so removeLast drains them first until a get moves them
         // forward.
         makeTail(node);
         this.keyToEntry.put(key, node);
      } else {
         //存在时回收连接key
         key.recycle();
      }
      node.add(value);
   }

   @Nullable
   public Object get(PooledTask key) {
      Entry entryV1 = (Entry)this.keyToEntry.get(key);
      // For an unknown key, get still creates and registers an empty group, moves it to the front
      // and returns null. That group stays until removeLast passes over it.
      if (entryV1 == null) {
         entryV1 = new Entry(key);
         this.keyToEntry.put(key, entryV1);
      } else {
         key.recycle();
      }
      this.makeHead(entryV1);
      // Returns the value added most recently to this group, so values within one group come out
      // last in, first out.
      return entryV1.removeLast();
   }

   /**
    * 从链表尾部开始取出一个值，途中遇到的空分组会被移除并回收其 key
    * @return
    *      Object
    *      null
    */
   @Nullable
   public Object removeLast() {
      // The loop stops at the sentinel; Entry does not override equals, so this compares object
      // identity.
      for(Entry entry = this.head.prev; !entry.equals(this.head); entry = entry.prev) {
         Object value = entry.removeLast();
         if (value != null) {
            return value;
         }
         // Only empty groups reach this point. Unlink leaves entry.prev intact, so the loop can
         // still step to the previous group after the removal.
         unlink(entry);
         this.keyToEntry.remove(entry.key);
         ((PooledTask)entry.key).recycle();
      }
      return null;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("GroupedLinkedMap( ");
      boolean exists = false;
      //从头部开始遍历，循环打印 {key:值的个数}
      for(Entry entry = this.head.next; !entry.equals(this.head); entry = entry.next) {
         exists = true;
         sb.append('{');
         sb.append(entry.key);
         sb.append(':');
         sb.append(entry.size());
         sb.append("}, ");
      }
      //删除末尾多余的 ", "
      if (exists) {
         // Example: a single group k holding 2 values builds "GroupedLinkedMap( {k:2}, "; removing
         // the last two characters and appending " )" gives "GroupedLinkedMap( {k:2} )".
         sb.delete(sb.length() - 2, sb.length());
      }
      sb.append(" )");
      return sb.toString();
   }

   /**
    *  链表节点，保存同一 key 的所有值
    */
   public static class Entry {
      public final Object key;
      public Entry prev;
      public Entry next;
      /**
       * Created on the first add, so a group that has never received a value holds null and size
       * reports 0.
       */
      public List values;

      public Entry() {
         this(null);
      }

      public Entry(Object key) {
         this.prev = this;
         this.next = this;
         this.key = key;
      }

      public void add(Object value) {
         if (this.values == null) {
            this.values = new ArrayList();
         }
         this.values.add(value);
      }

      @Nullable
      public Object removeLast() {
         int count = this.size();
         // Example: values [a, b] have size 2, so index 1 is removed and b is returned.
         return count > 0 ? this.values.remove(count - 1) : null;
      }
      public int size() {
         return this.values != null ? this.values.size() : 0;
      }
   }
}
