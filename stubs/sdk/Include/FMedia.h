/*
 * Stand-in SDK header: the media classes the SDK lists of Tools/sbuild name (Osp::Media::Camera,
 * CameraSelection).
 */
#ifndef _FMEDIA_H_
#define _FMEDIA_H_

#include <FBase.h>

namespace Osp { namespace Media {

enum CameraSelection { CAMERA_PRIMARY, CAMERA_SECONDARY };

class ICameraEventListener {
public:
	virtual ~ICameraEventListener(void) {}
};

class Camera {
public:
	Camera(void);
	result Construct(ICameraEventListener& listener, CameraSelection camSel = CAMERA_PRIMARY);
	result PowerOn(void);
};

} }

#endif
