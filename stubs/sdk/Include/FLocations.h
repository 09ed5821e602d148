/*
 * Stand-in SDK header: the location class the SDK's privilege list names
 * (Osp::Locations::LocationProvider, of the LOCATION privilege).
 */
#ifndef _FLOCATIONS_H_
#define _FLOCATIONS_H_

#include <FBase.h>

namespace Osp { namespace Locations {

enum LocationAccuracy { };

class LocationProvider {
public:
	result Construct(LocationAccuracy accuracy);
};

} }

#endif
