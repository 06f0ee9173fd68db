/*
 * Immutable item of an alarm whose equals and hashCode both use index, code and value, so items
 * compare by content in lists and as map keys.
 */
package com.nokia.em.bts.rp.master.alarm;

/**
 * One item of an alarm: its index, code and value.
 */
public class AlarmItem
{
  private final int index;

  private final int code;

  private final int value;

  public AlarmItem(int index, int code, int value)
  {
    this.index = index;
    this.code = code;
    this.value = value;
  }

  public int getIndex()
  {
    return this.index;
  }

  public int getCode()
  {
    return this.code;
  }

  public int getValue()
  {
    return this.value;
  }

  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof AlarmItem))
      return false;
    AlarmItem other = (AlarmItem)object;
    return this.index == other.index && this.code == other.code && this.value == other.value;
  }

  @Override
  public int hashCode()
  {
    // Folds the fields with multiplier 29: index 0, code 1, value 2 gives (0*29+1)*29+2 = 31.
    return (29 * this.index + this.code) * 29 + this.value;
  }
}
