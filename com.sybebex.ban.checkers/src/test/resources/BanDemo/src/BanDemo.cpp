#include "Osp.h"

using namespace Osp::Base;
using namespace Osp::Media;
using namespace Osp::Uix;

class BanDemo : public ICameraEventListener, public ISensorEventListener {
public:
	void OnCameraCaptured(void) {}
	void OnDataReceived(SensorType sensorType) {}
	int Start(void);
};

int BanDemo::Start(void) {
	Camera* pCamera = new Camera();
	pCamera->Construct(*this, CAMERA_PRIMARY);
	pCamera->PowerOn();
	String url(L"http://example.com");
	SensorManager sensorManager;
	sensorManager.AddSensorListener(*this, SENSOR_TYPE_GPS, 50, true);
	url.GetPointer();
	return url.GetLength();
}
