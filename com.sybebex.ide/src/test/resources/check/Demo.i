# 1 "../src/Demo.cpp"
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
};
} }
# 2 "../src/Demo.cpp" 2
using namespace Osp::Media;
class Demo : public ICameraEventListener {
public:
	void OnCameraCaptured(void) {}
	int Start(void);
};
int Demo::Start(void) {
	Camera* pCamera = new Camera();
	return pCamera->Construct(*this);
}
