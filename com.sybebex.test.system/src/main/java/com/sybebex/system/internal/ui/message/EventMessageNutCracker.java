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

import org.eclipse.swt.widgets.Display;

/*
 * deploy target에서 전송받은 Raw Data(String)은 일정 패턴을 가지고 있다.
 * 큰 항목으로 나누면 Injector, Touch, Capture(Image) 정도이고, 작게는 key 입력정보도 들어온다.
 *
 * 이 Raw Data를 EventContext형태로 만들어서 EventExecutor를 사용할 수 있도록 한다.
 *
 * Nut Cracker 역할을 하므로 상급자(Caller)의 입장에서는 Raw Data에 관계없이
 * 전달 받은 이벤트를 실행만(EventExecutor가 가능하도록) 하면 되도록 구성
 */
public class EventMessageNutCracker
{
    /**
     * Both formatters are instance fields of the single shared instance, so every caller uses the
     * same two objects.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS");
    private final SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    // 싱글톤 형태로 구현
    private static EventMessageNutCracker instance = new EventMessageNutCracker();

    /**
     * One instance is created eagerly at class load and returned to every caller.
     */
    public static EventMessageNutCracker instance() {
        return instance;
    }

    /**
     * EventMessage로 부터 Injector인 경우 필요한 정보를 가져온다[dataType(IMG/TXT),scenarioTitle,imageName]
     * 그리고 EventContext 객체를 만들어 event delay를 줄 수 있도록 하고, 데이터 형태에 따라 자신을 실행시킬 수 있도록 한다.
     * 자신을 어떻게 번역해서 실행시켜야 할지 결국 injector의 dataType을 들여다 보면서 결정해야할 것임.
     * 실제로 실행은 EventExecutor가 맡는다.
     * Injector 객체 형태로 EventContext 객체를 생성해서 return 한다.
     *
     * @param message
     * @return EventContext
     */
    public EventContext getInjectorContext(String message, String delaySec)
    {
        String[] trimmingData = InjectorUtil.getTrimmingData(message);

		// Only exactly three trimmed fields produce an Injector. Any other count returns null.
		if (trimmingData != null && trimmingData.length == 3 && trimmingData != null && trimmingData[2] != null) {
			// 1. Injector context 객체를 만들고 delaySec전달 한다.
			EventContext evCon = new Injector(trimmingData[0], trimmingData[1], trimmingData[2], message);
			// delaySec is passed through unchanged as a string. The same is done in every builder
			// here.
			evCon.setPreviousDelaySecond(delaySec);

			// 2-1. 즉시 실행 넣을 경우 여기서 EventExecutor에게 실행 요청.
			// 2-2. Injector용 context 객체를 return해서 caller가 event queue에 넣을경우 넣게 한다.
			return evCon;
		}
		return null;
    }


    /**
     * EventMessage로 부터 TouchEvent인 경우 Target Trace-On Mode 일때의 key 데이터 형태에 따라 terget에 해당되는 event 명령을 만들어 준다.(EventExecutor용 객체)
     * 실제로 실행은 EventExecutor가 맡는다.
     * EventExecutor 객체 형태로 EventContext 객체를 생성해서 return 한다.
     *
     * @param message
     * @return EventContext
     */
    public EventContext getTargetTraceOnTouchEvent(String message, String delaySec) {
        // The message must have at least 9 comma-separated tokens. Otherwise indexing [8] throws
        // an ArrayIndexOutOfBoundsException.
        String[] traceOnTouchConfirmToken = message.split(",");
        // [8] 번째 token이 touch type, [6],[7] 번째 token이 좌표

        int touchIndex = ArrayUtil.indexOf(EventMessageConstants.touchEventActionTypeName, traceOnTouchConfirmToken[8], 1);
        if (touchIndex > -1) {
            // The row found by the lookup on token 8 supplies the touch type from column 0.
            String touchType = EventMessageConstants.touchEventActionTypeName[touchIndex][0];
            EventContext evCon = new Touch(touchType, traceOnTouchConfirmToken[6], traceOnTouchConfirmToken[7]);
            evCon.setPreviousDelaySecond(delaySec);
            // 2-1. 즉시 실행 넣을 경우 여기서 EventExecutor에게 실행 요청.
            // 2-2. Injector용 context 객체를 return해서 caller가 event queue에 넣을경우 넣게 한다.
            return evCon;
        }
        return null;
    }


    /**
     * EventMessage로 부터 ETC KeyPressEvent인 경우 Target Trace-On Mode 일때의 key 데이터 형태에 따라 terget에 해당되는 event 명령을 만들어 준다.(EventExecutor용 객체)
     * 실제로 실행은 EventExecutor가 맡는다.
     * EventExecutor 객체 형태로 EventContext 객체를 생성해서 return 한다.
     *
     * @param message
     * @return EventContext
     */
    public EventContext getTargetTraceOnKeyEvent(String message, String delaySec) {
        // 1. Key Event 헤더 뒤의 detail type(2자리)과 key code(3자리)를 읽는다.
        int index = message.indexOf(EventMessageConstants.targetTraceOn_KeyPad_Header);
        // This offset is only used after the index >= 0 check below, so computing it when the
        // header is missing is harmless.
        int detailIndex = index + EventMessageConstants.targetTraceOn_KeyPad_Header.length();

        // ### KeyPress (04)
        if(index >= 0) {
            String detailType = message.substring(detailIndex, detailIndex + 2);
            // The "04" prefix marks a KeyPress. The two-char detail type is appended to it to form
            // the code looked up.
            int keyIndex = ArrayUtil.indexOf(EventMessageConstants.keyEventActionTypeCode, "04" + detailType);
            if(keyIndex > -1) {
                String keyPressType = EventMessageConstants.keyEventRecvSendTypeCode[keyIndex];
                if(keyPressType == null) {
                    System.out.println("keyPressType is Null!!");
                    return null;
                }

                String recvKeyCode = null;
                // Target Trace-On 일때는 recv Only로 한다.
                recvKeyCode = message.substring(detailIndex + detailType.length() + 1, detailIndex + detailType.length() + 4);
                recvKeyCode = recvKeyCode.toUpperCase();

                // 2. AT cmd key list에서 해당 type코드에 해당하는 key code를 찾아라.
                String decimalKeyCode = String.valueOf( Integer.parseInt(recvKeyCode) );
                // AT_CMD_KEY_LIST is searched first, and the first row whose column 1 matches
                // wins. Its column 0 is passed to Key.
                for(int j = 0; j < badaKeyTable.AT_CMD_KEY_LIST.length; j++) {
                    if(decimalKeyCode.equals(badaKeyTable.AT_CMD_KEY_LIST[j][1])) {
                        // 3. BADA event 코드 정보를 이용해서 KeyPress action을 만든다.

                        // 4-1. 즉시 실행 넣을 경우 여기서 EventExecutor에게 실행 요청.
                        // 4-2. Injector용 context 객체를 return해서 caller가 event queue에 넣을경우 넣게 한다.
                        EventContext evCon = new Key(keyPressType, badaKeyTable.AT_CMD_KEY_LIST[j][0]);
                        evCon.setPreviousDelaySecond(delaySec);
                        return evCon;
                    }
                }

                // This fallback table is reached only when no AT_CMD_KEY_LIST row matched.
                for(int j = 0; j < badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST.length; j++) {
                    if(decimalKeyCode.equals(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[j][1])) {
                        EventContext evCon = new Key(keyPressType, badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[j][0]);
                        evCon.setPreviousDelaySecond(delaySec);
                        return evCon;
                    }
                }

                System.out.println("recvKeyCode(" + recvKeyCode + ") is Not Contained in Keycode Lists");
            }
        }
        return null;
    }


    /**
     * EventMessage로 부터 Image(Capture)인 경우 필요한 정보를 가져온다. -> Capture된 이미지 Preprocessing 까지
     * 그리고 EventContext 객체를 만들어 event delay를 줄 수 있도록 한다.
     * 실제로 실행은 EventExecutor가 맡는다.
     * EventExecutor 객체 형태로 EventContext 객체를 생성해서 return 한다.
     *
     * @param message
     * @return EventContext
     */
    public EventContext getImageContext(String message, String delaySec) {
        final String imagePath;
        int index = message.indexOf(EventMessageConstants.captureEventHeader);
        index = index + EventMessageConstants.captureEventHeader.length(); // 끝방향 index
        imagePath = message.substring(index);

        // UI thread에서 돌아야 하므로 처리
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                // target에서 capture image를 workspace로 가져온다. preprocess
                SystemTestCommonUtil.moveToResourceLocation(imagePath); // image에 대한 Handling(Preprocessing을 수행할 수 있다.)
            }
        });

        // A null path means there is no captured image, and the method returns null.
        String resourcePath = SystemTestCommonUtil.getCapturedImagePath();
        if(resourcePath != null) {
            String cutHead = "frmbuf_";
            // The path must contain "frmbuf_". If it does not, indexOf returns -1 and substring
            // throws.
            String fileName = resourcePath.substring( resourcePath.indexOf(cutHead) );

            // The stamp is the 19 characters right after "frmbuf_", in the dateFormat layout
            // (8+1+6+1+3). For example, "frmbuf_20100315_142530.123.bmp" gives
            // "20100315_142530.123", which is reformatted to "2010/03/15 14:25:30.123". If fewer
            // than 19 characters follow, a StringIndexOutOfBoundsException is thrown.
            String captDate = fileName.substring(cutHead.length(), cutHead.length() + 19);
            try {
                java.util.Date date = dateFormat.parse(captDate);
                captDate = dateFormat2.format(date);
            } catch (ParseException e) {
                System.out.println(e);
            }

            // 2-1. 즉시 실행 넣을 경우 여기서 EventExecutor에게 실행 요청.
            // 2-2. Injector용 context 객체를 return해서 caller가 event queue에 넣을경우 넣게 한다.
            EventContext evCon = new Image(captDate, fileName, "0");
            evCon.setPreviousDelaySecond(delaySec);
            return evCon;
        }

        return null;
    }

    /**
     * EventMessage로 부터 Image(Capture)인 경우 필요한 정보를 가져온다. -> Capture된 이미지 Preprocessing 까지
     * 비교용 ComparativeImage 객체를 생성해서 return 한다.
     *
     * @param imageMsg
     * @return ComparativeImage
     */
    public ComparativeImage getComparativeImage(String imageMsg) {
        int index = imageMsg.indexOf(EventMessageConstants.captureEventHeader);

        if ( index > -1) {
            index = index + EventMessageConstants.captureEventHeader.length(); // 끝방향 index
            // The header must be present, or null is returned. The path starts right after the
            // header's last character.
            String imagePath = imageMsg.substring(index);
            SystemTestCommonUtil.moveToResourceLocation(imagePath);	// image에 대한 Handling(Preprocessing을 수행할 수 있다.)
            imagePath = SystemTestCommonUtil.getCapturedImagePath();
            if (imagePath == null) {
                return null;
            }
            String cutHead = "frmbuf_";
            String fileName = imagePath.substring( imagePath.indexOf(cutHead) );
            String captDate = fileName.substring(cutHead.length(), cutHead.length() + 19);
            try {
                java.util.Date date = dateFormat.parse(captDate);
                captDate = dateFormat2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return new ComparativeImage(captDate, fileName, "0");
        }
        return null;
    }

    /**
     * Path String을 입력받아 Imge 객체를 생성해 return.
     *
     * @param pathMessage
     * @param delaySec
     * @return Image 형태의 EventContext
     */
    public EventContext makeImage(String pathMessage, String delaySec) {
        String cutHead = "frmbuf_";
        // pathMessage must contain "frmbuf_" followed by at least 19 characters, or substring
        // throws.
        String fileName = pathMessage.substring( pathMessage.indexOf(cutHead) );
        String captDate = fileName.substring(cutHead.length(), cutHead.length() + 19);

        try {
            java.util.Date date = dateFormat.parse(captDate);
            captDate = dateFormat2.format(date);
        } catch (ParseException e) {
            System.out.println(e);
        }

        // 2-1. 즉시 실행 넣을 경우 여기서 EventExecutor에게 실행 요청.
        // 2-2. Injector용 context 객체를 return해서 caller가 event queue에 넣을경우 넣게 한다.
        EventContext evCon = new Image(captDate, fileName, "0");
        evCon.setPreviousDelaySecond(delaySec);
        return evCon;
    }

    @SuppressWarnings("unchecked")
    private void genTargetTraceOnKeyEvent(ArrayList EVENT_LIST, String message, int keyIndex, String detailType, int detailIndex, String delaySec) {
        String keyPressType = EventMessageConstants.keyEventRecvSendTypeCode[keyIndex];
        if(keyPressType == null) {
            System.out.println("keyPressType is Null!!");
            return;
        }

        String recvKeyCode = null;
        // 2. Target Trace-On 일때는 recv Only로 한다.
        recvKeyCode = message.substring(detailIndex + detailType.length() + 1, detailIndex + detailType.length() + 4);
        recvKeyCode = recvKeyCode.toUpperCase();

        // 3. AT cmd key list에서 해당 type코드에 해당하는 key code를 찾아라.
        boolean found = false;
        String decimalKeyCode = String.valueOf( Integer.parseInt(recvKeyCode) );
        for(int j = 0; j < badaKeyTable.AT_CMD_KEY_LIST.length; j++) {
            if(decimalKeyCode.equals(badaKeyTable.AT_CMD_KEY_LIST[j][1])) {
                // 4. BADA event 코드 정보를 이용해서 KeyPress action을 만들어 (임시)EventQ에 넣는다.
                EventContext evCon = new Key(keyPressType, badaKeyTable.AT_CMD_KEY_LIST[j][0]);
                evCon.setPreviousDelaySecond(delaySec);
                // 5. 최종적으로 EventExecutor를 통해 실행이 가능하도록 한다.
                EVENT_LIST.add(evCon);
                // The flag stops the fallback table from adding a second event for the same code.
                found = true;
                break;
            }
        }
        if(!found) {
            for(int j = 0; j < badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST.length; j++) {
                if(decimalKeyCode.equals(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[j][1])) {
                    EventContext evCon = new Key(keyPressType, badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[j][0]);
                    evCon.setPreviousDelaySecond(delaySec);
                    EVENT_LIST.add(evCon);
                    found = true;
                    break;
                }
            }
        }

        if(!found) {
            System.out.println("recvKeyCode(" + recvKeyCode + ") is Not Contained in Keycode Lists");
        }
    }

    @SuppressWarnings("unchecked")
    private void genSimulTraceOnKeyEvent(ArrayList EVENT_LIST, String message, int keyIndex, String detailType, int detailIndex, String delaySec) {
        String keyPressType = EventMessageConstants.keyEventRecvSendTypeCode[keyIndex];
        if(keyPressType == null) {
            System.out.println("keyPressType is Null!!");
            return;
        }

        // 2. Simulation Trace-On 일때는 Send 또는 recv 데이터에 대응되는 정보를 만든다.
        String recvKeyCode = message.substring(detailIndex + detailType.length() + 1);

        // 3. AT cmd key list에서 해당 type코드에 해당하는 key code를 찾아라.
        boolean found = false;
        String decimalKeyCode = String.valueOf( Integer.parseInt(recvKeyCode) );
        for(int j = 0; j < badaKeyTable.AT_CMD_KEY_LIST.length; j++) {
            // Simulation codes are matched against column 2 of the tables, not column 1. Column 0
            // still supplies the Key code.
            if(decimalKeyCode.equals(badaKeyTable.AT_CMD_KEY_LIST[j][2])) {
                // 4. BADA event 코드 정보를 이용해서 KeyPress action을 만들어 (임시)EventQ에 넣는다.
                EventContext evCon = new Key(keyPressType, badaKeyTable.AT_CMD_KEY_LIST[j][0]);
                evCon.setPreviousDelaySecond(delaySec);
                // 5. 최종적으로 EventExecutor를 통해 실행이 가능하도록 한다.
                EVENT_LIST.add(evCon);
                found = true;
                break;
            }
        }
        if(!found) {
            for(int j = 0; j < badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST.length; j++) {
                if(decimalKeyCode.equals(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[j][2])) {
                    EventContext evCon = new Key(keyPressType, badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[j][0]);
                    evCon.setPreviousDelaySecond(delaySec);
                    EVENT_LIST.add(evCon);
                    found = true;
                    break;
                }
            }
        }

        if(!found) {
            System.out.println("recvKeyCode(" + recvKeyCode + ") is Not Contained in Keycode Lists");
        }
    }

}
