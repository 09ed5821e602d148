/*
 * Turns recorded EventContext objects into tuples that are sent during playback. getSendMessages
 * walks the list and each event's children, and getSendDataPair picks a formatter by event kind.
 * Touch and key events become AT command strings ending in a carriage return. Injector events
 * become <INJECTOR>-prefixed text plus an analysed view array, and image events become a fixed
 * <IMAGE> marker. The flag set through SystemTestCommonUtil.setLastImagePlayEnded is reset to true
 * at the start of each call and set to false whenever an image event is packed.
 */
package com.sybebex.system.internal.ui.message;

import com.sybebex.system.internal.ui.message.injector.InjectorUtil;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Injector;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.Touch;
import com.sybebex.system.model.badaKeyTable;
import com.sybebex.test.system.util.ArrayUtil;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;

public class EventMessageAssembler {

	/**
	 * Eagerly created shared instance returned by instance(); the class keeps no per-call state.
	 */
	private static EventMessageAssembler instance = new EventMessageAssembler();

	public static EventMessageAssembler instance() {
		return instance;
	}

	/**
	 * Event 객체들을 송신 메시지 배열로 리턴한다.
	 * 
	 * @param savedEventList
	 * @return
	 */
	public ArrayList<Object[]> getSendMessages(
			ArrayList<EventContext> savedEventList) {

		// input : [키1]; [터치1]; [딜레이1];

		ArrayList<Object[]> messageGroup = new ArrayList<Object[]>();

		// Reset before packing so the flag stays true unless getSendDataPair meets an image event
		// during this call.
		SystemTestCommonUtil.setLastImagePlayEnded(true);
		try {
			// A null or empty list skips the loop and falls through to return the empty list.
			if (savedEventList != null && savedEventList.isEmpty() == false) {
				for (int i = 0; i < savedEventList.size(); i++) {
					EventContext event = savedEventList.get(i);
					if (event != null) {
						// Top-level events carry their list position as index; null entries are
						// skipped but still use up a position.
						Object[] pair = getSendDataPair(event,i); // parse the key,touch,image
																// Event
						messageGroup.add(pair);
						// handle chains
						if (event.hasChildren()) {
							for (EventContext child : event.getChildren()) {
								// Children are packed right after their parent with index -1, so
								// events A (children c1, c2) then B yield A(0), c1(-1), c2(-1),
								// B(1).
								Object[] childPair = getSendDataPair(child, -1); // parse
																		// the
																		// key,touch,image
																		// Event
								messageGroup.add(childPair);
							}
						}
					}
				}
				return messageGroup;
			}
		} catch (Exception e) {
			// A failure stops the loop and returns no tuples, so no partial script is played.
			e.printStackTrace();
			messageGroup.clear();
			SystemTestCommonUtil.setLastImagePlayEnded(true);
		
		}
		return messageGroup;
	}
	
	/**
	 * Touch and key tuples hold id, command, index text and previous delay. Injector tuples insert
	 * the analysed view array as the third element, which moves index and delay to positions 3 and
	 * 4. An event of none of the four kinds yields null, and the caller adds that null as it is.
	 */
	private Object[] getSendDataPair(EventContext context, int index) {
		Object[] pair = null;

		if (context.isTouchEvent()) {
			pair = new Object[] { context.getId(), getTouchEventSendMessage(context), String.valueOf(index), context.getPreviousDelaySecond() };

		} else if (context.isKeyEvent()) {
			pair = new Object[] { context.getId(), getKeyEventSendMessage(context),  String.valueOf(index), context.getPreviousDelaySecond() };

		} else if (context.isInjector()) {
			// Type, kind and content are read here for InjectorUtil.analyze and read again inside
			// getInjectorSendMessage.
			String nType = ((Injector)context).getType();
			String nKind = ((Injector)context).getKind();
			String contentMsg = ((Injector)context).getContentMsg();

			Object[] viewMsg = InjectorUtil.analyze(nType, nKind, contentMsg);

			pair = new Object[] { context.getId(), getInjectorSendMessage(context),
			viewMsg,		
			String.valueOf(index),
			context.getPreviousDelaySecond() };

		} else if (context.isImage()) {
			
			((Image)context).removeAllComparatives(); // clear comparatives
			// Clearing comparatives and the previous result before replay leaves the image ready
			// to collect fresh results.
			context.clearResult(); //clean last Result
			
			// Images carry the literal <IMAGE> marker instead of command text; the flag set below
			// records that this call packed an image event.
			pair = new Object[] { context.getId(), "<IMAGE>", String.valueOf(index), context.getPreviousDelaySecond() };
			
			// register for flags
			SystemTestCommonUtil.setLastImagePlayEnded(false);
		}

		return pair;
	}
	
	/**
	 * Touch event 객체의 정보를 스트링 메시지로 포맷
	 * 
	 * @param event
	 * @return
	 */
	public String getTouchEventSendMessage(EventContext event) {
		
		String sendMsg = null;
		
		String touchX = ((Touch) event).getX(); 
		// Missing coordinates are sent as 0 rather than as the text null.
		if (touchX == null) touchX = "0";
		
		String touchY = ((Touch) event).getY(); 
		if (touchY == null) touchY = "0";
		
		String touchType = ((Touch) event).getActionType(); 
		// The action name is looked up in touchEventActionTypeName with argument 0. The index
		// found picks the code at the same position in touchEventSendTypeCode. With no match, the
		// method returns null.
		int index = ArrayUtil.indexOf(EventMessageConstants.touchEventActionTypeName, touchType, 0);
		if (index > -1) {
			String sendCode = EventMessageConstants.touchEventSendTypeCode[index];
			
			// A double press puts its code first, so a double press at (10,20) gives
			// AT+TOUCH=DBLPRESS,10,20\r. Other types put the code last, so index 3 gives
			// AT+TOUCH=10,20,3\r.
			if (touchType.equalsIgnoreCase("DOUBLE PRESS")) {
				sendMsg = "AT+TOUCH=" + sendCode + "," +  touchX + "," + touchY + "\r" ;
			} else {
				sendMsg = "AT+TOUCH=" + touchX + "," + touchY + "," + sendCode + "\r";
			}
		}
		
		return sendMsg;
	}


	/**
	 * Key event 객체의 정보를 스트링 메시지로 포맷
	 * 
	 * @param event
	 * @return
	 */
	public String getKeyEventSendMessage(EventContext event) {
		
		// Returns null when the key code or press type is blank, or when the press type is not
		// PRESS, RELEASE or LONGPRESS. The press type is sent unchanged, so PRESS with code 5
		// gives AT+KEY=5,PRESS\r.
		String sendMsg = null;
		
		String keyCode = ((Key) event).getTargetSendKeyCode();
		String keyPressType = ((Key) event).getActionType();		
		String keyName = ((Key) event).getKeyName();
		
		if (keyCode != null 
				&& keyCode.trim().length() > 0
				&& keyPressType != null
				&& keyPressType.trim().length() > 0) {
			
			// 키입력의 타입 변환
			if (ArrayUtil.contains(EventMessageConstants.keyEventRecvSendTypeCode, keyPressType)) {
				String sendCode = keyPressType;
			
				sendMsg = "AT+KEY=" + keyCode + "," +  sendCode + "\r" ;
	
				// A connected target is recognised by any non-terminated launch whose launch-type
				// attribute equals Target; the first such launch ends the scan.
				boolean isTargetConnected = false;
	
				// 단말 연결 상태 체크
				ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
				if (launches != null && launches.length > 0 )
				{
					for (int i = 0; i < launches.length; i++) {
						if (!launches[i].isTerminated()) {
							String badaLaunchType = launches[i].getAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE");
	
							if ("Target".equals(badaLaunchType)) {
								isTargetConnected = true;
								break;
							}
						}
					}
				}
					
				// 단말 관련 예외 처리
				if (isTargetConnected && keyName != null && keyName.trim().length() > 0) {
					// With a target connected, the key name is mapped through
					// QWERTY_TARGET_NAVI_CONVERSION to a replacement name, and that name's code is
					// read from column 1 of AT_CMD_KEY_LIST. If either lookup fails, the
					// unconverted message built above is kept.
					int index = ArrayUtil.indexOf(badaKeyTable.QWERTY_TARGET_NAVI_CONVERSION, keyName, 0);
					if (index > -1) {
						String conversionKeyName = badaKeyTable.QWERTY_TARGET_NAVI_CONVERSION[index][1];
						
						index = ArrayUtil.indexOf(badaKeyTable.AT_CMD_KEY_LIST, conversionKeyName, 0);
						if (index > -1) {
							String convertedkeyCode = badaKeyTable.AT_CMD_KEY_LIST[index][1];
							
							// key 값을 변환하여 줌.
							sendMsg = "AT+KEY=" + convertedkeyCode + "," +  sendCode + "\r" ;
							
							// 변환된 키 정보 debug print
							System.out.println("기 출시된 단말용 변환 키(RECORD: " + keyName + "(" + keyCode + "), PLAY: " + conversionKeyName + "(" + convertedkeyCode + "), keyPressType: " + keyPressType + ")");
						}
					}
				}
			}
		}

		return sendMsg;
	}

	/**
	 * Delay event 객체의 정보를 문자열 메시지로 포맷
	 * 
	 * @param event
	 * @return
	 */
	public String getDelaySendMessage(EventContext event) {
		return null;
	}

	/**
	 * 인젝터 메시지 포맷을 전송 포맷으로 변환
	 * 
	 * @param event
	 * @return
	 */
	public String getInjectorSendMessage(EventContext event) {
		// Returns <INJECTOR>type|kind|content when all three parts are non-blank, so type A, kind
		// B and content C give <INJECTOR>A|B|C; otherwise it returns null.
		String sendMsg = null;
			
		String nType = ((Injector) event).getType();
		String nKind = ((Injector) event).getKind();
		String contentMsg = ((Injector) event).getContentMsg();
		
		if (nType != null && nType.trim().length() > 0
				&& nKind != null && nKind.trim().length() > 0
				&& contentMsg != null && contentMsg.trim().length() > 0) {
			sendMsg = "<INJECTOR>" + nType + "|" + nKind + "|" + contentMsg;
		}

		return sendMsg;
	}
}
