# 1 "../src/Demo.cpp"
# 1 "@SDK@/include/FBase.h" 1
namespace Osp { namespace Base {
class String {
public:
	String(const wchar_t* pValue);
	int GetLength(void) const;
	const wchar_t* GetPointer(void) const;
};
} }
extern "C" char* strcpy(char* pDest, const char* pSrc);
extern "C" int sprintf(char* pBuf, const char* pFormat, ...);
extern "C" void Util_Log(const char* pMessage);
# 1 "@SDK@/include/FMedia.h" 1
namespace Osp { namespace Media {
enum CameraSelection { CAMERA_PRIMARY, CAMERA_SECONDARY };
class ICameraEventListener {
public:
	virtual void OnCameraCaptured(void) = 0;
};
class Camera {
public:
	Camera(void);
	int Construct(ICameraEventListener& listener, CameraSelection camSel = CAMERA_PRIMARY);
	int PowerOn(void);
};
} }
# 1 "@SDK@/include/FUix.h" 1
namespace Osp { namespace Uix {
enum SensorType { SENSOR_TYPE_ACCELERATION, SENSOR_TYPE_GPS };
extern int MAX_SENSOR_COUNT;
class ISensorEventListener {
public:
	virtual void OnDataReceived(SensorType sensorType) = 0;
};
class SensorManager {
public:
	int Construct(void);
	int AddSensorListener(ISensorEventListener& listener, SensorType sensorType, long interval, bool dataChanged);
};
} }
# 5 "../src/Demo.cpp" 2

using namespace Osp::Base;
using namespace Osp::Media;
using namespace Osp::Uix;

class Demo : public ICameraEventListener, public ISensorEventListener {
public:
	void OnCameraCaptured(void) {}
	void OnDataReceived(SensorType sensorType) {}
	int Start(const char* pName);
};

int Demo::Start(const char* pName) {
	char buf[64];
	Camera* pCamera = new Camera();
	pCamera->Construct(*this, CAMERA_SECONDARY);
	pCamera->PowerOn();
	String url(L"http://example.com");
	SensorManager sensorManager;
	sensorManager.Construct();
	sensorManager.AddSensorListener(*this, SENSOR_TYPE_ACCELERATION, 50, true);
	strcpy(buf, pName);
	sprintf(buf, "%s", pName);
	Util_Log(buf);
	url.GetPointer();
	return url.GetLength() + MAX_SENSOR_COUNT;
}
