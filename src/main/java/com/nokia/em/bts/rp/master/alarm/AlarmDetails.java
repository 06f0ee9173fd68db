/*
 * Plain holder for ten text fields of an alarm's details, each with a getter and setter and no
 * checks. The no-argument constructor fills all ten fields from texts unmasked once when the class
 * loads. Alarm's equals and hashCode read only system, region and group from this class.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmDetails
{
  private String code;
  private String text;
  private String system;
  private String region;
  private String unit;
  private String cause;
  private String typeName;
  private String group;
  private String origin;
  private String reference;

  private static final String[] STRINGS;

  /**
   * Each character is XORed with a mask that repeats every five positions; for example, position 8
   * gives 8 % 5 = 3, so the mask is 74.
   */
  static
  {
    // default texts are kept XOR-masked and unmasked once at class load
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5)
        {
        case 0:
          mask = 54;
          break;
        case 1:
          mask = 49;
          break;
        case 2:
          mask = 3;
          break;
        case 3:
          mask = 74;
          break;
        default:
          mask = 4;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ mask);
      }
      // Interning lets equal texts share one String instance.
      decoded[n] = new String(chars).intern();
    }
    STRINGS = decoded;
  }

  /**
   * cause is the sixth parameter but is assigned after origin; only the parameter position
   * matters. Values are stored as given, nulls included.
   */
  public AlarmDetails(String code, String text, String system, String region, String unit, String cause, String typeName, String group, String origin, String reference)
  {
    this.code = code;
    this.text = text;
    this.system = system;
    this.region = region;
    this.unit = unit;
    this.typeName = typeName;
    this.group = group;
    this.origin = origin;
    this.cause = cause;
    this.reference = reference;
  }

  public AlarmDetails()
  {
    // Default mapping: code [2], text [3], system [7], region [6], unit [9], cause [8], typeName
    // [0], group [5], origin [4], reference [1].
    this(STRINGS[2], STRINGS[3], STRINGS[7], STRINGS[6], STRINGS[9], STRINGS[8], STRINGS[0], STRINGS[5], STRINGS[4], STRINGS[1]);
  }

  public String getCode()
  {
    return this.code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public String getText()
  {
    return this.text;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public String getSystem()
  {
    return this.system;
  }

  public void setSystem(String system)
  {
    this.system = system;
  }

  public String getRegion()
  {
    return this.region;
  }

  public void setRegion(String region)
  {
    this.region = region;
  }

  public String getUnit()
  {
    return this.unit;
  }

  public void setUnit(String unit)
  {
    this.unit = unit;
  }

  public String getTypeName()
  {
    return this.typeName;
  }

  public void setTypeName(String typeName)
  {
    this.typeName = typeName;
  }

  public String getGroup()
  {
    return this.group;
  }

  public void setGroup(String group)
  {
    this.group = group;
  }

  public String getOrigin()
  {
    return this.origin;
  }

  public void setOrigin(String origin)
  {
    this.origin = origin;
  }

  public String getCause()
  {
    return this.cause;
  }

  public void setCause(String cause)
  {
    this.cause = cause;
  }

  public String getReference()
  {
    return this.reference;
  }

  public void setReference(String reference)
  {
    this.reference = reference;
  }
}
