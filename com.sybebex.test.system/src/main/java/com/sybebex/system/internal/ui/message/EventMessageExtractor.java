/*
 * Parses incoming message strings back into EventContext objects. getEventList routes each message
 * by its markers into image, injector, touch or key handling, and the gen helpers build model
 * objects and append them to the output list. Every event keeps the delay text that follows the
 * previous-delay header. Image names must contain frmbuf_ followed by a 19-character timestamp,
 * which is reformatted from yyyyMMdd_HHmmss.SSS into yyyy/MM/dd HH:mm:ss.SSS by two formatter
 * fields shared through the single instance.
 */
package com.sybebex.system.internal.ui.message;

import com.sybebex.system.internal.ui.message.injector.InjectorUtil;
import com.sybebex.system.model.ComparativeImage;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Injector;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.Touch;
import com.sybebex.system.model.badaKeyTable;
import com.sybebex.test.system.util.ArrayUtil;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventMessageExtractor {

	private static EventMessageExtractor		instance = new EventMessageExtractor();

	/**
	 * Parses the 19-character timestamp after frmbuf_; dateFormat2 gives its display form.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS");
	private final SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	public static EventMessageExtractor instance() {
		return instance;
	}

	/**
	 * 메시지 그룹을 분석하여 이벤트 리스트로 변환
	 * 
	 * @param messageGroup
	 */
	public synchronized ArrayList getEventList(ArrayList<String> messageGroup) {

		// output : [key1]; [touch1]; [delay1];

		ArrayList<EventContext> EVENT_LIST = new ArrayList<EventContext>();

		// A null or empty group returns an empty list, and messages that match no branch are
		// dropped without any log.
		if (messageGroup != null && messageGroup.isEmpty() == false) {

			for (int i = 0; i < messageGroup.size(); i++) {
				
				String message = messageGroup.get(i);
				
				// [Image 이벤트 처리] : 이미지 캡쳐 포맷 이벤트에 한해, 즉각적으로 Image 이벤트를 생성
				int captureIndex = message.indexOf(EventMessageConstants.captureEventHeader);
				int delayIndex = message.indexOf(EventMessageConstants.PREVIOUS_DELAY_HEADER);

				// Both headers are needed. The delay text is everything after the delay header,
				// and the message is cut just before it, so imagePath runs from the end of the
				// capture header to the end of the cut message.
				if (captureIndex > -1 && delayIndex > -1) {
					String delaySec = message.substring(delayIndex + EventMessageConstants.PREVIOUS_DELAY_HEADER.length());
					message = message.substring(0, delayIndex);

					captureIndex +=  EventMessageConstants.captureEventHeader.length();  
					
					String imagePath = message.substring(captureIndex, delayIndex);
					
					// imageName starts at frmbuf_; a message without it makes substring throw
					// StringIndexOutOfBoundsException, which getEventList does not catch.
					String imageName = message.substring(message.indexOf("frmbuf_"), delayIndex);
					
					// 실행 위치로 이동
					SystemTestCommonUtil.moveToResourceLocation(imagePath);
					
					// 이미지 관련된 폴더 경로 등록.
					SystemTestCommonUtil.addReceiveImagePath(imagePath);					
					
					if (imagePath != null) {
						genImage(EVENT_LIST, imageName, delaySec);
					}					
				} else if (message.startsWith(EventMessageConstants.IN_INJECTOR) && delayIndex > -1) {
					// [Injector 이벤트 처리]									
					String delaySec = message.substring(delayIndex + EventMessageConstants.PREVIOUS_DELAY_HEADER.length());
					message = message.substring(0, delayIndex);
					
					
					// The event is added only when InjectorUtil returns exactly three parts with a
					// non-null third part; the Injector also keeps the message without its delay
					// suffix.
					String trimmingData[] = InjectorUtil.getTrimmingData(message); 

					if (trimmingData != null && trimmingData.length == 3 && trimmingData != null && trimmingData[2] != null) {
						EventContext evCon = new Injector(trimmingData[0],
								trimmingData[1], trimmingData[2], message);
						evCon.setPreviousDelaySecond(delaySec);
						EVENT_LIST.add(evCon);  
					}
					
				} else if (message.startsWith(EventMessageConstants.IN_TARGET_AT_CMD_RESPONSE) && delayIndex > -1) {
					// [at+cmd => key, touch 이벤트 처리]
					String delaySec = message.substring(delayIndex + EventMessageConstants.PREVIOUS_DELAY_HEADER.length());
					message = message.substring(0, delayIndex);
					
					// A comma split into exactly nine tokens is read as a touch: token 8 is the
					// action name, and tokens 6 and 7 are the coordinates.
					String traceOnTouchConfirmToken[] = message.split(",");
					if (traceOnTouchConfirmToken.length == 9) {
						// Touch, Device 
						int touchIndex = ArrayUtil.indexOf(EventMessageConstants.touchEventActionTypeName, traceOnTouchConfirmToken[8], 1);
						if (touchIndex > -1 ) {
							String touchType = EventMessageConstants.touchEventActionTypeName[touchIndex][0]; 
							
							// => 1. Log: Extract the target log information.
							genTargetTraceOnTouchEvent(EVENT_LIST, message, touchType, traceOnTouchConfirmToken[6], traceOnTouchConfirmToken[7], delaySec);
						}
					} else if (message.contains(EventMessageConstants.targetTraceOn_KeyPad_Header)) {						 
						// Device Key 인 경우
   					   int index = message.indexOf(EventMessageConstants.targetTraceOn_KeyPad_Header);
   					   int detailIndex = index + EventMessageConstants.targetTraceOn_KeyPad_Header.length();

   					   if (detailIndex >= 0) { 
   						   // The two characters after the keypad header give the action. Prefixed
   						   // with 04, they are looked up in keyEventActionTypeCode, so 02 gives
   						   // 0402 at index 2, which later maps to LONGPRESS.
   						   String detailType = message.substring(detailIndex, detailIndex + 2);
   						   int keyIndex = ArrayUtil.indexOf(EventMessageConstants.keyEventActionTypeCode, "04" + detailType);

   						   if (keyIndex > -1) {
   							genTargetTraceOnKeyEvent(EVENT_LIST, message, keyIndex, detailType, detailIndex, delaySec);
   						   }
   					   }
					}
   				}
			}
		}
		return EVENT_LIST;
	}
	
	/**
	 * 터치 메시지 포맷을 에디터 스태스틱 메시지 포맷으로 변환하여 이벤트 리스트에 추가
	 * 
	 * @param EVENT_LIST
	 * @param message
	 * @param touchType
	 * @param touchX
	 * @param touchY
	 */
	private void genTargetTraceOnTouchEvent(
			ArrayList<EventContext> EVENT_LIST,
			String message,
			String touchType,
			String touchX,
			String touchY,
			String delaySec) {
				
		// Coordinates are stored as the raw token text.
		EventContext evCon = new Touch(touchType, touchX, touchY);
		evCon.setPreviousDelaySecond(delaySec);
		EVENT_LIST.add(evCon);
	}

	/**
	 * 이미지 메시지 포맷을 에디터 스태스틱 메시지 포맷으로 변환하여 이벤트 리스트에 추가
	 * 
	 * @param EVENT_LIST
	 * @param pathMessage
	 */
	public void genImage(
			ArrayList<EventContext> EVENT_LIST,
			String pathMessage, 
			String delaySec) {
		// pathMessage must contain frmbuf_ followed by at least 19 characters, the length of
		// yyyyMMdd_HHmmss.SSS (8+1+6+1+3); a missing head or a shorter name makes substring throw.
		// Unlike makeImage, the whole pathMessage is passed to the Image.
		String cutHead = "frmbuf_"; 
		// D:\U-DM\temp\frmbuf_20160426_205330.768_800_480.bmp % 
		String fileName = pathMessage.substring(pathMessage.indexOf(cutHead));
		String captDate = fileName.substring(cutHead.length(),
				cutHead.length() + 19);
		// If the timestamp fails to parse, captDate keeps the raw 19 characters instead of the
		// reformatted text.
		try {
			Date date = dateFormat.parse(captDate);
			captDate = dateFormat2.format(date);
		} catch (ParseException e) {
			System.out.println(e);
		}

		// 파일 경로를 파일이름으로만 처리한다. 
		EventContext evCon = new Image(captDate, pathMessage, "0");
		evCon.setPreviousDelaySecond(delaySec);
		EVENT_LIST.add(evCon);
	}
	
	
	/**
	 * 갭쳐 이미지 메시지 포맷을 에디터 스태스틱 메시지 포맷으로 변환하여 비교 이미지 객체로 변환
	 * 
	 * @param imageMsg
	 */

	public ComparativeImage getComparativeImage(String imageMsg) {

		int captureIndex = imageMsg.indexOf(EventMessageConstants.captureEventHeader);

		if (captureIndex > -1) {
			captureIndex +=  EventMessageConstants.captureEventHeader.length(); 
			
			String imagePath = imageMsg.substring(captureIndex); 

			// Only the text after the capture header is used to locate the image to move; the
			// returned ComparativeImage carries the bare file name from frmbuf_ onward.
			SystemTestCommonUtil.moveToResourceLocation(imagePath);
			// After the move, the path and its date come from the captured image path, not from
			// the message. Returns null when the capture header is absent or no image was moved.
			imagePath = SystemTestCommonUtil.getCapturedImagePath();
			if (imagePath == null) {
				return null;
			}

			// 	  D:\U-DM\temp\frmbuf_20160426_205330.768_800_480.bmp % 
			String cutHead = "frmbuf_";
			String fileName = imagePath.substring(imagePath.indexOf(cutHead));
			String captDate = fileName.substring(cutHead.length(),  cutHead.length() + 19);
			
			try {
				Date date = dateFormat.parse(captDate);
				captDate = dateFormat2.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return new ComparativeImage(captDate, fileName, "0"); // image
		}
		return null;
	}
	
	
	/**
	 * Builds the same kind of Image as genImage without adding it to any list, storing only the
	 * file name from frmbuf_ onward; the caller keeps the returned event.
	 */
	public EventContext makeImage(String pathMessage, String delaySec) {
		
		String cutHead = "frmbuf_";  
		// D:\U-DM\temp\frmbuf_20160426_205330.768_800_480.bmp % 
		String fileName = pathMessage.substring(pathMessage.indexOf(cutHead));
		String captDate = fileName.substring(cutHead.length(), cutHead.length() + 19);
		try {
			Date date = dateFormat.parse(captDate);
			captDate = dateFormat2.format(date);
		} catch (ParseException e) {
			System.out.println(e);
		}

		// 파일 경로를 파일이름으로만 처리한다. 
		EventContext evCon = new Image(captDate, fileName, "0");

		evCon.setPreviousDelaySecond(delaySec);
				
		return evCon;
	}

	
	/**
	 * 키 메시지 포맷을 에디터 스태스틱 메시지 포맷으로 변환하여 이벤트 리스트에 추가
	 * 
	 * @param EVENT_LIST
	 * @param message
	 * @param keyIndex
	 * @param detailType
	 * @param detailIndex
	 */
	private void genTargetTraceOnKeyEvent(
			ArrayList<EventContext> EVENT_LIST,
			String message,
			int keyIndex,
			String detailType,
			int detailIndex, String delaySec )
	{
		// 키값의 타입 처리 => Press, Rlse, LngP 
		String keyPressType = EventMessageConstants.keyEventRecvSendTypeCode[keyIndex]; // Press		
		if (keyPressType == null) {
			System.out.println("keyPressType is Null!!");
		} else {
			// 실제 입력된 키 값을 추출
			String recvKeyCode = null;
			// The key code is the three characters after the two-character type and one separator,
			// from detailIndex+3 to detailIndex+6; a shorter message makes substring throw.
			recvKeyCode = message.substring(detailIndex + detailType.length() + 1, detailIndex + detailType.length() + 4); // 555
			
			recvKeyCode = recvKeyCode.toUpperCase();
				
			// 현재 값이 10진수 인지 검사, keyCode 10진수 값.
			boolean found = false;
			String decimalKeyCode = recvKeyCode;
			try {
				// Parsing drops leading zeros so the text can equal the decimal codes in the
				// tables, so 007 becomes 7. Non-numeric text such as 0A1 stays upper-cased and
				// only matches an identical table entry.
				decimalKeyCode = String.valueOf(Integer.parseInt(recvKeyCode));
			} catch (NumberFormatException e) {
				System.out.println(e);
			}
				
				// Column 1 of AT_CMD_KEY_LIST is compared first, and the first hit wins; that
				// row's column 0 name becomes the Key.
				for (int j = 0; j < badaKeyTable.AT_CMD_KEY_LIST.length; j++) {
					if (decimalKeyCode.equals(badaKeyTable.AT_CMD_KEY_LIST[j][1])) {
						EventContext evCon = new Key(keyPressType, badaKeyTable.AT_CMD_KEY_LIST[j][0]); // replay bada key Code
						evCon.setPreviousDelaySecond(delaySec);
						System.out.println("keyName("+badaKeyTable.AT_CMD_KEY_LIST[j][0]+") found in badaKeyTable.AT_CMD_KEY_LIST");
						EVENT_LIST.add(evCon);
						found = true;
						
						break;
					} else continue;
				}
				
				// ETC_TARGET_SIMUL_CONVERSION_LIST is tried with the same columns only when
				// AT_CMD_KEY_LIST has no match; a code found in neither table adds nothing and is
				// only logged.
				if (found == false) {
					for(int k = 0; k < badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST.length; k++) {
						if (decimalKeyCode.equals(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[k][1])) {
							EventContext evCon = new Key(keyPressType, badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[k][0]); // replay bada key Code
							evCon.setPreviousDelaySecond(delaySec);
							System.out.println("keyName("+badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[k][0]+") found in badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST");
							EVENT_LIST.add(evCon);
							found = true;
							break;
						} else continue;
					}
				}
				
				if (found == false) {
					System.out.println("recvKeyCode("+recvKeyCode+") is Not Contained in Keycode Lists");
				}
		}
	}

		/**
		 * Differs from the target variant by taking the whole rest of the message as the code and
		 * matching column 2 of both tables; a non-numeric code throws NumberFormatException out of
		 * this method.
		 */
		private void genSimulTraceOnKeyEvent(
				ArrayList<EventContext> EVENT_LIST,
				String message,
				int keyIndex,
				String detailType,
				int detailIndex, String delaySec )
		{
			
			// 키값의 타입 처리 => Press, Rlse, LngP 
			String keyPressType = EventMessageConstants.keyEventRecvSendTypeCode[keyIndex]; // Press		
			if (keyPressType == null) {
				System.out.println("keyPressType is Null!!");
			} else {
				// 실제 입력된 키 값을 추출
				String recvKeyCode = message.substring(detailIndex + detailType.length() + 1);
				
				String decimalKeyCode = String.valueOf(Integer.parseInt(recvKeyCode));
				
					boolean found = false;
					for (int j = 0; j < badaKeyTable.AT_CMD_KEY_LIST.length; j++) {
						if (decimalKeyCode.equals(badaKeyTable.AT_CMD_KEY_LIST[j][2])) {
							EventContext evCon = new Key(keyPressType, badaKeyTable.AT_CMD_KEY_LIST[j][0]); // replay bada key Code
							evCon.setPreviousDelaySecond(delaySec);
							System.out.println("keyName("+badaKeyTable.AT_CMD_KEY_LIST[j][0]+") found in badaKeyTable.AT_CMD_KEY_LIST");
							EVENT_LIST.add(evCon);
							found = true;
							break;
						} else continue;
					}
					
					if (found == false) {
						for(int k = 0; k < badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST.length; k++) {
							if (decimalKeyCode.equals(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[k][2])) {
								EventContext evCon= new Key(keyPressType, badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[k][0]); // replay bada key Code
								evCon.setPreviousDelaySecond(delaySec);
								System.out.println("keyName("+badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[k][0]+") found in badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST");
								EVENT_LIST.add(evCon);
								found = true;
								break;
							} else continue;
						}
					}
					
					if (found == false) {
						System.out.println("recvKeyCode("+recvKeyCode+") is Not Contained in Keycode Lists");
					}
			}
		}
}
