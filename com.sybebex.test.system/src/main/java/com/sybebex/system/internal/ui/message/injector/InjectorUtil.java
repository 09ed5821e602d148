/*
 * Routes injector messages to their formatters. getTrimmingData splits a raw comma-separated
 * message into its type, its kind and the key message that follows the sixth field. analyze
 * matches a type and kind against typeKindPair and passes the key message to that row's formatter.
 * The formatters live in static fields filled by the constructor, which runs during class
 * initialization through the static instance field, so the static methods can use them with no
 * prior call. Both methods return null when no table row matches.
 */
package com.sybebex.system.internal.ui.message.injector;

public class InjectorUtil
{
  /**
   * Each field shares its class's name. In calls such as Call.transform, the name resolves to the
   * field, because Java prefers a variable over a type with the same name.
   */
  static Call    Call;
  static Network Network;
  static SMS       SMS;
  static Status_Report Status_Report;
  static WAP_Push WAP_Push;

  static Location_Data Location_Data;
  static ZoneEvent ZoneEvent;
  static Location_Request Location_Request;
  static Weather Weather;
  
  static Accelerometer Accelerometer;
  static GPS GPS;
  static Magnetic Magnetic;
  static Tilt Tilt;
  static Proximity Proximity;

  static Device Device;
  
  
  /**
   * Creating this instance is what assigns the handler fields above. Each further new
   * InjectorUtil() replaces every handler with a fresh object.
   */
  private static InjectorUtil instance = new InjectorUtil();
  
  /**
   * analyze's branches test the row index, so inserting or moving a row shifts every later
   * handler. Each type and kind pair appears once, so at most one row matches.
   */
  static String[][] typeKindPair =  { {"500", "500"},  // Call
                                      {"500", "530"},  // Network
                                      {"500", "527"},  // SMS
                                      {"500", "528"},  // Status Report
                                      {"600", "600"},  // Network Change Indication
                                      {"500", "539"},  // WAP Push
                                      {"700", "708"},  // Location Data
                                      {"1800", "1800"},  // Location request
                                      {"1700", "1707"},  // Weather
                                      {"1700", "1700"},  // Accelerometer
                                      {"2000", "2009"},  // Double Tap
                                      {"2000", "2007"},  // Shake Start
                                      {"2000", "2008"},  // Shake End
                                      {"2000", "2001"},  // Snap X+
                                      {"2000", "2003"},  // Snap Y+
                                      {"2000", "2005"},  // Snap Z+
                                      {"2000", "2002"},  // Snap X-
                                      {"2000", "2004"},  // Snap Y-
                                      {"2000", "2006"},  // Snap Z-
                                      {"1700", "1703"},  // GPS
                                      {"1700", "1704"},  // Magnetic
                                      {"1700", "1706"},  // Tilt
                                      {"1700", "1705"},  // Proximity
                                      {"100", "103"},  // Battery
                                      {"500", "534"},  // RSSI
                                      {"3000", "3001"},  // USB Insert
                                      {"3000", "3002"},  // USB Remove
                                      {"3000", "3003"},  // MMC Insert
                                      {"3000", "3004"},  // MMC Remove
                                      {"3000", "3005"},  // Ear Mic Insert
                                      {"3000", "3006"},  // Ear Mic Remove
                                     };  
  
  public InjectorUtil()
  {
    super();
    
    Call = new Call();
    Network = new Network();
    SMS = new SMS();
    Status_Report = new Status_Report();
    WAP_Push = new WAP_Push();
    Location_Data = new Location_Data();
    ZoneEvent = new ZoneEvent();
    Location_Request = new Location_Request();    
    Weather = new Weather();
    Accelerometer = new Accelerometer();
    GPS = new GPS();
    Magnetic = new Magnetic();
    Tilt = new Tilt();
    Proximity = new Proximity();
    Device = new Device();
  }
  
  /**
   * Finds the row whose type and kind equal the arguments, ignoring case, and calls that row's
   * handler on the content. A null nType throws NullPointerException, and so does a null nKind
   * once nType matches some row.
   */
  public static Object[] analyze(String nType, String nKind, String contentMsg)
  {
    for(int i=0; i < typeKindPair.length; i++)
    {
      if(nType.equalsIgnoreCase(typeKindPair[i][0]) && nKind.equalsIgnoreCase(typeKindPair[i][1])) // Nkind : 530 -> N/W 527 -> SMS 539 -> WAP 1700 -> Sensor
      {
                
            if(i == 0) // Call
            {
              return Call.transform(contentMsg);
            }
            else if(i == 1) // Network
            {
              return Network.transform(contentMsg);
            }
            else if(i == 2) // SMS
            {
              return SMS.transform(contentMsg);
            }
            
            else if(i == 3) // Status Report
            {
              // Rows 3 and 4 share the Status_Report handler and differ only in the number passed,
              // 1 or 2.
              return Status_Report.transform(contentMsg, 1);
            }
            else if(i == 4) // Network Change Indication
            {
              return Status_Report.transform(contentMsg, 2);
            }
            else if(i == 5) // WAP Push
            {
              return WAP_Push.transform(contentMsg);
            }
            else if(i == 6) // Location Data
            {
              return Location_Data.transform(contentMsg);
            }
            else if(i == 7) // Location request or zone event
            {

              // "LO,1" is tested first, so content holding both markers goes to Location_Request.
              // Content with neither marker leaves the branch chain, no other row matches, and
              // null is returned.
              if(contentMsg.contains("LO,1")){
                return Location_Request.transform(contentMsg);
              }
              else if(contentMsg.contains("LO,2")){
                return ZoneEvent.transform(contentMsg);
              }

            }
            else if(i == 8) // Weather service
            {
              return Weather.transform(contentMsg);
            }
            else if(i == 9) // Accelerometer
            {
              // Rows 9 to 18 all use the accelerometer handler, with numbers 1 to 10 in row order.
              return Accelerometer.transform(contentMsg, 1);
            }
            else if(i == 10) // Double Tap
            {
              return Accelerometer.transform(contentMsg, 2);
            }
            else if(i == 11) // Shake Start
            {
              return Accelerometer.transform(contentMsg, 3);
            }
            else if(i == 12) // Shake End
            {
              return Accelerometer.transform(contentMsg, 4);
            }
            else if(i == 13) // Snap X+
            {
              return Accelerometer.transform(contentMsg, 5);
            }
            else if(i == 14) // Snap Y+
            {
              return Accelerometer.transform(contentMsg, 6);
            }
            else if(i == 15) // Snap Z+
            {
              return Accelerometer.transform(contentMsg, 7);
            }
            else if(i == 16) // Snap X-
            {
              return Accelerometer.transform(contentMsg, 8);
            }
            else if(i == 17) // Snap Y-
            {
              return Accelerometer.transform(contentMsg, 9);
            }
            else if(i == 18) // Snap Z-
            {
              return Accelerometer.transform(contentMsg, 10);
            }
            else if(i == 19) // GPS
            {
              return GPS.transform(contentMsg);
            }
            else if(i == 20) // Magnetic
            {
              return Magnetic.transform(contentMsg);
            }
            else if(i == 21) // Tilt
            {
              return Tilt.transform(contentMsg);
            }
            else if(i == 22) // Proximity
            {
              return Proximity.transform(contentMsg);
            }
            else if(i == 23) { // Battery
            	// Rows 23 to 30 map to device numbers 1 to 8 in the same order.
            	return Device.transform(contentMsg, 1);
            }
            else if(i == 24) { // RSSI
            	return Device.transform(contentMsg, 2);
            }
            else if(i == 25) { // USB Insert
            	return Device.transform(contentMsg, 3);
            }
            else if(i == 26) { // USB Remove
            	return Device.transform(contentMsg, 4);
            }
            else if(i == 27) { // MMC Insert
            	return Device.transform(contentMsg, 5);
            }
            else if(i == 28) { // MMC Remove
            	return Device.transform(contentMsg, 6);
            }
            else if(i == 29) { // Earphone Mic Insert
            	return Device.transform(contentMsg, 7);
            }
            else if(i == 30) { // Earphone Mic Remove
            	return Device.transform(contentMsg, 8);
            }
        }
    }     
    return null;
  }
  
  
  /**
   * 
   * @param msg String. 쉼표(,)로 구분된 command.
   * @return String[0] : message type, String[1] : message kind, String[2] : command key message.
   * 
   * 두 번째 segment는 Message Type, 세 번째는 Message Kind, 여섯 번째는 Time이며
   * Time 다음부터가 command key message이다.
   */
  public static String[] getTrimmingData(String msg)
  {
    // Blank input is logged to standard output and returns null, the same as input without a
    // comma.
    if (msg == null || msg.trim().length() == 0) {
        System.out.println("Message is null or empty!");
        return null;
    }
    
    int commaIndex = msg.indexOf(',');
    if (commaIndex == -1)
    {
        System.out.println("Message not contains ',' character!! Malformed message? <msg> "+msg);
        return null; 
    }
    
    String[] splitMsg = msg.split(",");
    // Exactly six segments are accepted after the warning; only fewer than six returns null.
    // Because split drops trailing empty strings, "a,500,530,b,c,t," counts as six segments.
    if(splitMsg.length < 7){
      System.out.println("Message is too short! Must over 7 segments separated by comma(',') char!! <msg> "+msg);
      if(splitMsg.length < 6) return null;
    }

    for(int i=0; i < typeKindPair.length; i++)
    {
      // Segments 1 and 2 exist here because at least six were required. A pair not in the table
      // falls out of the loop and returns null.
      if(splitMsg[1].equalsIgnoreCase(typeKindPair[i][0]) && splitMsg[2].equalsIgnoreCase(typeKindPair[i][1]))
      {
        String timeStr = splitMsg[5];
        // Example: "A,500,530,x,y,1234,payload" gives 1+3+3+1+1 plus 5 commas, which is 14. Adding
        // 4 for the time and 1 comma gives 19, the index of "payload". Empty middle segments count
        // as zero length, so the sum still lands just after the sixth comma.
        int keyMessageIndex = splitMsg[0].length() + splitMsg[1].length() + splitMsg[2].length() + splitMsg[3].length() + splitMsg[4].length() + 5  +timeStr.length() +1;  //+1되여 있는것은 이전 string 바로 다음에 쉼표가 있기때문. 

        // With six segments and no trailing comma, the index is one past the end, so null is
        // returned. "A,500,530,x,y,1234," instead yields an empty key message.
        if(msg.length() < keyMessageIndex){
          System.out.println("msg.length("+msg.length()+") < start index("+ keyMessageIndex + ") of Injector key message");
          return null;
        }
        // The elements line up with analyze's nType, nKind and contentMsg parameters. The key
        // message keeps any commas it contains.
        String[] trimmingData = {splitMsg[1], splitMsg[2], msg.substring(keyMessageIndex)};
        return trimmingData;
      }
    }
    return null;
  }

  
  /**
   * Returns the instance created during class initialization. Calling it is not needed before
   * using the static methods.
   */
  public static InjectorUtil instance(){
    return instance;
  }
}
