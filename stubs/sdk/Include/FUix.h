/*
 * Stand-in SDK header: the sensor classes the SDK lists of Tools/sbuild name (Osp::Uix::SensorManager,
 * SensorType, MAX_SENSOR_COUNT).
 */
#ifndef _FUIX_H_
#define _FUIX_H_

#include <FBase.h>

namespace Osp { namespace Uix {

enum SensorType { SENSOR_TYPE_ACCELERATION, SENSOR_TYPE_GPS };

static int MAX_SENSOR_COUNT;

class ISensorEventListener {
public:
	virtual ~ISensorEventListener(void) {}
};

class SensorManager {
public:
	result Construct(void);
	result AddSensorListener(ISensorEventListener& listener, SensorType sensorType, long interval, bool dataChanged);
};

} }

#endif
