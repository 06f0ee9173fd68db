/*
 * Holds one alarm record: numeric and text fields, two string maps, an item list and an
 * AlarmDetails, plus a separate key/value map (extras) tied to an XML text. An Alarm is built from
 * explicit values, from defaults, or by copying every field of an AlarmMessage. Only the message
 * constructor keeps the message's XML; it then reads one element's children into extras. putDetail
 * and getDetail change extras, and toXml writes extras back into a new parse of the stored XML.
 * equals and hashCode cover every field except extras and the XML, and only the system, region and
 * group of the details.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.CompressionUtil;

public class Alarm
{
  /**
   * <code>CODE_1=1</code>
   **/
  public static final int CODE_1 = 1;

  /**
   * <code>CODE_2=2</code>
   **/
  public static final int CODE_2 = 2;

  /**
   * <code>CODE_3=3</code>
   **/
  public static final int CODE_3 = 3;

  /**
   * <code>CODE_7=7</code>
   **/
  public static final int CODE_7 = 7;

  /**
   * <code>CODE_135=135</code>
   **/
  public static final int CODE_135 = 135;

  /**
   * <code>CODE_154=154</code>
   **/
  public static final int CODE_154 = 154;

  /**
   * <code>CODE_155=155</code>
   **/
  public static final int CODE_155 = 155;

  /**
   * <code>CODE_MINUS_2 = -2</code>
   **/
  public static final int CODE_MINUS_2 = -2;

  /**
   * <code>CODE_134 = 134</code>
   **/
  public static final int CODE_134 = 134;

  /**
   * <code>CODE_136 = 136</code>
   **/
  public static final int CODE_136 = 136;

  /**
   * <code>CODE_8 = 8</code>
   **/
  public static final int CODE_8 = 8;

  /**
   * <code>CODE_9 = 9</code>
   **/
  public static final int CODE_9 = 9;

  /**
   * <code>CODE_101 = 101</code>
   **/
  public static final int CODE_101 = 101;

  /**
   * <code>CODE_1011 = 1011</code>
   **/
  public static final int CODE_1011 = 1011;

  /**
   * <code>CODE_1012 = 1012</code>
   **/
  public static final int CODE_1012 = 1012;

  /**
   * <code>CODE_1013 = 1013</code>
   **/
  public static final int CODE_1013 = 1013;

  /**
   * <code>CODE_102 = 102</code>
   **/
  public static final int CODE_102 = 102;

  /**
   * <code>CODE_1021 = 1021</code>
   **/
  public static final int CODE_1021 = 1021;

  /**
   * <code>CODE_150 = 150</code>
   **/
  public static final int CODE_150 = 150;

  /**
   * <code>CODE_111 = 111</code>
   **/
  public static final int CODE_111 = 111;

  /**
   * <code>CODE_112 = 112</code>
   **/
  public static final int CODE_112 = 112;

  /**
   * <code>CODE_133 = 133</code>
   **/
  public static final int CODE_133 = 133;

  /**
   * <code>CODE_151 = 151</code>
   **/
  public static final int CODE_151 = 151;

  /**
   * <code>CODE_152 = 152</code>
   **/
  public static final int CODE_152 = 152;

  /**
   * <code>CODE_153 = 153</code>
   **/
  public static final int CODE_153 = 153;

  /**
   * <code>CODE_156 = 156</code>
   **/
  public static final int CODE_156 = 156;

  /**
   * <code>CODE_16 = 16</code>
   **/
  public static final int CODE_16 = 16;

  /**
   * <code>CODE_17 = 17</code>
   **/
  public static final int CODE_17 = 17;

  /**
   * <code>CODE_18 = 18</code>
   **/
  public static final int CODE_18 = 18;

  /**
   * <code>CODE_19 = 19</code>
   **/
  public static final int CODE_19 = 19;

  /**
   * <code>CODE_22 = 22</code>
   **/
  public static final int CODE_22 = 22;

  /**
   * <code>CODE_23 = 23</code>
   **/
  public static final int CODE_23 = 23;

  /**
   * <code>CODE_24 = 24</code>
   **/
  public static final int CODE_24 = 24;

  /**
   * <code>CODE_25 = 25</code>
   **/
  public static final int CODE_25 = 25;

  /**
   * <code>CODE_26 = 26</code>
   **/
  public static final int CODE_26 = 26;

  /**
   * Set by the static block from the first unmasked text; the remaining texts go to STRINGS.
   */
  private static final String EXTRA_TEXT;

  private String name;

  private int count;

  private String title;

  private int priority;

  private int id;

  private int category;

  private int kind;

  private int source;

  private int status;

  private String description;

  /**
   * Every constructor ends in the full constructor, which replaces this initial value with its
   * argument. equals and hashCode call getSystem, getRegion and getGroup on it and use the results
   * without a null check, so details and those three values must be non-null.
   */
  private AlarmDetails details = new AlarmDetails();

  private String location;

  /**
   * Stored as passed to the constructor, not copied, so putAttribute writes into the caller's map
   * object.
   */
  private Map<String, String> attributes;

  private Map<String, String> extraAttributes;

  private String note;

  private int threshold;

  private int interval;

  private int delay;

  private List<AlarmItem> items;

  private int retryCount;

  private int sequenceNo;

  private int timeout;

  private int flags;

  /**
   * A new empty map for each instance. loadFromXml and putDetail fill it and toXml reads it;
   * equals and hashCode ignore it.
   */
  private Map<String, String> extras;

  /**
   * Assigned only by the AlarmMessage constructor. toXml parses this text on every call, so it
   * expects an Alarm built that way.
   */
  private String xml;

  /**
   * Eight texts copied from static-block entries 1 to 8. Indices 0 to 4 are constructor defaults,
   * 5 is the tag read by loadFromXml, 6 is the tag toXml searches for, and 7 is the tag it creates
   * when 6 is absent.
   */
  private static final String[] STRINGS;

  /**
   * Multiplier for each step of hashCode: i = 29 * i + next value.
   */
  private static final int HASH_PRIME = 29;

  /**
   * isLocationLong compares against this; a 20-character location counts as long and a
   * 19-character one does not.
   */
  private static final int SUMMARY_LIMIT = 19;

  public static boolean toggle;

  /**
   * Each text is unmasked character by character, so the output has the same length as the input.
   */
  static
  {
    // texts are kept XOR-masked; the first one is the standalone text, the rest form the lookup table
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        // The mask repeats every five positions; for example, position 7 gives 7 % 5 = 2, so that
        // character is XORed with 107.
        switch (pos % 5)
        {
        case 0:
          mask = 51;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 107;
          break;
        case 3:
          mask = 74;
          break;
        default:
          mask = 49;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ mask);
      }
      // Interning makes equal results share one String instance with any equal literal.
      decoded[n] = new String(chars).intern();
    }
    EXTRA_TEXT = decoded[0];
    String[] strings = new String[8];
    // Skips decoded[0], which went to EXTRA_TEXT, and copies decoded[1..8] into strings[0..7]. The
    // nine encoded entries leave exactly eight.
    System.arraycopy(decoded, 1, strings, 0, strings.length);
    STRINGS = strings;
  }

  /**
   * Sets every int field to -1, gives new empty maps, a new item list and a new AlarmDetails, and
   * takes texts from STRINGS: description [2], location [4], note [1], name [0], title [3]. xml
   * stays null.
   */
  public Alarm()
  {
    this(-1, -1, -1, -1, -1, STRINGS[2], new AlarmDetails(), STRINGS[4], new HashMap(),
      new HashMap(), STRINGS[1], -1, -1, -1, -1, -1, -1, STRINGS[0], -1, STRINGS[3],
      -1, new ArrayList(), -1);
  }

  /**
   * The parameter order is not the field order. For example, threshold is 12th, retryCount 15th,
   * timeout 16th, sequenceNo 17th and name 18th, so positional calls must follow this signature.
   * Maps, list and details are stored by reference; only extras is created here.
   */
  public Alarm(int id, int category, int kind, int source, int status, String description, AlarmDetails details, String location, Map attributes, Map extraAttributes, String note, int threshold, int interval, int delay, int retryCount, int timeout, int sequenceNo, String name, int count, String title, int priority,
    List<AlarmItem> items, int flags)
  {
	  boolean toggleState = toggle;
    this.id = id;
    this.category = category;
    this.kind = kind;
    this.source = source;
    this.status = status;
    this.description = description;
    this.details = details;
    this.location = location;
    this.attributes = attributes;
    this.extraAttributes = extraAttributes;
    this.note = note;
    this.threshold = threshold;
    this.interval = interval;
    this.delay = delay;
    this.retryCount = retryCount;
    this.timeout = timeout;
    this.sequenceNo = sequenceNo;
    this.name = name;
    this.count = count;
    this.title = title;
    this.priority = priority;
    this.items = items;
    this.flags = flags;
    this.extras = new HashMap();
    if (Message.toggle) toggle = !toggleState;
  }

  /**
   * Copies each getter result into the matching parameter of the full constructor, then keeps the
   * message's XML and loads extras from it.
   */
  public Alarm(AlarmMessage message)
  {
    this(message.getId(), message.getCategory(),
      message.getKind(), message.getSource(),
      message.getStatus(), message.getDescription(),
      message.getDetails(), message.getLocation(),
      message.getAttributes(), message.getExtraAttributes(),
      message.getNote(), message.getThreshold(),
      message.getInterval(), message.getDelay(),
      message.getRetryCount(), message.getTimeout(),
      message.getSequenceNo(), message.getName(),
      message.getCount(), message.getTitle(),
      message.getPriority(), message.getItems(),
      message.getFlags());
    this.xml = message.getXml();
    // Must run after this(...): the full constructor creates the extras map that putDetail writes
    // into.
    loadFromXml(this.xml);
  }

  public final void setSequenceNo(int sequenceNo)
  {
    this.sequenceNo = sequenceNo;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setCount(int count)
  {
    this.count = count;
  }

  public final void setPriority(int priority)
  {
    this.priority = priority;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final void setItems(List<AlarmItem> items)
  {
    this.items = items;
  }

  public final void setId(int id)
  {
    this.id = id;
  }

  public final void setCategory(int category)
  {
    this.category = category;
  }

  public final void setKind(int kind)
  {
    this.kind = kind;
  }

  public final void setSource(int source)
  {
    this.source = source;
  }

  public final void setStatus(int status)
  {
    this.status = status;
  }

  public final void setDescription(String description)
  {
    this.description = description;
  }

  public final void setLocation(String location)
  {
    this.location = location;
  }

  /**
   * Replaces any earlier value for the key. It needs a non-null attributes map from the
   * constructor.
   */
  public final void putAttribute(String key, String value)
  {
    this.attributes.put(key, value);
  }

  public final void putExtraAttribute(String key, String value)
  {
    this.extraAttributes.put(key, value);
  }

  public final void setNote(String note)
  {
    this.note = note;
  }

  public final void setThreshold(int threshold)
  {
    this.threshold = threshold;
  }

  public final void setInterval(int interval)
  {
    this.interval = interval;
  }

  public final void setDelay(int delay)
  {
    this.delay = delay;
  }

  public final void setFlags(int flags)
  {
    this.flags = flags;
  }

  public final void setRetryCount(int retryCount)
  {
    this.retryCount = retryCount;
  }

  public final void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  public final int getSequenceNo()
  {
    return this.sequenceNo;
  }

  public final String getName()
  {
    return this.name;
  }

  public final int getCount() {
    return this.count;
  }

  public final String getTitle() {
    return this.title;
  }

  public final int getPriority() {
    return this.priority;
  }

  public final List<AlarmItem> getItems() {
    return this.items;
  }

  public final int getId() {
    return this.id;
  }

  public final int getCategory() {
    return this.category;
  }

  public final int getKind() {
    return this.kind;
  }

  public final int getSource() {
    return this.source;
  }

  public final int getStatus() {
    return this.status;
  }

  public final String getDescription() {
    return this.description;
  }

  public final AlarmDetails getDetails() {
    return this.details;
  }

  public final String getLocation() {
    return this.location;
  }

  /**
   * A null location counts as not long.
   */
  public boolean isLocationLong() {
    if (this.location != null)
      return this.location.length() > SUMMARY_LIMIT;
    return false;
  }

  /**
   * Returns null both for a missing key and for a key mapped to null.
   */
  public final String getAttribute(String key) {
    return this.attributes.get(key);
  }

  public final String getExtraAttribute(String key) {
    return this.extraAttributes.get(key);
  }

  /**
   * Returns the live map, so changes by the caller are visible to this Alarm and to equals and
   * hashCode.
   */
  public final Map<String, String> getExtraAttributes() {
    return this.extraAttributes;
  }

  public final String getNote() {
    return this.note;
  }

  public final int getThreshold() {
    return this.threshold;
  }

  public final int getInterval() {
    return this.interval;
  }

  public final int getDelay() {
    return this.delay;
  }

  public final int getFlags()
  {
    return this.flags;
  }

  public final int getRetryCount()
  {
    return this.retryCount;
  }

  public final int getTimeout()
  {
    return this.timeout;
  }

  /**
   * A later call with the same key replaces the earlier value. Nothing reaches XML until toXml is
   * called.
   */
  public void putDetail(String key, String value)
  {
    this.extras.put(key, value);
  }

  public String getDetail(String key)
  {
    return this.extras.get(key);
  }

  /**
   * Works on a new parse of the stored XML each time, so the xml field never changes and repeated
   * calls with the same extras give the same output. It finds or creates one container element,
   * sets one child element per extras key to hold that key's value, and serializes the whole tree.
   */
  public final String toXml()
  {
  
    boolean toggleState = toggle;
    Element root = CompressionUtil.parseXmlString(this.xml);

    Document document = root.getOwnerDocument();

    // getElementsByTagName searches all descendants of root, not only its direct children; only
    // the first match is used.
    NodeList nodes = root.getElementsByTagName(STRINGS[6]);

    Node container;

    if ((nodes == null) || (nodes.getLength() == 0)) {
      // When the searched tag is missing, a new element with the STRINGS[7] tag is appended as the
      // last child of root.
      container = document.createElement(STRINGS[7]);
      root.appendChild(container);
    }
    else {
      container = nodes.item(0);
    }

    boolean forceFirstPass = toggleState;
    // extras is a HashMap, so keys are visited in no fixed order; newly created elements are
    // appended in that order.
    Iterator<String> iterator = this.extras.keySet().iterator();
    while (forceFirstPass || (iterator.hasNext())) {
      forceFirstPass = false;
      String key = iterator.next();
      String value = this.extras.get(key);

      // This also searches the whole subtree under container, so a deeper element with the key's
      // name is reused.
      NodeList matches = ((Element)container).getElementsByTagName(key);

      Node child;

      if (matches.getLength() == 0)
        child = document.createElement(key);
      else {
        child = matches.item(0);
      }

      // Only the first child is removed, so an element with several children keeps the others and
      // gets the new text after them.
      if (child.hasChildNodes()) {
        child.removeChild(child.getFirstChild());
      }

      child
        .appendChild(document
        .createTextNode(value));

      // For a reused element, DOM appendChild first detaches it and then puts it at the end of
      // container, so every written key ends up as a direct child of container.
      container.appendChild(child);
    }

    return CompressionUtil.nodeToString(root);
  }

  /**
   * Reads the first element tagged STRINGS[5] and stores each of its direct child nodes that has
   * children as extras[nodeName] = trimmed value of its first child. For example, <a> x </a> gives
   * "a" -> "x". Whitespace text nodes have no children and are skipped, and a repeated name keeps
   * the last value. The first child must be a text-type node; an element has a null node value.
   */
  private void loadFromXml(String xmlText)
  {
    boolean toggleState = toggle;
    Element root = CompressionUtil.parseXmlString(xmlText);

    NodeList nodes = root.getElementsByTagName(STRINGS[5]);

    if ((nodes != null) && (nodes.getLength() != 0))
    {
      NodeList children = nodes.item(0).getChildNodes();
      boolean forceFirstPass = toggleState;
      for (int i = 0; forceFirstPass || (i < children.getLength()); i++) {
        forceFirstPass = false;
        Node child = children.item(i);
        if (!child.hasChildNodes()) continue;
        putDetail(child.getNodeName(), child
          .getFirstChild().getNodeValue().trim());
      }
    }
  }

  /**
   * Compares field by field and returns false at the first difference. Strings and maps match when
   * both are null or equals holds. The item lists match when both are null, or when they have the
   * same size and each pair has equal index, code and value, with a null entry equal only to a
   * null entry.
   */
  @Override
  public boolean equals(Object object)
  {
    boolean toggleState = toggle;
    if (this == object)
      return true;
    if (!(object instanceof Alarm))
      return false;
    Alarm other = (Alarm)object;
    if (this.kind != other.kind)
      return false;
    if (this.sequenceNo != other.sequenceNo)
      return false;
    if ((this.name != null) && (!this.name.equals(other.name)))
      return false;
    if ((this.name == null) && (other.name != null))
      return false;
    if (this.count != other.count)
      return false;
    if ((this.title != null) && (!this.title.equals(other.title)))
      return false;
    if ((this.title == null) && (other.title != null))
      return false;
    if (this.priority != other.priority)
      return false;
    if (this.category != other.category)
      return false;
    if (this.retryCount != other.retryCount)
      return false;
    if (this.threshold != other.threshold)
      return false;
    if (this.id != other.id)
      return false;
    if (this.interval != other.interval)
      return false;
    if (this.delay != other.delay)
      return false;
    if (this.source != other.source)
      return false;
    if (this.flags != other.flags)
      return false;
    if (this.status != other.status)
      return false;
    if ((this.description != null) && (!this.description.equals(other.description)))
      return false;
    if ((this.description == null) && (other.description != null))
      return false;
    if ((this.location != null) && (!this.location.equals(other.location)))
      return false;
    if ((this.location == null) && (other.location != null))
      return false;
    if ((this.attributes != null) && (!this.attributes.equals(other.attributes)))
      return false;
    if ((this.attributes == null) && (other.attributes != null))
      return false;
    if ((this.extraAttributes != null) && (!this.extraAttributes.equals(other.extraAttributes)))
      return false;
    if ((this.extraAttributes == null) && (other.extraAttributes != null))
      return false;
    if ((this.note != null) && (!this.note.equals(other.note)))
      return false;
    if ((this.note == null) && (other.note != null))
      return false;
    if (this.timeout != other.timeout)
      return false;
    // The size check comes before the loop, so get(i) on the other list stays in range.
    if ((this.items != null) && (other.items != null)) {
      if (this.items.size() != other.items.size())
        return false;
      boolean forceFirstPass = toggleState;
      for (int i = 0; forceFirstPass || (i < this.items.size()); i++) {
        forceFirstPass = false;
        AlarmItem item = this.items.get(i);
        AlarmItem otherItem = other.items.get(i);
        if ((item == null) || (otherItem == null))
        {
          if ((item == null) != (otherItem == null))
          {
            return false;
          }
        }
        else {
          if (item.getIndex() != otherItem.getIndex())
            return false;
          if (item.getCode() != otherItem.getCode())
            return false;
          if (item.getValue() != otherItem.getValue())
            return false;
        }
      }
    }
    // These two checks finish the null cases the block above skips: one list null and the other
    // not means unequal.
    if ((this.items == null) && (other.items != null))
      return false;
    if ((this.items != null) && (other.items == null))
      return false;
    // Only system, region and group of the details take part; the other seven detail fields do
    // not.
    if (!this.details.getSystem().equals(other.getDetails().getSystem()))
      return false;
    if (!this.details.getRegion().equals(other.getDetails().getRegion()))
      return false;
    if (!this.details.getGroup().equals(other.getDetails().getGroup()))
      return false;
    return true;
  }

  /**
   * Folds the fields in a fixed order with i = 29 * i + value; int overflow wraps. For example,
   * category 1 and kind 2 give 29 * 1 + 2 = 31, and a source of 0 then gives 899.
   */
  @Override
  public int hashCode()
  {
    boolean toggleState = toggle;
    int i = this.category;
    i = HASH_PRIME * i + this.kind;
    i = HASH_PRIME * i + this.source;
    i = HASH_PRIME * i + this.status;
    i = HASH_PRIME * i + this.id;
    i = HASH_PRIME * i + this.timeout;
    i = HASH_PRIME * i + this.sequenceNo;
    i = HASH_PRIME * i + this.count;
    i = HASH_PRIME * i + this.priority;
    if (this.name != null) {
      i = HASH_PRIME * i + this.name.hashCode();

      if (toggleState) {
        Message.toggle = !Message.toggle;
        i *= HASH_PRIME;
      }
    }
    else
    {
      // A null field adds 0, so it still shifts the running value by one multiplication.
      i *= HASH_PRIME;
    }
    if (this.title != null) {
      i = HASH_PRIME * i + this.title.hashCode();

      if (toggleState) i *= HASH_PRIME;
    }
    else
    {
      i *= HASH_PRIME;
    }

    if (this.description != null) {
      i = HASH_PRIME * i + this.description.hashCode();

      if (toggleState) i *= HASH_PRIME;
    }
    else
    {
      i *= HASH_PRIME;
    }

    if (this.location != null) {
      i = HASH_PRIME * i + this.location.hashCode();

      if (toggleState) i *= HASH_PRIME;
    }
    else
    {
      i *= HASH_PRIME;
    }

    if (this.attributes != null) {
      i = HASH_PRIME * i + this.attributes.hashCode();

      if (toggleState) i *= HASH_PRIME;
    }
    else
    {
      i *= HASH_PRIME;
    }

    if (this.extraAttributes != null) {
      i = HASH_PRIME * i + this.extraAttributes.hashCode();

      if (toggleState) i *= HASH_PRIME;
    }
    else
    {
      i *= HASH_PRIME;
    }

    if (this.note != null) {
      i = HASH_PRIME * i + this.note.hashCode();

    }

    if (this.items != null) {
      i = HASH_PRIME * i + this.items.hashCode();

      if (toggleState) i *= HASH_PRIME;
    }
    else
    {
      i *= HASH_PRIME;
    }
    i = HASH_PRIME * i + this.threshold;
    i = HASH_PRIME * i + this.interval;
    i = HASH_PRIME * i + this.delay;
    i = HASH_PRIME * i + this.retryCount;
    i = HASH_PRIME * i + this.flags;
    // These three calls need non-null detail values, matching the fields that equals compares.
    i = HASH_PRIME * i + this.details.getSystem()
      .hashCode();
    i = HASH_PRIME * i + this.details.getRegion()
      .hashCode();
    i = HASH_PRIME * i + this.details.getGroup()
      .hashCode();

    return i;
  }
}
