namespace Osp { namespace Base {
class String {
public:
	String(const wchar_t* pValue);
	int GetLength(void) const;
	const wchar_t* GetPointer(void) const;
};
} }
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
namespace Osp { namespace Uix {
enum SensorType { SENSOR_TYPE_ACCELERATION, SENSOR_TYPE_GPS };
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
